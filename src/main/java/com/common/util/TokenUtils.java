/*
 * Tracks login state through the token and login info that BaseApplication holds.
 */
package com.common.util;

import android.text.TextUtils;

import com.common.base.BaseApplication;

public class TokenUtils {

    /**
     * 处理用户退出
     */
    public static void loginOut() {
        BaseApplication.setToken("");
        BaseApplication.setLoginInfo("");

    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // Both values must be non-empty, so the empty strings written by loginOut make this return
        // false.
        if (!TextUtils.isEmpty(BaseApplication.getToken()) &&
                !TextUtils.isEmpty(BaseApplication.getLoginInfo())) {
            return true;
        }
        return false;
    }
}
