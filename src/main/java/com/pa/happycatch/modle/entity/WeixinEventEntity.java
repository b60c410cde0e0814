/*
 * Carries an event name and an int code. Its constants supply two local-broadcast action names,
 * and RESULT_FAIL 0 and RESULT_SUCCESS 1 as values for code.
 */
package com.pa.happycatch.modle.entity;

public class WeixinEventEntity {
    public static final String LOCAL_BROADCAST_ACTION_WECHAT_LOGIN = "wechatlogin";
    public static final String LOCAL_BROADCAST_ACTION_WECHAT_WIN_SHARE = "wechatshare.win";
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    private String eventName;
    private int code;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
