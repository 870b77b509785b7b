/*
 * Base LiveData observer that routes each change to saveOnChanged. When BuildConfig.ENVIRONMENT is
 * 3, an exception from saveOnChanged is printed and sent to UMCrash as a custom log instead of
 * propagating. In every other build it is thrown to the caller.
 */
package com.common.fixed;

import androidx.lifecycle.Observer;

import com.common.BuildConfig;
import com.umeng.umcrash.UMCrash;

public abstract class BaseObserver<T> implements Observer<T> {
    public static boolean isOnLineEnvironment() {
        return BuildConfig.ENVIRONMENT == 3;
    }
    @Override
    public void onChanged(T t) {
        if (isOnLineEnvironment()) {
            try {
                saveOnChanged(t);
            } catch (Exception e) {
                e.printStackTrace();
                UMCrash.generateCustomLog(e, "custom");
            }
        } else {
            saveOnChanged(t);
        }
    }

    public abstract void saveOnChanged(T t);
}
