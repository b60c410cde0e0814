/*
 * Carries a queue notice: a room id, a contest id and waitUser seconds. Both the wrapper and its
 * DataBean are Parcelable, so the notice can be handed to another Android component. The wrapper
 * writes DataBean with writeParcelable and reads it back with readParcelable, which is why
 * DataBean needs its own CREATOR.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WebSocket userWait：排到了，waitUser 秒内进入房间。
 */
public class QueueOkInfoEntity implements Parcelable {

    private DataBean data;

    public QueueOkInfoEntity() {
    }

    protected QueueOkInfoEntity(Parcel in) {
        // Uses DataBean's class loader so the framework can find DataBean.CREATOR; a data field
        // written as null reads back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<QueueOkInfoEntity> CREATOR = new Creator<QueueOkInfoEntity>() {
        @Override
        public QueueOkInfoEntity createFromParcel(Parcel in) {
            return new QueueOkInfoEntity(in);
        }

        @Override
        public QueueOkInfoEntity[] newArray(int size) {
            return new QueueOkInfoEntity[size];
        }
    };

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to DataBean.writeToParcel and records the class name that readParcelable
        // needs.
        dest.writeParcelable(data, flags);
    }

    public static class DataBean implements Parcelable {

        private String roomId;
        private String contestId;
        private int waitUser;

        public DataBean() {
        }

        /**
         * Field order must match writeToParcel: roomId, contestId, then waitUser.
         */
        protected DataBean(Parcel in) {
            roomId = in.readString();
            contestId = in.readString();
            waitUser = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getRoomId() {
            return roomId;
        }

        public String getContestId() {
            return contestId;
        }

        public int getWaitUser() {
            return waitUser;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(roomId);
            dest.writeString(contestId);
            dest.writeInt(waitUser);
        }
    }
}
