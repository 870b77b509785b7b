/*
 * Starts DownloadManager downloads into the app's external Downloads directory and reads their
 * progress. getAbsoluteApkPath and startDownLoad build the same path from a file name, so a
 * completion receiver can find the finished file. Both rely on the static sContext being set
 * beforehand. getProgress uses the manager stored by startDownLoad, so it needs that call first on
 * the same instance.
 */
package com.zalvidor.shentuflutterutil;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SystemDownLoadUtil {
    private DownloadManager mDownloadManager;
    public static Context sContext;

    public static String getAbsoluteApkPath(String fileName) {
        File apkFile = new File(sContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        return apkFile.getAbsolutePath();
    }

    public long startDownLoad(String downLoadUrl, String fileName, boolean isShowNotification) {
        File apkFile = new File(sContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        String apk = apkFile.getAbsolutePath();
        // A leftover file of the same name is deleted first, but only when the path ends in .apk.
        if (apkFile.exists() && apk.endsWith(".apk")) apkFile.delete();
        mDownloadManager = (DownloadManager) sContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
        request.setDestinationUri(Uri.fromFile(apkFile));
        request.setNotificationVisibility(isShowNotification ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
        return mDownloadManager.enqueue(request);
    }

    public int getProgress(long downloadId) {
        int progress = 0;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int byteSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Total size is -1 while unknown, which leaves progress at 0. For example, 512 of
                // 2048 bytes gives 0.25 * 100 = 25.
                if (totalSize > 0) progress = (int) ((byteSoFar * 1f / totalSize) * 100);
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
            if (cursor != null) cursor.close();
        }
        return progress;
    }
}
