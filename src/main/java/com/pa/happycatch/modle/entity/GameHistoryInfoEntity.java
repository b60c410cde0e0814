package com.pa.happycatch.modle.entity;

import java.util.List;

public class GameHistoryInfoEntity {

    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public void setGrabList(List<GrabListBean> grabList) {
        this.grabList = grabList;
    }

    /**
     * status：0 未抓中，1 抓中；created_at 为秒级时间戳的字符串。
     */
    public static class GrabListBean {

        private String goodsImage;
        private String goodsName;
        private int status;
        private String statusText;
        private String created_at;

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
