/*
 * Outgoing WebSocket envelope: the sender fills the routing, time, signature and status fields and
 * a DataBean naming the user and the channel, and the object is then serialized. There are only
 * setters, so nothing in this class reads the values back.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket 加入频道指令 appClientRoom（roomCode：index、goods:<id>、room:<id>）。
 */
public class WebSocketPackEntity {

    private String action;
    private String from;
    private String to;
    /**
     * Send time as a long; its unit is whatever the caller puts in.
     */
    private long sendAt;
    private String signType;
    private String sign;
    private int code;
    private String info;
    /**
     * The payload; it stays null unless setData is called.
     */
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
     * Who is joining and which channel: roomCode takes one of the forms listed in the class
     * comment.
     */
    public static class DataBean {

        private String userId;
        private String nickname;
        private String avatar;
        private String roomCode;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }
    }
}
