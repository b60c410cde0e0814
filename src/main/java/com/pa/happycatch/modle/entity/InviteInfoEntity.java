/*
 * Holds three int counts (invite_num, coupon_num and coin_num) plus a copywriting string, each
 * with a plain getter and setter. The ints default to 0 and the string to null until set.
 */
package com.pa.happycatch.modle.entity;

public class InviteInfoEntity {
    private int invite_num;
    private int coupon_num;
    private int coin_num;
    private String copywriting;

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }
}
