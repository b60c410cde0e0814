/*
 * Holds three ints, status, queuingNumber and myQueuingIndex, and passes them through a Parcel in
 * that fixed order.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QueueInfoEntity implements Parcelable {

    private int status;
    private int queuingNumber;
    private int myQueuingIndex;

    /**
     * The only constructor reads from a Parcel and is protected. Code outside this package and its
     * subclasses therefore gets instances only through CREATOR, and the three reads must match the
     * write order.
     */
    protected QueueInfoEntity(Parcel in) {
        status = in.readInt();
        queuingNumber = in.readInt();
        myQueuingIndex = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and arrays when unparcelling; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<QueueInfoEntity> CREATOR = new Creator<QueueInfoEntity>() {
        @Override
        public QueueInfoEntity createFromParcel(Parcel in) {
            return new QueueInfoEntity(in);
        }

        @Override
        public QueueInfoEntity[] newArray(int size) {
            return new QueueInfoEntity[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQueuingNumber() {
        return queuingNumber;
    }

    public void setQueuingNumber(int queuingNumber) {
        this.queuingNumber = queuingNumber;
    }

    public int getMyQueuingIndex() {
        return myQueuingIndex;
    }

    public void setMyQueuingIndex(int myQueuingIndex) {
        this.myQueuingIndex = myQueuingIndex;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(queuingNumber);
        dest.writeInt(myQueuingIndex);
    }


}
