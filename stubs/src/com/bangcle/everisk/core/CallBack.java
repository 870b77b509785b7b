package com.bangcle.everisk.core;

/**
 * Stand-in for the Bangcle anti-cheat SDK's report callback (the SDK is not served by any registry).
 */
public interface CallBack {
    void onResult(Type type, Object obj);
}
