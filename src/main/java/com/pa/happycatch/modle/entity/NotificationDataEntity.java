/*
 * Nests a broadcast payload as data, then a message list, where each entry is an int type plus a
 * content string. A reader goes from getData to getMessage and then to each item.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

/**
 * WebSocket broadcast：首页滚动的通知，只显示 type 为 0 的消息。
 */
public class NotificationDataEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MessageBean> message;

        public List<MessageBean> getMessage() {
            return message;
        }

        public static class MessageBean {

            private int type;
            private String content;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
