/*
 * Holds one lottery cell: two image strings and an int selected flag, the only field that can be
 * changed, through setSelected. Implementing Serializable lets instances go through Java
 * serialization, for example into a Bundle.
 */
package com.pa.happycatch.modle.entity;

import java.io.Serializable;

/**
 * 抽奖格子。selected 为 1 的是中奖格；image1 是中奖弹框里的图。
 */
public class LotteryEntity implements Serializable {

    private String image;
    private String image1;
    private int selected;

    public String getImage() {
        return image;
    }

    public String getImage1() {
        return image1;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
