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
    private int userCount;
    private List<UserBean> userList;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomInfoEntity.RoomInfoBean.RoomStatBean getRoomStat() {
        return roomStat;
    }

    public void setRoomStat(RoomInfoEntity.RoomInfoBean.RoomStatBean roomStat) {
        this.roomStat = roomStat;
    }

    public UserBean getInuseUser() {
        return inuseUser;
    }

    public void setInuseUser(UserBean inuseUser) {
        this.inuseUser = inuseUser;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    public static class UserBean {

        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
