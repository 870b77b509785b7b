/*
 * Adds device, time, platform, app version, game and channel headers to each outgoing request,
 * keeping its method and body. When the stored login info parses into a RegisterEntity, it also
 * adds the user id, name and token, plus the login mode and platform id when they are set. Nothing
 * here refreshes a token.
 */
package com.common.http;

import android.os.Build;

import androidx.annotation.NonNull;

import com.common.base.BaseApplication;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.zalvidor.shentu.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshInterceptor implements Interceptor {
    /**
     * These static fields are shared by every instance and read on each request. gid and tid send
     * "0" until set, and channelId must be non-null first, because OkHttp rejects null header
     * values.
     */
    public static int gid;
    public static int tid;
    public static String channelId;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RegisterEntity registerEntity = Convert.fromJson(BaseApplication.getLoginInfo(), RegisterEntity.class);
        String deviceID = DeviceUtil.getGameDeviceId(BaseApplication.getInstance());
        long currentTimeMillis = System.currentTimeMillis();
        Request.Builder builder = request.newBuilder()
                .addHeader("deviceid", deviceID)
                .addHeader("unixtime", currentTimeMillis / 1000 + "")
                .addHeader("source", "2") // 手机标识 2 是Android
                .addHeader("appver", String.valueOf(1130)) // 版本号
                .addHeader("tid", tid + "")
                .addHeader("gid", gid + "")
                .addHeader("model", Build.MODEL)
                .addHeader("channelid", channelId)
                .method(request.method(), request.body());


        if (registerEntity != null) {
            builder.addHeader("userid", registerEntity.getUserid() + "")
                    .addHeader("username", registerEntity.getUsername())
                    .addHeader("token", registerEntity.getToken());
            // Login mode and platform id are sent only when positive, so 0 or negative values
            // leave the header out.
            if (registerEntity.getLoginmode() > 0) {
                builder.addHeader("loginmode", registerEntity.getLoginmode() + "");
            }
            if (registerEntity.getPlatformid() > 0) {
                builder.addHeader("platformid", registerEntity.getPlatformid() + "");
            }
        }
        return chain.proceed(builder.build());
    }

    //2.添加公参
    private String addParams(JSONObject requestJsonFromBodyString) throws JSONException {
        // ClientType 2 is added only when the body lacks that key, and the possibly updated object
        // is returned as a JSON string.
        if (!requestJsonFromBodyString.has("ClientType")) { //如果参数里面有ClientType  则不加
            requestJsonFromBodyString.put("ClientType", 2);
        }
        return requestJsonFromBodyString.toString();
    }

}
