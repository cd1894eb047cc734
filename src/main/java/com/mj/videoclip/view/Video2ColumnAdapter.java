package com.mj.videoclip.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.utils.GlideLoadUtils;

/**
 * Two-column video cells: thumbnail, name, favourite mark and the "more" button. With paging on,
 * pageCount cells a page are shown; the last shown cell spans both columns and carries 加载更多
 * while more remain.
 */
public class Video2ColumnAdapter extends BaseQuickAdapter<SlideVideo, BaseViewHolder> {
    int page = 1;
    /**
     * Cells per page; with 45 items, page 2 shows min(45, 40) = 40 cells and page 3 shows all 45.
     */
    int pageCount = 20;
    boolean shouldPaging = false;

    public Video2ColumnAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }

    @Override
    public int getItemCount() {
        // Without paging, every item shows and page is ignored.
        return shouldPaging ? Math.min(mData.size(), page * pageCount) : mData.size();
    }

    /** The cell that carries 加载更多. */
    public boolean isPageItem(int position) {
        // True only for the last shown cell, and only while items remain hidden; on the final page
        // it is false.
        return shouldPaging && position == getItemCount() - 1 && mData.size() > getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, SlideVideo item) {
        GlideLoadUtils.loadResource(MyApplication.getContext(), item.getVideoUrl(), helper.getView(R.id.iv_thumbPath));
        helper.setText(R.id.tv_title, item.getVideoName() == null ? "" : item.getVideoName());
        helper.setImageResource(R.id.iv_favorite, item.isFavorite() ? R.mipmap.image_favorite_checked_01 : R.mipmap.image_favorite);
        helper.addOnClickListener(R.id.iv_more_h);
        // During layout changes getAdapterPosition can be -1, which never matches the last cell.
        helper.setGone(R.id.tv_load_more, isPageItem(helper.getAdapterPosition()));
        helper.setOnClickListener(R.id.tv_load_more, v -> {
            // page grows with each tap, but getItemCount caps the count at the data size.
            page++;
            notifyDataSetChanged();
        });
    }
}
