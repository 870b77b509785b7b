/*
 * Starts the system package installer for an APK file at a given path. It can first ask the top
 * activity for the install-packages permission.
 */
package com.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.common.base.BaseApplication;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.Stack;

public class ApkInstallUtil {
    public static void installNormal(String filePath) {
        KLog.i("下载文件路进 : " + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File contextFile = new File(filePath);
        Uri contentUri;
        // From Android N on, file URIs can't be handed to other apps. The file is therefore
        // exposed through a FileProvider, and the installer is granted read access. Earlier
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(BaseApplication.getInstance(), "com.zalvidor.shentu.testst" + ".provider", contextFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(contextFile);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        BaseApplication.getInstance().startActivity(intent);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("CheckResult")
    private static void getApkInstallPermission(String filePath) {
        // The top of the application's activity stack hosts the permission request. It is cast to
        // FragmentActivity, so that entry must be one.
        Stack activityStack = BaseApplication.getInstance().getActivityStack();
        if (activityStack.empty()) {
            KLog.i("当前缺少可申请权限的Activity");
            return;
        }
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activityStack.peek());
        // If the permission is granted the APK is installed; otherwise only a toast is shown.
        rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe(aBoolean -> {
            if (aBoolean) {
                installNormal(filePath);
            } else {
                ToastUtils.show("缺少安装应用权限");
            }
        });
    }
}
