/*
 * Groups two ShareInfo blocks, invite and seccuss, and a CustomMenu list, each exposed through a
 * getter and none through a setter.
 */
package com.pa.happycatch.modle.entity;

import java.util.List;

/**
 * 分享信息：邀请（invite）、抓中后分享（seccuss），以及"我的"页的自定义菜单。
 */
public class ShareEntity {

    private ShareInfo invite;
    private ShareInfo seccuss;
    private List<CustomMenu> menu;

    public ShareInfo getInvite() {
        return invite;
    }

    public ShareInfo getSeccuss() {
        return seccuss;
    }

    public List<CustomMenu> getMenu() {
        return menu;
    }
}
