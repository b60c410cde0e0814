/*
 * Caches WeChat SDK API objects so that each one is created and registered once.
 */
package com.pa.happycatch.modle.manager;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {
    private static IWXAPI wxApi;
    private static IWXAPI wxApiByAppId;

    public static IWXAPI getWxApi(Activity activity) {
        if (wxApi == null) {
            String appId = AppPreferences.getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;

    }

    /**
     * Created with the appId of the first call and with the activity itself as context. Later
     * calls return that same object whatever appId they pass.
     */
    public static IWXAPI getWxApiWithAppId(Activity activity, String appId) {
        if (wxApiByAppId == null) {
            wxApiByAppId = WXAPIFactory.createWXAPI(activity, appId, true);
            wxApiByAppId.registerApp(appId);
        }
        return wxApiByAppId;
    }
}
