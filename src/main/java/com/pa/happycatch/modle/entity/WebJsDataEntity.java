/*
 * Pairs a numeric message type with its text payload; both are settable, so the receiver builds
 * one and posts it to subscribers.
 */
package com.pa.happycatch.modle.entity;

/**
 * EventBus：网页通过 JsBridge.callAndroid 发来的消息。
 */
public class WebJsDataEntity {

    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
