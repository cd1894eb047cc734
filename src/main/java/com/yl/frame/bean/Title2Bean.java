package com.yl.frame.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the page catalogue: the page's id and label.
 */
public class Title2Bean implements MultiItemEntity {
    /**
     * Must differ from TitleBean.TYPE; TargetAdapter picks the entry layout by this value.
     */
    public static final int TYPE = 1;

    /**
     * TargetAdapter.open switches on this id and shows it in the cell.
     */
    public int id;
    public String title;

    public Title2Bean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
