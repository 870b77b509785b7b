package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the GrowingIO analytics SDK (not served by any registry). Nothing is sent to an
 * analytics service: a tracked event is only written to the log.
 */
public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        Log.i("GrowingIO", event);
    }

    public void track(String event, JSONObject properties) {
        Log.i("GrowingIO", event + " " + properties);
    }
}
