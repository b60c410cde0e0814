/*
 * Holds one page of claw-game history: a list of grab records, each with a prize image and name, a
 * numeric result, its ready-made display text and a creation time string.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class GameHistoryInfoEntity {

    /**
     * No initializer and no setter, so this stays null unless something outside the class assigns
     * it.
     */
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    /**
     * status：0 未抓中，1 抓中；created_at 为秒级时间戳的字符串。
     */
    public static class GrabListBean {

        private String goodsImage;
        private String goodsName;
        /**
         * The numeric result, kept apart from statusText, which already holds the label to show.
         */
        private int status;
        private String statusText;
        private String created_at;

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
