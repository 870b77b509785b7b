package com.sh.sdk.shareinstall;

import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

/**
 * Stand-in for the ShareInstall attribution SDK (not served by any registry). It has no
 * attribution service behind it: the wake-up parameters are the "params" query parameter of the
 * link that opened the app (for example shentucamp://open?params={"GameGroupId":3}), and no install
 * parameters are ever known, so both callbacks get "" when there is nothing to hand on.
 */
public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        Uri data = intent == null ? null : intent.getData();
        String params = data == null || data.isOpaque() ? null : data.getQueryParameter("params");
        listener.onGetWakeUpFinish(params == null ? "" : params);
    }

    public void getInstallParams(AppGetInstallListener listener) {
        listener.onGetInstallFinish("");
    }
}
