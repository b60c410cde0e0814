/*
 * Data holder for a room's catch records: a list of entries, each with a nickname, avatar and
 * ready-to-show time text, read only through getters.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class RoomCatchRecordEntity {

    private List<GrabListBean> grabList;

    /**
     * Returns the stored list itself, which stays null until something fills the field.
     */
    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {

        private String nickname;
        private String avatar;
        private String timeText;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTimeText() {
            return timeText;
        }
    }
}
