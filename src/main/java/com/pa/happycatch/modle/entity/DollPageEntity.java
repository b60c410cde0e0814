/*
 * Pairs a doll item list with paging data kept as a raw org.json JSONObject. The constructor sets
 * neither, so both are null until their setters run.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

import org.json.JSONObject;

public class DollPageEntity {
    private JSONObject pages;
    private List<DollItemEntity> goodsList;

    public DollPageEntity() {
    }

    public JSONObject getPages() {
        return pages;
    }

    public void setPages(JSONObject pages) {
        this.pages = pages;
    }

    public List<DollItemEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DollItemEntity> goodsList) {
        this.goodsList = goodsList;
    }
}
