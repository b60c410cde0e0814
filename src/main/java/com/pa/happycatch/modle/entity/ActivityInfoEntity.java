/*
 * Carries a banner or activity jump target and can travel in an Intent or Bundle as a Parcelable;
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页 banner / 活动弹框 / 推送的跳转信息。toCode 和 toData 交给 JumpUtils.jumpByCode。
 */
public class ActivityInfoEntity implements Parcelable {

    private String image;
    private int toCode;
    private String toData;

    public ActivityInfoEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: image, toCode, toData; a new field must go
     * at the same position in both, or later values are read from the wrong place.
     */
    protected ActivityInfoEntity(Parcel in) {
        image = in.readString();
        toCode = in.readInt();
        toData = in.readString();
    }

    public static final Creator<ActivityInfoEntity> CREATOR = new Creator<ActivityInfoEntity>() {
        @Override
        public ActivityInfoEntity createFromParcel(Parcel in) {
            return new ActivityInfoEntity(in);
        }

        @Override
        public ActivityInfoEntity[] newArray(int size) {
            return new ActivityInfoEntity[size];
        }
    };

    public String getImage() {
        return image;
    }

    public int getToCode() {
        return toCode;
    }

    /**
     * The setters let code change the jump target after parsing; image has no setter.
     */
    public void setToCode(int toCode) {
        this.toCode = toCode;
    }

    public String getToData() {
        return toData;
    }

    public void setToData(String toData) {
        this.toData = toData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeInt(toCode);
        dest.writeString(toData);
    }
}
