/*
 * Read-only holder for a game session's data: room, user, device code and token strings. userId is
 * stored but has no getter, so only room, device code and token can be read.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket gameInitOK：本局游戏的设备和 token，控制指令都要带上。
 */
public class OrderInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String roomId;
        private String userId;
        private String deviceCode;
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getToken() {
            return token;
        }
    }
}
