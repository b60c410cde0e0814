package com.pa.happycatch.modle.entity;

public class ExpressInfoEntity {
    public static class ListArrBean {}
    public static class ExpressArrBean {}
}
