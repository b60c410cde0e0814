package com.pa.happycatch.modle.entity;

/**
 * 分页信息。
 */
public class PageEntity {

    private int pageCount;
    private int totalCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
