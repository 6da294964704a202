/*
 * Hands out one lazily created Retrofit proxy per API interface and caches it in a static volatile
 * field for the life of the process. Each getter uses double-checked locking: it checks for null
 * without a lock, then checks again inside a block locked on HttpClients.class, so concurrent
 * first calls create at most one instance per field. All getters share that single lock. Most
 * proxies come from the default Retrofit; OauthApi uses the alternate one, the getters ending in 2
 * use the long-timeout one, and the log API builds its own Retrofit. No field is ever reset once
 * set, so later changes to the underlying Retrofit or base URL do not reach proxies already
 * cached.
 */
package com.mivevan.juancash.util.net;

import com.android.framework.base.BaseApp;
import com.android.framework.http.HttpClients;
import com.mivevan.juancash.api3.AppletApi;
import com.mivevan.juancash.api3.AdvertisingApi;
import com.mivevan.juancash.api3.JuanCardApi;
import com.mivevan.juancash.api3.ClientLogApi;
import com.mivevan.juancash.api3.MarketApi;
import com.mivevan.juancash.api3.MessageApi;
import com.mivevan.juancash.api3.OauthApi;
import com.mivevan.juancash.api3.ApiService;
import com.mivevan.juancash.api3.UserApi;
import com.mivevan.juancash.api3.VerifyApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <pre>
 *      note   :  接口工厂类 添加项=》添加成员变量=》添加工厂方法
 * </pre>
 */

public class NetServiceFactory {

    /**
     * volatile makes a proxy assigned inside the lock visible to threads that read it during the
     * unlocked first check.
     */
    private static volatile OauthApi openApi = null;
    private static volatile UserApi mUserApi = null;
    private static volatile ApiService mTradeApi = null;
    private static volatile MessageApi mMsgApi = null;
    private static volatile MarketApi mMarketApi = null;
    private static volatile VerifyApi mVerifyApi = null;
    private static volatile AdvertisingApi commonApi = null;
    private static volatile AppletApi appletApi = null;//应用功能
    private static volatile JuanCardApi juanCardApi = null;//一卡通列表
    private static volatile ClientLogApi logApi=null;//Log api

    /**
     * 获取 一卡通列表
     */
    public static JuanCardApi getJuanCardApi() {
        // The first check runs without the lock, so calls after initialization skip
        // synchronization entirely.
        if (juanCardApi == null) {
            synchronized (HttpClients.class) {
                // The check is repeated under the lock because another thread may have created the
                // proxy between the first check and acquiring the lock.
                if (juanCardApi == null) {
                    juanCardApi = HttpClients.getDefaultRetrofit().create(JuanCardApi.class);
                }
            }
        }
        return juanCardApi;
    }

    /**
     * 获取应用api
     */
    public static AppletApi geAppletApi() {
        if (appletApi == null) {
            synchronized (HttpClients.class) {
                if (appletApi == null) {
                    appletApi = HttpClients.getDefaultRetrofit().create(AppletApi.class);
                }
            }
        }
        return appletApi;
    }
    /**
     * 获取CommonApi
     */
    public static AdvertisingApi getCommonApi() {
        if (commonApi == null) {
            synchronized (HttpClients.class) {
                if (commonApi == null) {
                    commonApi = HttpClients.getDefaultRetrofit().create(AdvertisingApi.class);
                }
            }
        }
        return commonApi;
    }
    /**
     * 获取契约api
     */
    public static OauthApi getOpenApi() {
        if (openApi == null) {
            synchronized (HttpClients.class) {
                if (openApi == null) {
                    // Unlike the other proxies, this one is built from the alternate Retrofit, so
                    // its calls go through that instance's configuration.
                    openApi = HttpClients.getAlternateRetrofit().create(OauthApi.class);
                }
            }
        }
        return openApi;
    }

