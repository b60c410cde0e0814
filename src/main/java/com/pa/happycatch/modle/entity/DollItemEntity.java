/*
 * One doll type from getDolls, Parcelable so it can be passed between screens; the counts and coin
 * cost are public fields read directly, while id and roomQueue also have getters.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页某个分类下的一种娃娃。roomQueue 是当前用户在这种娃娃的房间里的排队状态。
 */
public class DollItemEntity implements Parcelable {

    public String id;
    public String name;
    public String image;
    public int coin;
    public int totalRoomNumber;
    public int inuseRoomNumber;
    private RoomInfoEntity.RoomInfoBean.RoomStatBean roomQueue;

    public DollItemEntity() {
    }

    /**
     * Reads in writeToParcel's order; the three ints must stay in the order coin, totalRoomNumber,
     * inuseRoomNumber.
     */
    protected DollItemEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        coin = in.readInt();
        totalRoomNumber = in.readInt();
        inuseRoomNumber = in.readInt();
        // RoomStatBean's class loader is needed to rebuild the nested Parcelable; a null roomQueue
        // written by writeParcelable comes back as null, so callers must handle a doll with no
        // queue state.
        roomQueue = in.readParcelable(RoomInfoEntity.RoomInfoBean.RoomStatBean.class.getClassLoader());
    }

    public static final Creator<DollItemEntity> CREATOR = new Creator<DollItemEntity>() {
        @Override
        public DollItemEntity createFromParcel(Parcel in) {
            return new DollItemEntity(in);
        }

        @Override
        public DollItemEntity[] newArray(int size) {
            return new DollItemEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public RoomInfoEntity.RoomInfoBean.RoomStatBean getRoomQueue() {
        return roomQueue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(coin);
        dest.writeInt(totalRoomNumber);
        dest.writeInt(inuseRoomNumber);
        dest.writeParcelable(roomQueue, flags);
    }
}
