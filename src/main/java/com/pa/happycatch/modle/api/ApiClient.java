/*
 * Builds one shared Retrofit instance on the first getInstance and hands out service proxies from
 * it, so every interface shares the OkHttp client, the Gson converter and the RxJava2 call
 * adapter. The adapter from RxJava2CallAdapterFactory.create() runs each call on the subscribing
 * thread, so callers pick a Scheduler with subscribeOn.
 */
package com.pa.happycatch.modle.api;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.utils.CommonUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 游戏服务器的 Retrofit 客户端（单例）。
 * The base URL is the manifest meta-data API_BASE_URL; create(Class) is the one factory for
 * ApiService and InviteApi.
 */
public class ApiClient {

    private static final String KEY_API_BASE_URL = "API_BASE_URL";

    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Needs MainApplication.onCreate to have run first; Retrofit rejects a base URL that does
        // not end in '/', and relative paths such as api/rooms resolve under it.
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonUtils.getMetaData(MainApplication.getInstance(), KEY_API_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so concurrent first calls build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
