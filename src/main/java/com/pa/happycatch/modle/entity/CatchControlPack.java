/*
 * Built by setter calls and serialized with Gson into a gameControl message; there are no getters,
 * so instances only go out. The outer fields form the message envelope and the nested DataBean
 * holds the command with its user, room, device and token values.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket 控制指令 gameControl。
 * DataBean 的 control 必须排在第一个字段：WebSocketManager.isDuplicateGo 按
 * {"control":"go" 这段文字识别 go 指令，Gson 按字段声明顺序输出。
 */
public class CatchControlPack {

    private String action;
    private String from;
    private String to;
    /**
     * sendAt and code are primitives, so Gson always writes them, as 0 if unset, while String
     * fields left null are omitted under Gson's default settings.
     */
    private long sendAt;
    private String signType;
    private String sign;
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

    public static class DataBean {

        private String control;
        private String userId;
        private String roomId;
        private String deviceCode;
        /**
         * This token sits at data.token, the same path ControlPackEntity reads back from a sent
         * gameControl.
         */
        private String token;

        public void setControl(String control) {
            this.control = control;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
