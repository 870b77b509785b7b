/*
 * Implements the String-typed ISupportHttp interface by delegating every call to
 * ShareHttpRequester. Each call wraps the listener in a new callback that unwraps the result. GET
 * and both POST forms use the form-parameter overload, while postJson uses the overload that takes
 * a JSON body plus headers.
 */
package com.sh.sdk.shareinstall.support.net;

import com.sh.sdk.shareinstall.business.network.http.client.ShareHttpRequester;
import com.sh.sdk.shareinstall.support.net.api.ISupportHttp;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

import java.util.Map;

final class HttpSupportClient implements ISupportHttp<String> {
    @Override
    public final void get(String url, Map<String, String> params, SupportHttpResultListener<String> listener) {
        ShareHttpRequester.request(url, params, new GetResultCallback(this, listener));
    }

    @Override
    public final void post(String url, Map<String, String> params, SupportHttpResultListener<String> listener) {
        // This overload always passes false for the background-thread flag; callers who need true
        // must use the four-argument post below.
        ShareHttpRequester.request(url, params, new PostResultCallback(this, listener), false);
    }

    @Override
    public final void post(String url, Map<String, String> params, SupportHttpResultListener<String> listener, boolean
            isBackgroundThread) {
        ShareHttpRequester.request(url, params, new PostFlaggedCallback(this, listener), isBackgroundThread);
    }

    @Override
    public final void postJson(String url, String json, Map<String, String> headers, SupportHttpResultListener<String>
            listener) {
        // The JSON body and headers go to a different requester overload that takes no
        // background-thread flag.
        ShareHttpRequester.request(url, json, headers, new PostJsonCallback(this, listener));
    }
}
