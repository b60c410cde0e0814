/*
 * One selectable spec of a doll, parsed from server JSON and moved between screens as a
 * Parcelable; only select changes after parsing, through setSelect.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 娃娃的规格。stock 为 1 时可选；select 只是本地的选中状态。
 */
public class CategorySelectInfo implements Parcelable {

    private String id;
    private String title;
    private String image;
    private int stock;
    /**
     * Gson leaves it false unless the JSON happens to contain a select key.
     */
    private boolean select;

    public CategorySelectInfo() {
    }

    /**
     * Field order must match writeToParcel exactly: id, title, image, stock, select.
     */
    protected CategorySelectInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        image = in.readString();
        stock = in.readInt();
        // select travels as a byte: true writes 1 and false 0, and any non-zero byte reads back as
        // true.
        select = in.readByte() != 0;
    }

    public static final Creator<CategorySelectInfo> CREATOR = new Creator<CategorySelectInfo>() {
        @Override
        public CategorySelectInfo createFromParcel(Parcel in) {
            return new CategorySelectInfo(in);
        }

        @Override
        public CategorySelectInfo[] newArray(int size) {
            return new CategorySelectInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getStock() {
        return stock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(stock);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
