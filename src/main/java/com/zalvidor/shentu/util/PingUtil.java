package com.zalvidor.shentu.util;

import android.net.Uri;

import com.zalvidor.shentu.db.AppInfo;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures how long it takes to reach the server-list host, so a slow or lost network shows in
 * the log; MainActivity calls ping every 3 s off the main thread.
 */
public class PingUtil {
    public static void ping() {
        Uri uri = Uri.parse(AppInfo.getInstance().getOemSvrLstUrl(0));
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 2000);
            Tools.log("ping " + host + " " + (System.currentTimeMillis() - start) + "ms");
        } catch (Exception e) {
            Tools.log("ping " + host + " failed: " + e.getMessage());
        }
    }
}
