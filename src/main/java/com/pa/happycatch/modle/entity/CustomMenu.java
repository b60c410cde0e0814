/*
 * Title and url pair for one custom menu entry, filled by Gson.
 */
package com.pa.happycatch.modle.entity;

/**
 * "我的"页里的自定义菜单，点击用网页打开 url。
 */
public class CustomMenu {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
