/*
 * Implements LegacyHttpClientApi with raw Map parameters by handing each request to
 * ShareHttpRequester. Each request gets a new callback that adapts the result to the
 * LegacyHttpCallback listener.
 */
package com.sh.sdk.shareinstall.support.net;

import com.sh.sdk.shareinstall.business.network.http.client.ShareHttpRequester;
import com.sh.sdk.shareinstall.common.net.LegacyHttpCallback;
import com.sh.sdk.shareinstall.common.net.LegacyHttpClientApi;

import java.util.Map;

final class LegacyHttpClient implements LegacyHttpClientApi {
    @Override
    public final void get(String urlString, Map params, LegacyHttpCallback listener) {
        ShareHttpRequester.request(urlString, params, new LegacyGetCallback(this, listener));
    }

    @Override
    public final void post(String urlString, Map params, LegacyHttpCallback listener, boolean isBackgroundThread) {
        // Unlike the two-argument post in HttpSupportClient, this one takes the background-thread
        // flag from the caller.
        ShareHttpRequester.request(urlString, params, new LegacyPostCallback(this, listener), isBackgroundThread);
    }

    @Override
    public final void postJson(String urlString, String json, Map headers, LegacyHttpCallback listener) {
        ShareHttpRequester.request(urlString, json, headers, new LegacyPostJsonCallback(this, listener));
    }
}
