/*
 * Wraps one page of the user's dolls: a list of WawaListBean items, paging counts and a
 * copywriting string. Each WawaListBean is Parcelable, so a single doll can be passed between
 * Android components. Its Parcel constructor and writeToParcel must keep the same field order, so
 * a new field has to be added to both at the same position.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyDollInfoEntity {

    private List<WawaListBean> wawaList;
    private PageEntity pages;
    private String copywriting;

    public List<WawaListBean> getWawaList() {
        return wawaList;
    }

    public PageEntity getPages() {
        return pages;
    }

    public String getCopywriting() {
        return copywriting;
    }

    /**
     * expressStatus 0-5 见 MyDollAdapter；sf 为 1 的娃娃不能打开详情。
     */
    public static class WawaListBean implements Parcelable {

        private String id;
        private String goodsImage;
        private String goodsName;
        private String created_at;
        private int expressStatus;
        private String expressStatusText;
        private int sf;

        public WawaListBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: four strings, an int, a
         * string, then an int. Reading out of order would shift values into the wrong fields.
         */
        protected WawaListBean(Parcel in) {
            id = in.readString();
            goodsImage = in.readString();
            goodsName = in.readString();
            created_at = in.readString();
            expressStatus = in.readInt();
            expressStatusText = in.readString();
            sf = in.readInt();
        }

        /**
         * Required by the Parcelable contract; Android uses it to rebuild items from a Parcel and
         * to allocate typed arrays of them.
         */
        public static final Creator<WawaListBean> CREATOR = new Creator<WawaListBean>() {
            @Override
            public WawaListBean createFromParcel(Parcel in) {
                return new WawaListBean(in);
            }

            @Override
            public WawaListBean[] newArray(int size) {
                return new WawaListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getExpressStatus() {
            return expressStatus;
        }

        public String getExpressStatusText() {
            return expressStatusText;
        }

        public int getSf() {
            return sf;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null strings survive the round trip, because writeString(null) is read back as null.
            dest.writeString(id);
            dest.writeString(goodsImage);
            dest.writeString(goodsName);
            dest.writeString(created_at);
            dest.writeInt(expressStatus);
            dest.writeString(expressStatusText);
            dest.writeInt(sf);
        }
    }
}
