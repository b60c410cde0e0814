/*
 * Describes one claw machine room as four nested parts plus a canUse flag: room state with queue
 * data, camera streams, the prize and its price, and game timings. Every nested bean is
 * Parcelable, so the whole tree can be put into an Intent or Bundle and rebuilt on the other side.
 * Each level writes its children with writeParcelable or typed lists and reads them back in the
 * same order. toJson offers a second path, turning the same tree into a JSON string with Gson.
 * RoomStatBean is the one mutable part, and the room list and room user payloads reuse it.
 */
package com.pa.happycatch.modle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 一个房间（一台娃娃机）：房间状态、摄像头、娃娃和游戏设置。
 */
public class RoomInfoEntity implements Parcelable {

    private RoomInfoBean roomInfo;
    private MachineInfoBean machineInfo;
    private GoodsInfoBean goodsInfo;
    private GameInfoBean gameInfo;
    /**
     * Written last and read last in the parcel, after the four nested beans.
     */
    private int canUse;

    public RoomInfoEntity() {
    }

    /**
     * Reads the four beans and canUse in the order writeToParcel writes them. Each readParcelable
     * uses the bean's own class loader so its CREATOR can be found, and a bean written as null
     * comes back as null.
     */
    protected RoomInfoEntity(Parcel in) {
        roomInfo = in.readParcelable(RoomInfoBean.class.getClassLoader());
        machineInfo = in.readParcelable(MachineInfoBean.class.getClassLoader());
        goodsInfo = in.readParcelable(GoodsInfoBean.class.getClassLoader());
        gameInfo = in.readParcelable(GameInfoBean.class.getClassLoader());
        canUse = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a room and newArray to size typed arrays of rooms.
     */
    public static final Creator<RoomInfoEntity> CREATOR = new Creator<RoomInfoEntity>() {
        @Override
        public RoomInfoEntity createFromParcel(Parcel in) {
            return new RoomInfoEntity(in);
        }

        @Override
        public RoomInfoEntity[] newArray(int size) {
            return new RoomInfoEntity[size];
        }
    };

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return machineInfo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public int getCanUse() {
        return canUse;
    }

    /**
     * Creates a new Gson on each call and serializes every non-static, non-transient field, nested
     * beans included. By Gson's default, null fields are left out, so absent beans disappear from
     * the output rather than showing as null. The static CREATOR fields are skipped.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract for the Parcel constructor: roomInfo, machineInfo, goodsInfo,
        // gameInfo, canUse. A new field must go at the same spot in both places, or every later
        // field is read from the wrong position.
        dest.writeParcelable(roomInfo, flags);
        dest.writeParcelable(machineInfo, flags);
        dest.writeParcelable(goodsInfo, flags);
        dest.writeParcelable(gameInfo, flags);
        dest.writeInt(canUse);
    }

    /**
     * A room id plus its status bean, which setRoomStat can replace as a whole.
     */
    public static class RoomInfoBean implements Parcelable {

        private String id;
        private RoomStatBean roomStat;

        public RoomInfoBean() {
        }

        /**
         * Reads id, then roomStat, matching writeToParcel.
         */
        protected RoomInfoBean(Parcel in) {
            id = in.readString();
            roomStat = in.readParcelable(RoomStatBean.class.getClassLoader());
        }

        public static final Creator<RoomInfoBean> CREATOR = new Creator<RoomInfoBean>() {
            @Override
            public RoomInfoBean createFromParcel(Parcel in) {
                return new RoomInfoBean(in);
            }

            @Override
            public RoomInfoBean[] newArray(int size) {
                return new RoomInfoBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public RoomStatBean getRoomStat() {
            return roomStat;
        }

        /**
         * Replaces the whole status object; later calls to getRoomStat and writeToParcel use the
         * new one.
         */
        public void setRoomStat(RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeParcelable(roomStat, flags);
        }

        /**
         * status：0 空闲，1 游戏中，-1 不可用；myQueuingIndex 为 -1 表示没有排队。
         */
        public static class RoomStatBean implements Parcelable {

            /**
             * An unset status is 0, which reads as idle, and an unset myQueuingIndex is 0, not -1.
             */
            private int status;
            private int queuingNumber;
            private int myQueuingIndex;
            /**
             * Can be replaced through setQueueInfo and is carried through the parcel; no getter is
             * declared.
             */
            private QueueInfoEntity queueInfo;

            public RoomStatBean() {
            }

            /**
             * Three ints and then queueInfo, in writeToParcel's order. For example, status 1,
             * queuingNumber 3 and myQueuingIndex 2 come back as 1, 3, 2 only because both sides
             * keep this order.
             */
            protected RoomStatBean(Parcel in) {
                status = in.readInt();
                queuingNumber = in.readInt();
                myQueuingIndex = in.readInt();
                queueInfo = in.readParcelable(QueueInfoEntity.class.getClassLoader());
            }

            public static final Creator<RoomStatBean> CREATOR = new Creator<RoomStatBean>() {
                @Override
                public RoomStatBean createFromParcel(Parcel in) {
                    return new RoomStatBean(in);
                }

                @Override
                public RoomStatBean[] newArray(int size) {
                    return new RoomStatBean[size];
                }
            };

            public int getStatus() {
                return status;
            }

            /**
             * The setters change the object in place, so every holder of the same reference sees
             * the new value.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            /**
             * Queue length, stored apart from myQueuingIndex, so updating one leaves the other
             * unchanged.
             */
            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }

            public void setQueueInfo(QueueInfoEntity queueInfo) {
                this.queueInfo = queueInfo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(status);
                dest.writeInt(queuingNumber);
                dest.writeInt(myQueuingIndex);
                dest.writeParcelable(queueInfo, flags);
            }
        }
    }

    /**
     * Holds the camera list and carries it through the parcel as a typed list.
     */
    public static class MachineInfoBean implements Parcelable {

        private List<CameraBean> camera;

        public MachineInfoBean() {
        }

        protected MachineInfoBean(Parcel in) {
            // Pairs with writeTypedList below and rebuilds each item through CameraBean.CREATOR; a
            // list written as null comes back as null.
            camera = in.createTypedArrayList(CameraBean.CREATOR);
        }

        public static final Creator<MachineInfoBean> CREATOR = new Creator<MachineInfoBean>() {
            @Override
            public MachineInfoBean createFromParcel(Parcel in) {
                return new MachineInfoBean(in);
            }

            @Override
            public MachineInfoBean[] newArray(int size) {
                return new MachineInfoBean[size];
            }
        };

        public List<CameraBean> getCamera() {
            return camera;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the length and each camera without class names, which is why reading needs
            // CameraBean.CREATOR directly.
            dest.writeTypedList(camera);
        }

        /**
         * location：front、top 或 right；live 为直播地址。
         */
        public static class CameraBean implements Parcelable {

            private String location;
            private String live;

            public CameraBean() {
            }

            /**
             * location, then live, as writeToParcel writes them.
             */
            protected CameraBean(Parcel in) {
                location = in.readString();
                live = in.readString();
            }

            public static final Creator<CameraBean> CREATOR = new Creator<CameraBean>() {
                @Override
                public CameraBean createFromParcel(Parcel in) {
                    return new CameraBean(in);
                }

                @Override
                public CameraBean[] newArray(int size) {
                    return new CameraBean[size];
                }
            };

            public String getLocation() {
                return location;
            }

            public String getLive() {
                return live;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(location);
                dest.writeString(live);
            }
        }
    }

    /**
     * coin 为一局的价格。
     */
    public static class GoodsInfoBean implements Parcelable {

        private String id;
        /**
         * The price as an int, unlike the String coin fields elsewhere, so it can be compared or
         * subtracted without parsing.
         */
        private int coin;
        private String poster;
        private List<String> images;

        public GoodsInfoBean() {
        }

        /**
         * A string, an int, a string, then the image list, matching writeToParcel;
         * createStringArrayList pairs with writeStringList.
         */
        protected GoodsInfoBean(Parcel in) {
            id = in.readString();
            coin = in.readInt();
            poster = in.readString();
            images = in.createStringArrayList();
        }

        public static final Creator<GoodsInfoBean> CREATOR = new Creator<GoodsInfoBean>() {
            @Override
            public GoodsInfoBean createFromParcel(Parcel in) {
                return new GoodsInfoBean(in);
            }

            @Override
            public GoodsInfoBean[] newArray(int size) {
                return new GoodsInfoBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public int getCoin() {
            return coin;
        }

        public String getPoster() {
            return poster;
        }

        public List<String> getImages() {
            return images;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(coin);
            dest.writeString(poster);
            // A null images list reads back as null, not as an empty list.
            dest.writeStringList(images);
        }
    }

    /**
     * 秒数：game_end 一局的时长，wait_user 结果弹框的倒计时。
     */
    public static class GameInfoBean implements Parcelable {

        /**
         * Both durations are Strings, so a timer must parse them first. For example, "30" becomes
         * 30 seconds, and a non-numeric value would throw if parsed with Integer.parseInt.
         */
        private String game_end;
        private String wait_user;

        public GameInfoBean() {
        }

        /**
         * game_end, then wait_user, in writeToParcel's order.
         */
        protected GameInfoBean(Parcel in) {
            game_end = in.readString();
            wait_user = in.readString();
        }

        public static final Creator<GameInfoBean> CREATOR = new Creator<GameInfoBean>() {
            @Override
            public GameInfoBean createFromParcel(Parcel in) {
                return new GameInfoBean(in);
            }

            @Override
            public GameInfoBean[] newArray(int size) {
                return new GameInfoBean[size];
            }
        };

        public String getGame_end() {
            return game_end;
        }

        public String getWait_user() {
            return wait_user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(game_end);
            dest.writeString(wait_user);
        }
    }
}
