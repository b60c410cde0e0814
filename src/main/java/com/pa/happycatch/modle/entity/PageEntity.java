/*
 * Paging counts: pageCount and totalCount, both ints that stay 0 when never set.
 */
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

    public int getTotalCount() {
        return totalCount;
    }
}
