package com.chad.library.adapter.base.loadmore;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, written from its callers: describes the
 * load-more row (its layout and the views shown while loading, on failure and at the end).
 * As in 2.x the adapter shows that row only while a load-more listener is set; nothing in this
 * program sets one, so the row is never shown.
 */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
