/*
 * Holds the title, text, link and image of one share; there are only getters, so the fields are
 * filled by parsing that JSON.
 */
package com.pa.happycatch.modle.entity;

/**
 * 一次分享的内容；网页 10015 也传这个格式的 JSON。
 */
public class ShareInfo {

    private String title;
    private String content;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
