package com.yl.frame.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group of the page catalogue; its entries show when it is expanded.
 */
public class TitleBean extends AbstractExpandableItem<Title2Bean> implements MultiItemEntity {
    /**
     * The group layout key in TargetAdapter; it must differ from Title2Bean.TYPE.
     */
    public static final int TYPE = 0;

    public String title;

    public TitleBean(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        // The top level of the expandable tree; its Title2Bean children appear beneath it when
        // expanded.
        return 0;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
