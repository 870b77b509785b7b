/*
 * Sends GET and JSON POST requests through one OkHttpClient held by the singleton, and reports
 * each reply to an OnOkHttpListener. Both public calls build a Request and hand it to enqueue,
 * which runs it asynchronously. A transport failure reaches onFailed with the exception message
 * and an empty body. A non-2xx reply reaches onFailed with its status code and body. The client
 * gives up connecting after 5 s and reading after 15 s, and it takes its socket factory, trust
 * manager and host name verifier from SSLSocketClient.
 */
package com.zalvidor.shentu.util;

import com.zalvidor.shentu.db.BCServerList;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The launcher's small HTTP calls. Answers come on OkHttp's thread: a 2xx reply to onSuccess with
 * its status and body, anything else to onFailed.
 */
public class OkHttpUtil {
    /**
     * Made on the first getInstance call and kept for the process, so every caller shares one
     * client and its connection pool.
     */
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .build();

    public interface OnOkHttpListener {
        void onSuccess(long code, String data);

        void onFailed(String errInfo, String data);

        void onProcess(long current, long count);
    }

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void get(String url, OnOkHttpListener listener) {
        enqueue(new Request.Builder().url(url).build(), listener);
    }

    /**
     * Posts the JSON with the BaiChuan login cookie.
     */
    public void postJsonWithCookie(String url, String json, OnOkHttpListener listener) {
        // The cookie is read from BCServerList each time a post is built, so a cookie stored after
        // login is sent with the next post.
        enqueue(new Request.Builder().url(url)
                .header("Cookie", BCServerList.getInstance().getCookie())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build(), listener);
    }

    private void enqueue(Request request, OnOkHttpListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null", so onFailed
                // never receives null for errInfo.
                listener.onFailed(String.valueOf(e.getMessage()), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so both branches get it.
                // string() consumes the stream and can throw IOException, which the callback
                // signature lets through to OkHttp.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onSuccess(response.code(), body);
                } else {
                    listener.onFailed("Http状态码:" + response.code(), body);
                }
            }
        });
    }
}
