/*
 * Gson target for prizeYes, prizeNo and gameError messages, read only through getData.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket 游戏结果 prizeYes / prizeNo / gameError。
 */
public class CatchResultEntity {

    /**
     * Only the data object is mapped; any other top-level keys in the message are ignored.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String roomId;
        private String userId;
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
