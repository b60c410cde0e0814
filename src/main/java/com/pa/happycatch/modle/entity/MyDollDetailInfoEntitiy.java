package com.pa.happycatch.modle.entity;

public class MyDollDetailInfoEntitiy {

    private GrabArrBean grabArr;
    private ExpressArrBean expressArr;
    private String copywriting;

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    public void setGrabArr(GrabArrBean grabArr) {
        this.grabArr = grabArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public void setExpressArr(ExpressArrBean expressArr) {
        this.expressArr = expressArr;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public static class GrabArrBean {

        private String id;
        private String goodsImage;
        private String goodsName;
        private String statusText;
        private String created_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    /**
     * status：-1 不可发货（time、coin 有值），0 可申请发货，1-5 已申请（快递名称、单号、规格）。
     */
    public static class ExpressArrBean {

        private int status;
        private String statusText;
        private String time;
        private String coin;
        private String express_name;
        private String express_code;
        private String attribute;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getExpress_code() {
            return express_code;
        }

        public void setExpress_code(String express_code) {
            this.express_code = express_code;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    }
}
