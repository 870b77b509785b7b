/*
 * Waits for the system download manager to finish one particular download, then makes the
 * downloaded APK readable by all users and starts its install. A static helper builds the receiver
 * from the APK's absolute path and download id and registers it on the application. The receiver
 * unregisters itself once its matching completion is handled, so each registration installs once.
 */
package com.selreria.shentucamp.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.util.ApkInstallUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.util.SystemDownLoadUtil;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    private String apkPath;
    private long downloadId;

    /**
     * Registered on the application context, so it is not tied to whichever screen started the
     * download.
     */
    public static void registerDownLoadReciever(String apkName, long downloadId) {
        STApplication.getInstance().registerReceiver(new DownloadReceiver(SystemDownLoadUtil.getAbsoluteApkPath(apkName), downloadId), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public DownloadReceiver(String apkPath, long downloadId) {
        this.apkPath = apkPath;
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // Other downloads' completions are not this one's.
        if (id != downloadId) {
            return;
        }
        File apkFile = new File(apkPath);
        // The false second argument grants read access to everyone, not just the owner; a failure
        // is only logged and the install still goes ahead.
        if (!apkFile.setReadable(true, false)) {
            new SecurityException("Unable to set read permission on " + apkPath).printStackTrace();
        }
        ApkInstallUtil.installNormal(apkPath);
        STApplication.getInstance().unregisterReceiver(this);
    }

}
