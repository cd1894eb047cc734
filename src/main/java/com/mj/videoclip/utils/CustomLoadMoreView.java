package com.mj.videoclip.utils;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mj.videoclip.R;

/**
 * The list footer while more rows load: loading, failed (tap to retry) and no more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    /**
     * Each of the three view ids must exist inside vlib_view_load_more. The footer shows one of
     * them per load state.
     */
    @Override
    public int getLayoutId() {
        return R.layout.vlib_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.vlib_load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.vlib_load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.vlib_load_more_end;
    }
}
