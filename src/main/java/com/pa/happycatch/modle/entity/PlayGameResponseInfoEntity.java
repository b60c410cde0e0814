/*
 * Read-only wrapper whose nested data exposes the room id and user id of a game reply, both as
 * strings.
 */
package com.pa.happycatch.modle.entity;

/**
 * WebSocket gameInitOK / gameInitError。
 */
public class PlayGameResponseInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String roomId;
        private String userId;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
