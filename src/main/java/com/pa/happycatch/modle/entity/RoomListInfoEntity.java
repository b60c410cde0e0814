package com.pa.happycatch.modle.entity;

import java.util.List;

public class RoomListInfoEntity {

    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    public static class RoomListBean {

        private String id;
        private String name;
        private String pic;
        private RoomInfoEntity.RoomInfoBean.RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public RoomInfoEntity.RoomInfoBean.RoomStatBean getRoomStat() {
            return roomStat;
        }

        public void setRoomStat(RoomInfoEntity.RoomInfoBean.RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }
    }
}
