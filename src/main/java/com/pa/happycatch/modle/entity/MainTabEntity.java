package com.pa.happycatch.modle.entity;

import android.support.v4.app.Fragment;

public class MainTabEntity {

    private Fragment tabFragment;
    private int tabTextId;
    private int tabMsgId;

    /**
     * Leaves both ids at 0 and the fragment null.
     */
    public MainTabEntity() {

    }

    /**
     * Argument order is title, image, fragment. imgId is stored in tabMsgId, so swapping arguments
     * swaps the ids without a compile error.
     */
    public MainTabEntity(int titleId, int imgId, Fragment fragment) {
        this.tabFragment = fragment;
        this.tabMsgId = imgId;
        this.tabTextId = titleId;
    }

    public int getTabTextId() {
        return tabTextId;
    }

    public void setTabTextId(int tabTextId) {
        this.tabTextId = tabTextId;
    }

    public int getTabMsgId() {
        return tabMsgId;
    }

    public void setTabMsgId(int tabMsgId) {
        this.tabMsgId = tabMsgId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public void setTabFragment(Fragment tabFragment) {
        this.tabFragment = tabFragment;
    }


}
