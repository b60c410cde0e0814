/*
 * Detail of one won doll: the grab record (id, image, name, status text, creation time), the
 * shipping state with its extra fields, and a copywriting string. Both nested beans expose only
 * getters, so the data is read exactly as delivered. Which ExpressArrBean fields hold values
 * depends on its status.
 */
package com.pa.happycatch.modle.entity;

public class MyDollDetailInfoEntitiy {

    private GrabArrBean grabArr;
    private ExpressArrBean expressArr;
    private String copywriting;

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public static class GrabArrBean {

        private String id;
        private String goodsImage;
        private String goodsName;
        private String statusText;
        /**
         * A String, not a number, so any date formatting must parse it first.
         */
        private String created_at;

        public String getId() {
            return id;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * status：-1 不可发货（time、coin 有值），0 可申请发货，1-5 已申请（快递名称、单号、规格）。
     */
    public static class ExpressArrBean {

        /**
         * Check status before reading the other fields, because each status range fills a
         * different subset and the rest may be null.
         */
        private int status;
        private String statusText;
        private String time;
        /**
         * Kept as a String here, unlike the int coin in RoomInfoEntity.GoodsInfoBean.
         */
        private String coin;
        private String express_name;
        private String express_code;
        private String attribute;

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getTime() {
            return time;
        }

        public String getCoin() {
            return coin;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_code() {
            return express_code;
        }

        public String getAttribute() {
            return attribute;
        }
    }
}
