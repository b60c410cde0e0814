/*
 * Read-only category record: an int id paired with a display name, with no setters.
 */
package com.pa.happycatch.modle.entity;

/**
 * 首页的娃娃分类。
 */
public class HomeRoomCategoryEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
