/*
 * Adapts the result of the two-argument post, which always runs with the background flag false, to
 * a SupportHttpResultListener. The body is delivered as a String through onCallBackJsonData, and
 * errors pass on their code and message. Both paths are skipped for a null listener.
 */
package com.sh.sdk.shareinstall.support.net;

import com.lockscreen.news.util.ObjectUtil;
import com.sh.sdk.shareinstall.business.network.http.client.callback.ShareHttpCallback;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

final class PostResultCallback extends ShareHttpCallback {
    final HttpSupportClient client;
    final SupportHttpResultListener listener;

    PostResultCallback(HttpSupportClient client, SupportHttpResultListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        String data = (String) o;
        if (!ObjectUtil.isNull(listener)) {
            listener.onCallBackJsonData(data);
        }
    }

    @Override
    public final void onError(int code, String error) {
        if (!ObjectUtil.isNull(listener)) {
            listener.onError(code, error);
        }
    }
}