    /**
     * 获取用户信息api
     */
    public static UserApi getUserApi() {
        if (mUserApi == null) {
            synchronized (HttpClients.class) {
                if (mUserApi == null) {
                    mUserApi = HttpClients.getDefaultRetrofit().create(UserApi.class);
                }
            }
        }
        return mUserApi;
    }
    /**
     * Shares mUserApi with getUserApi, so whichever of the two runs first decides whether the
     * cached proxy uses the default or the long-timeout Retrofit, and both then return that same
     * instance. For example, if getUserApi runs first, getUserApi2 returns the default-timeout
     * proxy.
     */
    public static UserApi getUserApi2() {
        if (mUserApi == null) {
            synchronized (HttpClients.class) {
                if (mUserApi == null) {
                    mUserApi = HttpClients.getLongTimeoutRetrofit().create(UserApi.class);
                }
            }
        }
        return mUserApi;
    }

    /**
     * 获取交易api
     */
    public static ApiService getTradeApi() {
        if (mTradeApi == null) {
            synchronized (HttpClients.class) {
                if (mTradeApi == null) {
                    mTradeApi = HttpClients.getDefaultRetrofit().create(ApiService.class);
                }
            }
        }
        return mTradeApi;
    }

    /**
     * Works the same way as getUserApi2: mTradeApi is filled by whichever of getTradeApi or
     * getTradeApi2 runs first.
     */
    public static ApiService getTradeApi2() {
        if (mTradeApi == null) {
            synchronized (HttpClients.class) {
                if (mTradeApi == null) {
                    mTradeApi = HttpClients.getLongTimeoutRetrofit().create(ApiService.class);
                }
            }
        }
        return mTradeApi;
    }
    /**
     * 获取市场api
     */
    public static MarketApi getMarketApi() {
        if (mMarketApi == null) {
            synchronized (HttpClients.class) {
                if (mMarketApi == null) {
                    mMarketApi = HttpClients.getDefaultRetrofit().create(MarketApi.class);
                }
            }
        }
        return mMarketApi;
    }

    /**
     * Builds a dedicated Retrofit on BaseApp.baseUrl at the first call; the base URL is read only
     * once, so a later change to it does not reach the cached proxy.
     */
    public static ClientLogApi getLogApi() {
        if (logApi == null) {
            synchronized (HttpClients.class) {
                if (logApi == null) {

                    // This one does not use the shared Retrofit instances. It has a long-timeout
                    // client of its own, on the same base-URL setting as the others.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseApp.baseUrl)
                            .client(HttpClients.createLongTimeoutClient(null))
                            .addConverterFactory(GsonConverterFactory.create())//支持gson
                            .addConverterFactory(ScalarsConverterFactory.create())//支持String
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    // Retrofit consults converter factories in the order they were added, so Gson
                    // is tried before the String scalars converter; the RxJava2 adapter lets
                    // ClientLogApi declare RxJava 2 return types.
                    logApi = retrofit.create(ClientLogApi.class);
                }
            }
        }
        return logApi;
    }
    /**
     * 获取消息api
     */
    public static MessageApi getMsgApi() {
        if (mMsgApi == null) {
            synchronized (HttpClients.class) {
                if (mMsgApi == null) {
                    mMsgApi = HttpClients.getDefaultRetrofit().create(MessageApi.class);
                }
            }
        }
        return mMsgApi;
    }

    /**
     * 获取验证码接口
     */
    public static VerifyApi getmVerifyApi() {
        if (mVerifyApi == null) {
            synchronized (HttpClients.class) {
                if (mVerifyApi == null) {
                    mVerifyApi = HttpClients.getDefaultRetrofit().create(VerifyApi.class);
                }
            }
        }
        return mVerifyApi;
    }
    /**
     * 获取验证码接口
     */
    public static VerifyApi getmVerifyApi2() {
        // Shares mVerifyApi with getmVerifyApi, so whichever of the two runs first fixes which
        // Retrofit backs the cached verify proxy.
        if (mVerifyApi == null) {
            synchronized (HttpClients.class) {
                if (mVerifyApi == null) {
                    mVerifyApi = HttpClients.getLongTimeoutRetrofit().create(VerifyApi.class);
                }
            }
        }
        return mVerifyApi;
    }


}
