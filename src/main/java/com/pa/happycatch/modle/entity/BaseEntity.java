/*
 * Read-only envelope that Gson fills by field name; ApiSubscriber branches on code and passes on
 * data or info.
 */
package com.pa.happycatch.modle.entity;

/**
 * 服务器返回的统一格式：code 0 为成功，info 为提示信息，data 为数据（失败时可能为 null）。
 */
public class BaseEntity<T> {
    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
