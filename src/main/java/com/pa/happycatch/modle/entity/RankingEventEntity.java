/*
 * Immutable event carrying one int type, set once in the constructor and never changed.
 */
package com.pa.happycatch.modle.entity;

/**
 * EventBus：切换排行榜页（0 或 1）。
 */
public class RankingEventEntity {

    private int type;

    public RankingEventEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
