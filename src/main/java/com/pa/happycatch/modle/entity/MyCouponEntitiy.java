/*
 * Holds two CouponEntitiy lists, express and coupon, each null until its setter runs. The setters
 * store the given list reference itself.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class MyCouponEntitiy {
    private List<CouponEntitiy> express;
    private List<CouponEntitiy> coupon;

    public List<CouponEntitiy> getExpress() {
        return express;
    }

    public void setExpress(List<CouponEntitiy> express) {
        this.express = express;
    }

    public List<CouponEntitiy> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponEntitiy> coupon) {
        this.coupon = coupon;
    }
}
