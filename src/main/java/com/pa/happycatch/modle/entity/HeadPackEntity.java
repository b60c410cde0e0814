/*
 * Describes an outgoing message envelope: the action name, sender and receiver, send time, signing
 * fields, result code and info, plus a nested user and room pair. It declares setters and no
 * getters, so callers fill it field by field.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket 开始游戏指令 gameInit。
 */
public class HeadPackEntity {

    private String action;
    private String from;
    private String to;
    /**
     * A long, so millisecond-scale values fit without int overflow; the code itself does not fix
     * the unit.
     */
    private long sendAt;
    private String signType;
    private String sign;
    /**
     * code stays 0 and info stays null when their setters are never called.
     */
    private int code;
    private String info;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload naming the user and the room; both are Strings, so numeric ids travel as text.
     */
    public static class DataBean {

        private String userId;
        private String roomId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
