/*
 * Rewrites each request's JSON body to carry the stored login token, then inspects the reply.
 * intercept reads the body as text (bodyToString), parses it (an empty object on failure) and adds
 * the token through addParams. It sends a new POST with the same URL, then decrypts and parses a
 * peeked copy of the response into a BaseResponseBean. When the stored token is non-empty and the
 * reply code is 3, it compares the token that was sent with the stored one. If they differ,
 * resetToken resends the body with the stored token.
 */
package com.common.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.base.BaseApplication;
import com.common.util.Convert;
import com.common.util.EncryptionUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParametersInterceptor implements Interceptor {

    private final String TOKEN = "token";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A missing body makes bodyToString return an empty string, so parsing falls back to an
        // empty object and the call still goes out with a JSON body.
        JSONObject requestJsonFromBodyString = getRequestJsonFromBodyString(bodyToString(request));//请求参数
        RequestBody body = request.body(); //原参
        try {
            String addParams = addParams(requestJsonFromBodyString); //新参
            // addParams returns at least "{}", so the body is replaced on every call unless a
            // JSONException is thrown. Example: {"a":1} with stored token "abc" becomes
            // {"a":1,"token":"abc"}.
            if (!TextUtils.isEmpty(addParams))
                body = createNewBody(addParams); //增加公参的新参
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUrl httpUrl = request.url().newBuilder().build();
        Request newRequest;
        // Only the URL and the new body are carried over: the original headers and method are not
        // copied, and the request is always sent as POST.
        newRequest = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .build();
        Response response = chain.proceed(newRequest);
        // peekBody reads a copy, so the response returned below can still be consumed downstream.
        // Any failure to decrypt or parse leaves the bean null, and the response is returned
        // unchanged.
        BaseResponseBean baseResponseBean = getFromResponseBody(response.peekBody(Long.MAX_VALUE));

        if (TextUtils.isEmpty(BaseApplication.getToken())) { //如果token为空, 则直接返回响应结果
            return response;
        } else {
            if (baseResponseBean != null && baseResponseBean.getCode()==3) { //如果token失效
                try {
                    // If the body has no token key, get throws; the catch below then returns the
                    // first response.
                    String sentToken = (String) requestJsonFromBodyString.get(TOKEN); //请求中的token
                    String localToken = BaseApplication.getToken(); //本地的token
                    // A stored token that differs from the one sent means it changed after this
                    // request went out, so the request is replayed once with the current token.
                    if (!localToken.equals(sentToken)) {
                        return resetToken(requestJsonFromBodyString, httpUrl, chain);
                    }
                    // getNewToken only re-reads the stored token under this instance's lock and
                    // its result is discarded. The check below reads the token again, so a retry
                    // happens only if the stored token changed in between.
                    getNewToken();
                    if (!BaseApplication.getToken().equals(sentToken)) {
                        return resetToken(requestJsonFromBodyString, httpUrl, chain);
                    }
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                    return response;
                }
            } else {
                return response;
            }
        }
    }

    /**
     * Writes the current token into the same parsed body and sends it once through the rest of the
     * chain; the retry's reply is returned without another code check.
     */
    private Response resetToken(JSONObject requestJsonFromBodyString, HttpUrl httpUrl, Chain chain) throws Exception {
        Request newRequest;
        requestJsonFromBodyString.put(TOKEN, BaseApplication.getToken()); //替换token
        RequestBody createNewBody = createNewBody(requestJsonFromBodyString.toString());
        newRequest = new Request.Builder()
                .url(httpUrl)
                .post(createNewBody)
                .build();
        return chain.proceed(newRequest);
    }

    //获取本地当前的token
    private synchronized String getNewToken() {
        return BaseApplication.getToken();
    }

    //1.创建请求体
    public static RequestBody createNewBody(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    //2.增加新的参数
    public String addParams(JSONObject requestJsonFromBodyString) throws JSONException {
        // An existing token key is kept as is, and nothing is added when no token is stored.
        if (!requestJsonFromBodyString.has(TOKEN) && !TextUtils.isEmpty(BaseApplication.getToken())) { //如果参数里面有token  则不加
            requestJsonFromBodyString.put(TOKEN, BaseApplication.getToken() );
        }
        return requestJsonFromBodyString.toString();
    }

    //3.将请求body转为JSONObject
    private JSONObject getRequestJsonFromBodyString(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    //4.将响应结果转化为bean
    private BaseResponseBean getFromResponseBody(ResponseBody responseBody) {
        try {
            String s = new String(responseBody.bytes());
            return Convert.fromJson(EncryptionUtil.decrypt(s), BaseResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //5.Request 转body
    public static String bodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;

            MediaType mediaType = copy.body().contentType();
            if (mediaType != null) {
                charset = mediaType.charset(StandardCharsets.UTF_8);
            }
            return buffer.readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private boolean checkToken(BaseResponseBean responseBean){
        return responseBean != null;
    }
    }
