/*
 * Serializable, so the three resource ids can be put in a Bundle or Intent extra; each id is
 * resolved to text through a Context.
 */
package com.pa.happycatch.modle.entity;

import java.io.Serializable;

/**
 * 购买 VIP 弹框的文字，都是字符串资源 id。
 */
public class VipDialogEntity implements Serializable {

    private int titleResId;
    private int contentResId;
    private int btnResId;

    public int getTitleResId() {
        return titleResId;
    }

    public int getContentResId() {
        return contentResId;
    }

    public int getBtnResId() {
        return btnResId;
    }
}
