package com.pa.happycatch.modle.entity;

public class CatchControlPack {
    public static class DataBean {}
}
