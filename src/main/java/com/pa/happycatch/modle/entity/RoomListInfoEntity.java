/*
 * Room list for browsing: each entry has an id, a name, a picture string and the RoomStatBean
 * shared with RoomInfoEntity. Its status, queue length and queue index therefore follow the same
 * codes.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class RoomListInfoEntity {

    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public static class RoomListBean {

        private String id;
        private String name;
        private String pic;
        private RoomInfoEntity.RoomInfoBean.RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public RoomInfoEntity.RoomInfoBean.RoomStatBean getRoomStat() {
            return roomStat;
        }
    }
}
