package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig: the app ids of the share targets. ShareAction uses the
 * WeChat app id when it hands a share to the WeChat stand-in.
 */
public class PlatformConfig {
    static volatile String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
