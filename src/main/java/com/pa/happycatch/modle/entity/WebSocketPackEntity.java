package com.pa.happycatch.modle.entity;

public class WebSocketPackEntity {
    public static class DataBean {}
}
