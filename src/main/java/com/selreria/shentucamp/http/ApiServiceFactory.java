/*
 * Keeps the two base addresses that Retrofit services are built from and hands out service proxies
 * for them. The setters must run before the create methods. Each setter makes its address end in a
 * slash, and the common address also gains "api/". If a create method finds its address empty, it
 * stores a fixed address, asks the application to restart, and still returns a service bound to
 * that address.
 */
package com.selreria.shentucamp.http;

import android.text.TextUtils;

import com.common.http.RetrofitManager;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.login.LoginApiService;

public class ApiServiceFactory {
    private static String sBaseUrl = "";
    private static String sLoginBaseUrl = "";

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        baseUrl = dealBaseUrl(baseUrl);
        // Example: "host" and "host/" both become "host/api/", so relative paths like
        // "ads/auctionad" resolve beneath it; a null argument throws inside dealBaseUrl.
        sBaseUrl = baseUrl.concat("api/");
    }

    public static String getLoginBaseUrl() {
        return sLoginBaseUrl;
    }

    public static void setLoginBaseUrl(String baseUrl) {
        sLoginBaseUrl = dealBaseUrl(baseUrl);
    }


    public static CommonApiService createApiService() {
        if (TextUtils.isEmpty(sBaseUrl)) {
            sBaseUrl = "http://www.baidu.com";
            STApplication.getInstance().restartApp();
        }
        return RetrofitManager.getInstance().getRetrofitByUrl(sBaseUrl, true).create(CommonApiService.class);
    }

    public static LoginApiService createLoginApiService() {
        if (TextUtils.isEmpty(sLoginBaseUrl)) {
            sLoginBaseUrl = "http://www.baidu.com";
            STApplication.getInstance().restartApp();
        }
        return RetrofitManager.getInstance().getRetrofitByUrl(sLoginBaseUrl, true).create(LoginApiService.class);
    }

    public static CommonApiService createCommonServiceByReportUrl() {
        return RetrofitManager.getInstance().getRetrofitByUrl("http://report.example/api/", false).create(CommonApiService.class);
    }

    private static String dealBaseUrl(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl.concat("/");
        }
        return  baseUrl;
    }

    public static boolean isBaseUrlEmpty(){
        // True while either address is still unset, so callers can check this before reaching the
        // restart path in the create methods.
        return TextUtils.isEmpty(sBaseUrl) || TextUtils.isEmpty(sLoginBaseUrl);
    }
}
