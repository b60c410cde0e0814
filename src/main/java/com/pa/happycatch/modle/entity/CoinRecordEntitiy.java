package com.pa.happycatch.modle.entity;

public class CoinRecordEntitiy {
    public static class ConinListBean {}
}
