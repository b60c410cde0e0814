/*
 * Holds a user's public string fields, total_coin included, and a UserCoupon of three int counts.
 */
package com.pa.happycatch.modle.entity;

public class UserEntitiy {
    public String id;
    public String invite_id;
    public String nickname;
    public UserCoupon coupon;
    public String total_coin;
    public String avatar;

    public class UserCoupon {
        public int month;
        public int week;
        public int vip;
    }
}
