/*
 * Keeps one static Retrofit RestAdapter and builds request parameter maps. init or initWithCache
 * must run before createService, because getRestAdapter returns whatever the last init stored and
 * is null until then. Requests go through an OkHttp client with 30-second read and connect
 * timeouts, the JsonConverter and ApiErrorHandler. getCommonParams adds locale and time zone on
 * top of the auth token and signature that getAuthParams reads from AccountHelper.
 */
package com.seldeza.chinchin.net;

import android.content.Context;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.net.converter.JsonConverter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Cache;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiClient {

    private static RestAdapter restAdapter;

    public static void init(String endpoint) {
        initWithCache(null, endpoint);
    }

    /**
     * A null cacheDirectory means no HTTP cache; each call builds a new client and replaces the
     * shared adapter.
     */
    public static void initWithCache(File cacheDirectory, String endpoint) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);

        if (cacheDirectory != null) {
            // 10L * 1024 * 1024 is 10,485,760 bytes, a 10 MiB on-disk response cache.
            Cache cache = new Cache(cacheDirectory, 10L * 1024 * 1024);
            okHttpClient.setCache(cache);
        }

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(okHttpClient))
                .setConverter(new JsonConverter())
                .setErrorHandler(new ApiErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
    }

    public static RestAdapter getRestAdapter() {
        return restAdapter;
    }

    public static <T> T createService(Class<T> service) {
        return getRestAdapter().create(service);
    }

    public static Map<String, String> getAuthParams(Context context) {
        Map<String, String> params;
        // A null context still yields an empty mutable map, so getCommonParams can add locale and
        // time zone to it.
        if (context == null) {
            params = Maps.newHashMap();
        } else {
            AccountHelper accountHelper = new AccountHelper(context);
            String token = accountHelper.getAuthToken();
            String credentials = accountHelper.getCredentials();
            params = Maps.newHashMap();
            params.put("auth_token", token);
            params.put("auth_signature", credentials);
        }
        return params;
    }

    /**
     * Locale is sent in Locale.toString form such as en_US, and the time zone as its ID string.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = getAuthParams(context);
        params.put("locale", Locale.getDefault().toString());
        params.put("time_zone", TimeZone.getDefault().getID());
        return params;
    }
}
