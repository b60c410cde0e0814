/*
 * Holds five int results (sign, day_num, coin, sid and reward_coin), each defaulting to 0 with a
 * plain getter and setter. It is Serializable with no declared serialVersionUID, so the JVM
 * derives one from the class shape and adding or removing members changes it.
 */
package com.pa.happycatch.modle.entity;

import java.io.Serializable;

public class SigninSuccessEntity implements Serializable {

    private int sign;
    private int day_num;
    private int coin;
    private int sid;
    private int reward_coin;

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(int reward_coin) {
        this.reward_coin = reward_coin;
    }
}
