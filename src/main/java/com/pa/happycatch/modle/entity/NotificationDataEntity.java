package com.pa.happycatch.modle.entity;

public class NotificationDataEntity {
    public static class DataBean { public static class MessageBean {} }
}
