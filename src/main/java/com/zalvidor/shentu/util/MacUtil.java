/*
 * Reads the Wi-Fi MAC address through the application context's WifiManager. A missing service,
 * connection info or address, and any exception (which is logged), all come back as an empty
 * string.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacUtil {
    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
            return "";
        }
    }
}
