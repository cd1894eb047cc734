package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, written from its callers: an item of a
 * BaseMultiItemQuickAdapter, whose type picks the row layout given to addItemType.
 */
public interface MultiItemEntity {

    int getItemType();
}
