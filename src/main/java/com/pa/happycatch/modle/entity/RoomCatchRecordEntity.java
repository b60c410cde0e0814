package com.pa.happycatch.modle.entity;

import java.util.List;

public class RoomCatchRecordEntity {

    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public void setGrabList(List<GrabListBean> grabList) {
        this.grabList = grabList;
    }

    public static class GrabListBean {

        private String nickname;
        private String avatar;
        private String timeText;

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

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }
    }
}
