/*
 * Lets shared code ask the host app to show its login screen.
 */
package com.common.listener;

public interface AppServiceProvider {
    /**
     * 跳转登录页
     */
    void toLoginActivity();
}
