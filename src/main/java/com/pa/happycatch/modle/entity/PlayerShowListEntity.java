/*
 * Holds a list of player shows and its page data. The constructor starts both as empty objects, so
 * the getters return non-null unless a setter is given null.
 */
package com.pa.happycatch.modle.entity;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowListEntity {
    private List<PlayerShowEntity> showList;
    private PageEntity pages;

    public PlayerShowListEntity(){
        showList = new ArrayList<>();
        pages = new PageEntity();
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public List<PlayerShowEntity> getShowList() {
        return showList;
    }

    public void setShowList(List<PlayerShowEntity> showList) {
        this.showList = showList;
    }
}
