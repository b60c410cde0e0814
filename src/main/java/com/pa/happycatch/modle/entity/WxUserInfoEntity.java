/*
 * Read-only WeChat profile of the signed-in user, filled by parsing the response; getters only.
 */
package com.pa.happycatch.modle.entity;

/**
 * 微信 sns/userinfo 的返回。
 */
public class WxUserInfoEntity {

    private String openid;
    /**
     * A second user id alongside openid, taken as returned.
     */
    private String unionid;
    private String nickname;
    /**
     * URL of the avatar image, not the image itself.
     */
    private String headimgurl;
    /**
     * Numeric code as the response gives it; it is not mapped to text here.
     */
    private int sex;
    private String language;
    private String city;
    private String country;
    private String province;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }
}
