/*
 * Read-only pair of image strings for one post picture, a small one and a normal one.
 */
package com.pa.happycatch.modle.entity;

/**
 * 玩家秀的图片：small 缩略图，normal 原图。
 */
public class PlayerShowImageEntity {

    private String small;
    private String normal;

    public String getSmall() {
        return small;
    }

    public String getNormal() {
        return normal;
    }
}
