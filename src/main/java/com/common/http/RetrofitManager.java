/*
 * Lazily created singleton that caches one Retrofit per base URL. getRetrofitByUrl returns the
 * cached instance or builds one through createRetrfit. That method builds a fresh OkHttpClient
 * from createOkHttpClientBuilder, with 15-second timeouts, an optional TokenRefreshInterceptor and
 * body-level logging through KLog. It then adds the RxJava 2 call adapter and the Gson converter.
 * The mOkHttpClient field is only read and written by its accessors; the clients built here do not
 * use it.
 */
package com.common.http;

import com.socks.library.KLog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private OkHttpClient mOkHttpClient;
    private final HashMap<String, Retrofit> mRetrofitHashMap = new HashMap<>();//这里缓存了不同地址的请求


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void setOkHttpClient(OkHttpClient mOkHttpClient) {
        this.mOkHttpClient = mOkHttpClient;
    }

    private RetrofitManager() {

    }

    /**
     * volatile lets the double-checked locking below publish a fully constructed instance to other
     * threads.
     */
    private static volatile RetrofitManager sInstance;

    public static RetrofitManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check keeps two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (RetrofitManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建retrofit，这个是自定义的一个操作类，封装了一个okhttpclient
     */
    private Retrofit createRetrfit(String baseUrl, boolean addTokenRefresh) {
        OkHttpClient client = createOkHttpClientBuilder(addTokenRefresh).build();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * 创建okhttpclient，封装了一些okhttpclient公共操作，将他作为参数传给retrofit
     */
    public OkHttpClient.Builder createOkHttpClientBuilder(boolean addTokenRefresh) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        // This interceptor is added before the logger, so the logged requests already include the
        // headers it adds.
        if (addTokenRefresh) {
            okHttpClientBuilder.addInterceptor(new TokenRefreshInterceptor());
        }
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(l -> KLog.i(l));
        // BODY level logs the full headers and bodies of both requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClientBuilder.addInterceptor(logging);

        return okHttpClientBuilder
                ;
    }

    public Retrofit getRetrofitByUrl(String baseUrl, boolean addTokenRefresh) {
        // The cache key is the URL alone: a later call with the same URL but a different
        // addTokenRefresh gets the first-built instance.
        Retrofit retrofit = mRetrofitHashMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        } else {
            Retrofit rtrofit = createRetrfit(baseUrl, addTokenRefresh);
            mRetrofitHashMap.put(baseUrl, rtrofit);
            return rtrofit;
        }
    }
}
