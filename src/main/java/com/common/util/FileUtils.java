/*
 * Helpers for the app's storage folder, for whole-file UTF-8 text reads and writes, and for sizing
 * a folder tree for display. getCacheDir resolves its folder through
 * BaseApplication.getInstance(), so it needs the application to have started.
 */
package com.common.util;

import android.text.TextUtils;

import com.common.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FileUtils {
    /**
     * The app's own folder of the given kind (an Environment.DIRECTORY_* name), created if needed.
     */
    public static String getCacheDir(String type) {
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback keeps
        // the same subfolder name under internal storage.
        File dir = BaseApplication.getInstance().getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(BaseApplication.getInstance().getFilesDir(), type);
        }
        // mkdirs returns false when the folder already exists, so its result is not checked and
        // the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readStringFromFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            // The whole file is read into memory in one call.
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Missing parent folders are made first; append false replaces any old content. Unlike
     * readStringFromFile, an IOException reaches the caller, and the stream is closed even when
     * the write fails.
     */
    public static void writeFile(String content, String path, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Total size of the files under dir, for display, e.g. "0 B", "12.5 KB", "3.2 MB".
     */
    public static String getFileCache(File dir) {
        long size = sizeOf(dir);
        // Worked example: 1536 bytes gives 1.5 KB, and 5242880 bytes gives 5120 KB, then 5.0 MB.
        // The loop stops at GB, so 2 TB shows as "2048.0 GB".
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Recursive sum of file lengths. A null or missing path counts as 0, and so does a folder
     * whose listing comes back null.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
