/*
 * Extends a ListArrBean with a selection flag and category selection info, built by copying fields
 * from an existing bean.
 */
package com.pa.happycatch.modle.entity;

public class ExpressDollEntity extends ExpressInfoEntity.ListArrBean {
    private CategorySelectInfo selectInfo;
    private boolean isSelected = false;//默认为没有选择的

    /**
     * Copies sf, id, coin, goods id, image, name and attribute from item, and any other inherited
     * fields keep their defaults. selectInfo stays null, and a null item throws
     * NullPointerException.
     */
    public ExpressDollEntity(ExpressInfoEntity.ListArrBean item) {
        isSelected = false;
        setSf(item.getSf());
        setId(item.getId());
        setCoin(item.getCoin());

        setGoods_id(item.getGoods_id());
        setGoodsImage(item.getGoodsImage());
        setGoodsName(item.getGoodsName());
        setAttribute(item.getAttribute());

    }

    public CategorySelectInfo getSelectInfo() {
        return selectInfo;
    }

    public void setSelectInfo(CategorySelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getSelected() {
        return isSelected;
    }
}
