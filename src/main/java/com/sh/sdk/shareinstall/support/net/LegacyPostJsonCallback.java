/*
 * Bridges a JSON-POST result to a LegacyHttpCallback. The body is cast to String and handed to
 * onSuccess, and failures call onError with no arguments, so the HTTP code and message are not
 * passed on. Results are ignored when the listener is null.
 */
package com.sh.sdk.shareinstall.support.net;

import com.lockscreen.news.util.ObjectUtil;
import com.sh.sdk.shareinstall.business.network.http.client.callback.ShareHttpCallback;
import com.sh.sdk.shareinstall.common.net.LegacyHttpCallback;

final class LegacyPostJsonCallback extends ShareHttpCallback {
    final LegacyHttpClient client;
    final LegacyHttpCallback listener;

    LegacyPostJsonCallback(LegacyHttpClient client, LegacyHttpCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        String data = (String) o;
        if (!ObjectUtil.isNull(listener)) {
            listener.onSuccess(data);
        }
    }

    @Override
    public final void onError(int code, String errorMessage) {
        if (!ObjectUtil.isNull(listener)) {
            listener.onError();
        }
    }
}
