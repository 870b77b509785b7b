/*
 * Builds Intents that start another application, either by explicit component or by the package's
 * launcher entry, with flags that allow starting from a non-activity context.
 */
package com.common.util;

import android.content.ComponentName;
import android.content.Intent;

import com.common.base.BaseApplication;

public class OpenAppUtil {

    public static Intent buildIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The class name must be fully qualified, and the intent is not resolved here.
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * 打开其他应用程序
     * @param packgeName 应用程序的唯一标识
     * @return Intent
     */
    public static Intent buildIntent(String packgeName){
        Intent intent = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packgeName);
        // A package that is not installed or has no launcher activity gives null, which is
        // returned as is.
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return intent;
    }

}
