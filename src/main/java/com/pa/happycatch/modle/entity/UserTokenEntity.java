/*
 * Read-only token holder; with no setter, parsing fills the field.
 */
package com.pa.happycatch.modle.entity;

/**
 * 登录返回的 app token。
 */
public class UserTokenEntity {

    private String appToken;

    public String getAppToken() {
        return appToken;
    }
}
