package wechat.sdk.api;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's entry to the WeChat OpenSDK: hands on to WXAPIFactory.
 */
public class WechatApiFactory {
    /**
     * @param appId the WeChat app id, or null to register one later through registerApp
     */
    public static IWXAPI createApi(Context context, String appId) {
        return WXAPIFactory.createWXAPI(context, appId);
    }
}
