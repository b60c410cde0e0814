/*
 * Snapshot of who is in a room: the room id, the RoomStatBean shared with RoomInfoEntity, the
 * current player, a user count and a user list. Because the type is the same, this roomStat can be
 * handed straight to RoomInfoBean.setRoomStat.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

/**
 * 房间里的人：正在玩的用户（id 为 0 表示没人在玩）、人数和前几个用户。
 * 也是 WebSocket userList 的 data。
 */
public class RoomArrInfoEntity {

    private String roomId;
    private RoomInfoEntity.RoomInfoBean.RoomStatBean roomStat;
    private UserBean inuseUser;
    /**
     * Sent separately from userList, so it can differ from the list's size.
     */
    private int userCount;
    private List<UserBean> userList;

    public String getRoomId() {
        return roomId;
    }

    public RoomInfoEntity.RoomInfoBean.RoomStatBean getRoomStat() {
        return roomStat;
    }

    public UserBean getInuseUser() {
        return inuseUser;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public static class UserBean {

        /**
         * An int id; check inuseUser for null before reading it.
         */
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
