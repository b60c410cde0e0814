/*
 * One coupon in the user's coupon list, filled by Gson from snake_case keys and read only through
 * getters.
 */
package com.pa.happycatch.modle.entity;

/**
 * status：20 已使用，0 已过期，其他可用。
 */
public class CouponEntitiy {

    private String title_big;
    private String title_small;
    private String from;
    private String start_time;
    private String end_time;
    private int is_vip;
    /**
     * A missing status key leaves the default 0, which the status rule above treats as expired.
     */
    private int status;

    public String getTitle_big() {
        return title_big;
    }

    public String getTitle_small() {
        return title_small;
    }

    public String getFrom() {
        return from;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getStatus() {
        return status;
    }
}
