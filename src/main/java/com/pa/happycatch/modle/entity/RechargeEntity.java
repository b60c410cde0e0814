/*
 * Read-only recharge record: money, coin, type text, channel text and creation time. All of them
 * are Strings, so a check such as coin equal to "0" is a text comparison, not a numeric one.
 */
package com.pa.happycatch.modle.entity;

/**
 * 一条充值记录。coin 为 "0" 时显示 typeText；created_at 为秒级时间戳的字符串。
 */
public class RechargeEntity {

    private String money;
    private String coin;
    private String typeText;
    private String channelText;
    private String created_at;

    public String getMoney() {
        return money;
    }

    public String getCoin() {
        return coin;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getChannelText() {
        return channelText;
    }

    public String getCreated_at() {
        return created_at;
    }
}
