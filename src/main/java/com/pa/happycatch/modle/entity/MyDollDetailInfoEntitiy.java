package com.pa.happycatch.modle.entity;

public class MyDollDetailInfoEntitiy {

}
