package com.pa.happycatch.modle.entity;

import android.support.v4.app.Fragment;

public class MainTabEntity {

    private Fragment tabFragment;
    private int tabTextId;
    private int tabImgId;

    /**
     * Leaves both ids at 0 and the fragment null.
     */
    public MainTabEntity() {

    }

    /**
     * Argument order is title, image, fragment. Both ids are ints, so swapping arguments swaps
     * the ids without a compile error.
     */
    public MainTabEntity(int titleId, int imgId, Fragment fragment) {
        this.tabFragment = fragment;
        this.tabImgId = imgId;
        this.tabTextId = titleId;
    }

    public int getTabTextId() {
        return tabTextId;
    }

    public void setTabTextId(int tabTextId) {
        this.tabTextId = tabTextId;
    }

    public int getTabImgId() {
        return tabImgId;
    }

    public void setTabImgId(int tabImgId) {
        this.tabImgId = tabImgId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public void setTabFragment(Fragment tabFragment) {
        this.tabFragment = tabFragment;
    }


}
