/*
 * One page of coin change records, as returned by getCoinRecords inside BaseEntity.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class CoinRecordEntitiy {

    private List<ConinListBean> coninList;

    public List<ConinListBean> getConinList() {
        return coninList;
    }

    /**
     * created_at 为秒级时间戳的字符串。
     */
    public static class ConinListBean {

        private String info;
        private int coin;
        private String created_at;

        public String getInfo() {
            return info;
        }

        public int getCoin() {
            return coin;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
