package com.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.common.config.CommonConfig;
import com.common.util.SharedPreferencesUtil;
import com.zalvidor.shentu.MainApplication;

import java.util.Stack;

/**
 * Application base of the camp: it keeps the stack of open activities (top = peek), one instance
 * per app-scope view model, and the login token and login info, which are stored so they outlive a
 * restart. It extends the launcher's MainApplication, so both halves share one application object.
 */
public class BaseApplication extends MainApplication {
    private static final String LOGIN_INFO = "login_info";
    private static BaseApplication sInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();
    private final ViewModelStore mAppViewModelStore = new ViewModelStore();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                mActivityStack.push(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                mActivityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * One instance per class for the whole app, so every screen sees the same state.
     */
    public static <T extends ViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(sInstance.mAppViewModelStore, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }

    public static String getToken() {
        return (String) SharedPreferencesUtil.getData(CommonConfig.LOGINTOKEN, "");
    }

    public static void setToken(String token) {
        SharedPreferencesUtil.putData(CommonConfig.LOGINTOKEN, token == null ? "" : token);
    }

    public static String getLoginInfo() {
        return (String) SharedPreferencesUtil.getData(LOGIN_INFO, "");
    }

    public static void setLoginInfo(String loginInfo) {
        SharedPreferencesUtil.putData(LOGIN_INFO, loginInfo == null ? "" : loginInfo);
    }
}
