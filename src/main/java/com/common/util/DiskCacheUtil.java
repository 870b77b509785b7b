/*
 * Stores and reads single string values in a Glide DiskLruCache under an app cache folder. Each
 * put or get opens the cache, touches one entry and closes the cache again.
 */
package com.common.util;

import android.os.Environment;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;

/**
 * @description 磁盘缓存工具类，用GLIDE里面的
 */
public class DiskCacheUtil {

    public static DiskLruCache getDiskLruCache() throws Exception{
        File diskCacheDir = new File(FileUtils.getCacheDir(Environment.DIRECTORY_RINGTONES), "app_cache");
        // version and valueCount must match between opens, or DiskLruCache discards the existing
        // entries. cacheSize is in bytes, so the total is about 10 KB.
        int version = 1130;
        int valueCount = 1;
        int cacheSize = 10 *1024;
        return DiskLruCache.open(diskCacheDir, version, valueCount, cacheSize);
    }

    /**
     * 将数据缓存到本地
     * @param key     缓存键
     * @param value   缓存内容
     * @throws Exception
     */
    public static void putString(String key, String value) throws Exception{
        DiskLruCache diskLruCache = getDiskLruCache();
        DiskLruCache.Editor editor = diskLruCache.edit(key);
        // Index 0 is the only value slot because valueCount is 1.
        editor.set(0, value);
        editor.commit();
        diskLruCache.close();
    }

    /**
     * 根据key值从本地缓存中获取string类型的数据
     *
     * @param key 缓存键
     * @throws Exception
     */
    public static String getString(String key) throws Exception {
        DiskLruCache diskLruCache = getDiskLruCache();
        // Reading goes through an editor, and abort() discards the edit so the stored entry stays
        // unchanged. edit returns null while another edit of the same key is open.
        DiskLruCache.Editor editor = diskLruCache.edit(key);
        String value = editor.getString(0);
        editor.abort();
        diskLruCache.close();
        return value;
    }
}
