/*
 * Installs an APK once a system download completes. registerDownLoadReciever registers a receiver
 * bound to the APK's absolute path. On the first download-complete broadcast it receives, the
 * receiver runs chmod 644 on that file, opens the package installer for it, then unregisters
 * itself. Registering, installing and unregistering all go through the static
 * SystemDownLoadUtil.sContext, which must be set first.
 */
package com.zalvidor.shentuflutterutil;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.io.IOException;

public class DownloadReceiver extends BroadcastReceiver {
    private String apkPath;

    /**
     * The path comes from getAbsoluteApkPath, which resolves to the same location startDownLoad
     * writes to for an equal file name.
     */
    public static void registerDownLoadReciever(String fileName) {
        SystemDownLoadUtil.sContext.registerReceiver(
                new DownloadReceiver(SystemDownLoadUtil.getAbsoluteApkPath(fileName)),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public DownloadReceiver(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // The chmod process is only started, never awaited. If starting it fails, the error is
        // printed and installation is attempted anyway.
        String[] command={"chmod", "644", apkPath};
        Runtime runtime=Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        installNormal(apkPath);
        // Unregistering from the same context it was registered on makes each receiver act on one
        // broadcast only.
        SystemDownLoadUtil.sContext.unregisterReceiver(this);
    }

    public static void installNormal(String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filename);
        Uri uri;
        // From API 24 a FileProvider content URI under the given authority is used, with read
        // access granted to the installer. Older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(SystemDownLoadUtil.sContext, "com.zalvidor.shentu.testst.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        SystemDownLoadUtil.sContext.startActivity(intent);
    }

}
