/*
 * Reads back only data.token from a gameControl JSON; all other keys are ignored.
 */
package com.pa.happycatch.modle.entity;

/**
 * 只用来从已发出的 gameControl 里读出游戏 token。
 */
public class ControlPackEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
