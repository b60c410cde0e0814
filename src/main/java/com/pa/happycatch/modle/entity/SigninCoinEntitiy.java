/*
 * Immutable value for one sign-in cell: the constructor sets all three fields and the getters only
 * read them, so a changed state needs a new object.
 */
package com.pa.happycatch.modle.entity;

/**
 * 签到格子：第几天、奖励的金币、是否已签。
 */
public class SigninCoinEntitiy {

    private int id;
    private int coinCount;
    private boolean signed;

    public SigninCoinEntitiy(int id, int coinCount, boolean signed) {
        this.id = id;
        this.coinCount = coinCount;
        this.signed = signed;
    }

    public int getId() {
        return id;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public boolean isSigned() {
        return signed;
    }
}
