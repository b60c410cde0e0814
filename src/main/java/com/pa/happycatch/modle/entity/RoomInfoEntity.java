package com.pa.happycatch.modle.entity;

public class RoomInfoEntity {
    public static class RoomInfoBean { public static class RoomStatBean {} }
    public static class MachineInfoBean { public static class CameraBean {} }
}
