package com.pa.happycatch.modle.entity;

public class RoomListInfoEntity {
    public static class RoomListBean {}
}
