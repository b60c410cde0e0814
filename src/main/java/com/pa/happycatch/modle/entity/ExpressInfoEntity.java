/*
 * Gson target for getExpressInfo on the shipping request screen. ExpressInfoEntity itself is not
 * Parcelable, but ListArrBean is, so single dolls with their spec lists can be passed in an Intent
 * or Bundle. ExpressArrBean is also the format of the locally saved address: toJson writes it, and
 * setExpressArr lets code replace the parsed address. CouponBean is read only.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 申请发货页：可发货的娃娃、服务器保存的收货地址和可用的包邮券。
 */
public class ExpressInfoEntity {

    /**
     * Any of these three may be null when the response lacks the key; Gson does not create empty
     * lists or beans in their place.
     */
    private List<ListArrBean> listArr;
    private ExpressArrBean expressArr;
    private CouponBean coupon;

    public List<ListArrBean> getListArr() {
        return listArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public void setExpressArr(ExpressArrBean expressArr) {
        this.expressArr = expressArr;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    /**
     * sf 为 1 的娃娃走顺丰；attribute 为可选规格，可能为空。
     */
    public static class ListArrBean implements Parcelable {

        private String id;
        private int sf;
        private int coin;
        private String goods_id;
        private String goodsImage;
        private String goodsName;
        /**
         * May be null or empty; a Parcel round trip keeps null as null, because
         * writeTypedList(null) writes -1 and createTypedArrayList then returns null.
         */
        private List<CategorySelectInfo> attribute;

        public ListArrBean() {
        }

        /**
         * Order must match writeToParcel: id, sf, coin, goods_id, goodsImage, goodsName, then the
         * attribute list, whose items are rebuilt by CategorySelectInfo's own CREATOR.
         */
        protected ListArrBean(Parcel in) {
            id = in.readString();
            sf = in.readInt();
            coin = in.readInt();
            goods_id = in.readString();
            goodsImage = in.readString();
            goodsName = in.readString();
            attribute = in.createTypedArrayList(CategorySelectInfo.CREATOR);
        }

        public static final Creator<ListArrBean> CREATOR = new Creator<ListArrBean>() {
            @Override
            public ListArrBean createFromParcel(Parcel in) {
                return new ListArrBean(in);
            }

            @Override
            public ListArrBean[] newArray(int size) {
                return new ListArrBean[size];
            }
        };

        public String getId() {
            return id;
        }

        /**
         * ListArrBean has a setter for every field, so an item can be built or edited in code and
         * not only parsed.
         */
        public void setId(String id) {
            this.id = id;
        }

        public int getSf() {
            return sf;
        }

        public void setSf(int sf) {
            this.sf = sf;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public List<CategorySelectInfo> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<CategorySelectInfo> attribute) {
            this.attribute = attribute;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(sf);
            dest.writeInt(coin);
            dest.writeString(goods_id);
            dest.writeString(goodsImage);
            dest.writeString(goodsName);
            dest.writeTypedList(attribute);
        }
    }

    /**
     * 收货地址；本地也以这个格式的 JSON 保存在 pref address 里。
     */
    public static class ExpressArrBean {

        /**
         * Field names match the server's snake_case keys and also the keys of the locally saved
         * JSON, so renaming any field changes both the parsed and the stored format.
         */
        private String contact_person;
        private String tel;
        private String province;
        private String city;
        private String area;
        private String address;
        private String remark;
        /**
         * Has a setter but no getter; it only leaves the object through toJson, and Gson omits it
         * when null.
         */
        private String city_code;

        public String getContact_person() {
            return contact_person;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        /**
         * Serializes all eight fields with a fresh default Gson, so null fields are left out; the
         * result parses back into ExpressArrBean through the same field names.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    /**
     * id 为空表示没有可用的券。
     */
    public static class CouponBean {

        /**
         * Read-only; Gson fills these fields and nothing here sets them.
         */
        private String id;
        private String name;
        private String expired_at;

        /**
         * A missing id key gives null rather than empty, so a check for "no coupon" has to treat
         * both cases.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExpired_at() {
            return expired_at;
        }
    }
}
