package com.pa.happycatch.modle.entity;

public class HeadPackEntity {
    public static class DataBean {}
}
