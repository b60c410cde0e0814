package com.pa.happycatch.modle.entity;

public class RoomCatchRecordEntity {
    public static class GrabListBean {}
}
