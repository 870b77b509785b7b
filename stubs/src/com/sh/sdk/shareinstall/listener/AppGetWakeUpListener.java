package com.sh.sdk.shareinstall.listener;

/**
 * Stand-in for the ShareInstall SDK's wake-up callback (the SDK is not served by any registry).
 */
public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String params);
}
