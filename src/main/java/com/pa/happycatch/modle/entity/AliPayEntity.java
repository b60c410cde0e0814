/*
 * Holds only the Alipay order string returned by the web payment call.
 */
package com.pa.happycatch.modle.entity;

/**
 * 网页支付接口返回的支付宝订单。
 */
public class AliPayEntity {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
