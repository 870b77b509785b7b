package com.sh.sdk.shareinstall.listener;

/**
 * Stand-in for the ShareInstall SDK's install callback (the SDK is not served by any registry).
 */
public interface AppGetInstallListener {
    void onGetInstallFinish(String params);
}
