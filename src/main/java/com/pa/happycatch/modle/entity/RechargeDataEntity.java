/*
 * Pairs a list of recharge entries with page data. Both fields have package access, so
 * same-package code can set them without the setters.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

public class RechargeDataEntity {

    List<RechargeEntity> payList;
    PageEntity pages;

    public List<RechargeEntity> getPayList() {
        return payList;
    }

    public void setPayList(List<RechargeEntity> payList) {
        this.payList = payList;
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }
}
