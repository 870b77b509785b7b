/*
 * Downloads files through the system DownloadManager into the app's external Downloads directory
 * and reports their progress. startDownLoad installs an existing .apk directly and otherwise
 * enqueues a request. getProgress queries the manager that startDownLoad stored, so it needs an
 * earlier startDownLoad on the same instance that took the enqueue path.
 */
package com.selreria.shentucamp.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.common.util.ApkInstallUtil;
import com.selreria.shentucamp.STApplication;

import java.io.File;

/**
 * 使用系统的下载系统
 */

public class SystemDownLoadUtil {
    /**
     * Assigned only on the enqueue path of startDownLoad; getProgress reads it.
     */
    private DownloadManager mDownloadManager;

    /**
     * 获取apk绝对路径
     */
    public static String getAbsoluteApkPath(String fileName) {
        // Uses the same directory and name as startDownLoad, so it points to where that method
        // saves the file.
        File file = new File(STApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        return file.getAbsolutePath();
    }

    /**
     * 开始下载
     *
     * @param visibilityInDownloadsUi true出现在通知栏
     * @return 返回下载id
     */
    public long startDownLoad(String url, String fileName, boolean visibilityInDownloadsUi) {
        File file = new File(STApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        //若文件已存在直接安装，如果之前开始的下载不管或者删除都需要再次进行下载。
        String apkPath = file.getAbsolutePath();
        // When an existing .apk is installed, 0 is returned instead of a download id; a file with
        // any other extension is downloaded again to the same path.
        if (file.exists() && apkPath.endsWith(".apk")) {
            ApkInstallUtil.installNormal(apkPath);
            return 0;
        } else {
            mDownloadManager = (DownloadManager) STApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(file));
            //程序内下载时不出现通知栏
            if (visibilityInDownloadsUi) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            } else {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }
            return mDownloadManager.enqueue(request);
        }
    }

    /**
     * 根据下载id获取相应进度
     *
     * @param mId          下载id
     * @return 返回下载进度
     */
    public int getProgress(long mId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mId);
        Cursor cursor = null;
        int dlProgress = 0;
        try {
            cursor = mDownloadManager.query(query);
            // An unknown id or an empty result gives a progress of 0.
            if (cursor == null || !cursor.moveToFirst()) {
                return dlProgress;
            }
            // 已下载的字节大小
            int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            //总字节大小
            int bytesTotal = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Float division gives the percentage: 2500 of 10000 bytes gives 0.25 * 100 = 25,
            // truncated to an int.
            dlProgress = (int) ((bytesSoFar * 1.0f / bytesTotal) * 100);
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dlProgress;
    }
}
