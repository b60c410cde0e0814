/*
 * Carries update-check data: two ints, remark, path and md5 strings, and two boolean flags. It can
 * be written as JSON through Gson or passed through a Parcel.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class NewVersionInfoEntity implements Parcelable {
    public int code;
    public int must_update;
    public String remark;
    public String path;

    public boolean mNeedDownload;
    public String md5;
    public boolean mMustUpdate;

    public NewVersionInfoEntity() {}

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.must_update);
        dest.writeString(this.remark);
        dest.writeString(this.path);

        // Each boolean goes out as one byte, 1 for true and 0 for false, and the Parcel
        // constructor reads any non-zero byte back as true.
        dest.writeByte(this.mNeedDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.md5);
        dest.writeByte(mMustUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly: int, int,
     * string, string, byte, string, byte.
     */
    protected NewVersionInfoEntity(Parcel in) {
        this.code = in.readInt();
        this.must_update = in.readInt();
        this.remark = in.readString();
        this.path = in.readString();

        this.mNeedDownload = in.readByte() != 0;
        this.md5 = in.readString();
        this.mMustUpdate = in.readByte() != 0;
    }

    public static final Creator<NewVersionInfoEntity> CREATOR = new Creator<NewVersionInfoEntity>() {
        @Override
        public NewVersionInfoEntity createFromParcel(Parcel source) {
            return new NewVersionInfoEntity(source);
        }

        @Override
        public NewVersionInfoEntity[] newArray(int size) {
            return new NewVersionInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // The labels differ from the field names; code prints as mVersionCode, and must_update is
        // not printed.
        return "NewVersionInfoEntity{" +
                "mVersionCode=" + code +
                ", mDescription='" + remark + '\'' +
                ", mDownloadUrl='" + path + '\'' +
                ", mNeedDownload=" + mNeedDownload +
                ", mMD5Key='" + md5 + '\'' +
                ", mMustUpdate=" + mMustUpdate +
                '}';
    }
}
