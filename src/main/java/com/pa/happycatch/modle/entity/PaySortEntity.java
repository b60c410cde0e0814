/*
 * Read-only ranking row: id, nickname, avatar and two counts, wawa_num and recharge_coin_money.
 * All of them are Strings, so sorting or arithmetic on the counts needs parsing first.
 */
package com.pa.happycatch.modle.entity;

/**
 * 排行榜的一项。
 */
public class PaySortEntity {

    private String id;
    private String nickname;
    private String avatar;
    private String wawa_num;
    private String recharge_coin_money;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWawa_num() {
        return wawa_num;
    }

    public String getRecharge_coin_money() {
        return recharge_coin_money;
    }
}
