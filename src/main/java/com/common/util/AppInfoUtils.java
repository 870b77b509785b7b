/*
 * Reports facts about the running app through the BaseApplication instance: its process name,
 * whether this is the main process, whether the main process is running, the app label, and
 * whether another package is installed. getProcessName reads the process's cmdline file first and
 * falls back to ActivityManager. isMainProcess compares that name with the package name, because
 * the main process carries the package name.
 */
package com.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.common.base.BaseApplication;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * @description 获取app信息
 */
public final class AppInfoUtils {

    public static boolean isMainProcess() {
        Context appContext = BaseApplication.getInstance();
        // Returns false before the application instance exists.
        if (appContext == null) return false;
        String myName = appContext.getApplicationContext().getPackageName();
        String processName = getProcessName();
        return myName.equals(processName);
    }

    public static String getProcessName() {
        // The file read needs no system service. Any exception during it yields null, which
        // triggers the ActivityManager lookup.
        String processName = getProcessFromFile();
        if (processName == null) {
            processName = getProcessNameByAM();
        }

        return processName;
    }

    private static String getProcessFromFile() {
        BufferedReader reader = null;
        String processName = null;

        try {
            long pid = Process.myPid();
            // cmdline holds the process name followed by NUL bytes. The loop stops at the first
            // NUL (read returns 0) or at end of file (-1).
            String fileName = "/proc/" + pid + "/" + "cmdline";
            // ISO-8859-1 maps each byte to exactly one char, so the name is copied byte for byte.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();
            int ch;
            while ((ch = reader.read()) > 0) {
                builder.append((char) ch);
            }
            processName = builder.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processName;
    }

    //获取进程名称
    private static String getProcessNameByAM() {
        String processName = null;
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        // Polls every 100 ms until this pid appears with a non-empty name. Past this point the
        // method never returns null, so it blocks for as long as the process is not listed.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (l != null) {
                for (ActivityManager.RunningAppProcessInfo info : l) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(processName)) return processName;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进程是否存活
     */
    public static boolean isMainProcessLive() {
        Context ctx = BaseApplication.getInstance();
        if (ctx == null) {
            return false;
        }

        String myName = ctx.getPackageName();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (l != null) {
                for (ActivityManager.RunningAppProcessInfo info : l) {
                    // Matches on the exact package name, so only the main process counts, not the
                    // app's other processes.
                    if (info.processName.equals(myName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取项目名称
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = BaseApplication.getInstance().getApplicationInfo();
        // labelRes is the resource id of the manifest label, so the label must be given as a
        // string resource.
        int lab_name_id = applicationInfo.labelRes;
        return BaseApplication.getInstance().getResources().getString(lab_name_id);
    }

	/**
     * 是否安装应用
     * @param packageName
     */
    public static boolean targetAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            // GET_GIDS is only the flag passed to the lookup. Any package that is found yields
            // true, and NameNotFoundException means the package is not installed.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            KLog.i("当前未安装该应用");
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

}
