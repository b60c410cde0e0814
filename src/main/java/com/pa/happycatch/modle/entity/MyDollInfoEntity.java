package com.pa.happycatch.modle.entity;

public class MyDollInfoEntity {
    public static class WawaListBean {}
}
