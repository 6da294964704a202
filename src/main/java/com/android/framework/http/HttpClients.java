package com.android.framework.http;

import com.android.framework.base.BaseApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The shared OkHttp clients and Retrofit instances, all on {@link BaseApp#baseUrl}. They are built
 * on first use and built again when baseUrl has changed since.
 */
public class HttpClients {

    private static final long TIMEOUT_SECONDS = 30;

    private static final long LONG_TIMEOUT_SECONDS = 120;

    private static String builtForUrl;

    private static Retrofit defaultRetrofit;

    private static Retrofit longTimeoutRetrofit;

    private static Retrofit alternateRetrofit;

    public static synchronized Retrofit getDefaultRetrofit() {
        checkBaseUrl();
        if (defaultRetrofit == null) {
            defaultRetrofit = createRetrofit(createClient(TIMEOUT_SECONDS, null));
        }
        return defaultRetrofit;
    }

    /**
     * For requests that may take long, such as uploads.
     */
    public static synchronized Retrofit getLongTimeoutRetrofit() {
        checkBaseUrl();
        if (longTimeoutRetrofit == null) {
            longTimeoutRetrofit = createRetrofit(createLongTimeoutClient(null));
        }
        return longTimeoutRetrofit;
    }

    /**
     * A second Retrofit with a client of its own, so its calls share no connections with the
     * default one. The code names no other host for it, so it is on the same base URL.
     */
    public static synchronized Retrofit getAlternateRetrofit() {
        checkBaseUrl();
        if (alternateRetrofit == null) {
            alternateRetrofit = createRetrofit(createClient(TIMEOUT_SECONDS, null));
        }
        return alternateRetrofit;
    }

    /**
     * @param interceptor added to the client when not null
     */
    public static OkHttpClient createLongTimeoutClient(Interceptor interceptor) {
        return createClient(LONG_TIMEOUT_SECONDS, interceptor);
    }

    private static OkHttpClient createClient(long timeoutSeconds, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(HttpClients::addSessionHeaders);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * Adds what BaseApp keeps for every request: the signed-in user's token and the app's language.
     * A request that passes either header itself keeps its own.
     */
    private static Response addSessionHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        BaseApp app = BaseApp.getInstance();
        String token = app == null ? null : app.getToken();
        if (request.header("token") == null && token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        if (request.header("language") == null && BaseApp.appLanguage != null) {
            builder.header("language", BaseApp.appLanguage);
        }
        return chain.proceed(builder.build());
    }

    private static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BaseApp.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Drops the instances built for another base URL.
     */
    private static void checkBaseUrl() {
        String url = BaseApp.baseUrl;
        if (builtForUrl == null || !builtForUrl.equals(url)) {
            defaultRetrofit = null;
            longTimeoutRetrofit = null;
            alternateRetrofit = null;
            builtForUrl = url;
        }
    }
}
