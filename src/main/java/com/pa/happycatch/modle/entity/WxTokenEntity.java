/*
 * The two values the later user-info request needs; the field names keep the JSON keys'
 * underscores so parsing maps them by name.
 */
package com.pa.happycatch.modle.entity;

/**
 * 微信 sns/oauth2/access_token 的返回。
 */
public class WxTokenEntity {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
