package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library (not served by any registry): messages go to Android's
 * log under the tag given to init.
 */
public class KLog {
    private static boolean sShowLog = true;
    private static String sTag = "KLog";

    public static void init(boolean showLog, String tag) {
        sShowLog = showLog;
        sTag = tag;
    }

    public static void i(Object msg) {
        if (sShowLog) {
            Log.i(sTag, String.valueOf(msg));
        }
    }
}
