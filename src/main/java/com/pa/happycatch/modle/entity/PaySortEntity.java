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

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWawa_num() {
        return wawa_num;
    }

    public void setWawa_num(String wawa_num) {
        this.wawa_num = wawa_num;
    }

    public String getRecharge_coin_money() {
        return recharge_coin_money;
    }

    public void setRecharge_coin_money(String recharge_coin_money) {
        this.recharge_coin_money = recharge_coin_money;
    }
}
