package com.pa.happycatch.modle.entity;

public class GameHistoryInfoEntity {
    public static class GrabListBean {}
}
