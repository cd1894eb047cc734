/*
 * Shows a list of Bitmap thumbnails, loading each one into its item's image view through
 * GlideLoadUtils.
 */
package com.yl.videocut.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.videocut.app.CutApp;
import com.yl.vlibrary.utils.GlideLoadUtils;

public class ThumbnailAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    private Point mPoint = new Point(0, 0);

    public ThumbnailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        // A null bitmap is skipped, and nothing is loaded for that item.
        if (item!=null){
            GlideLoadUtils.loadResource(CutApp.getContext(),item,helper.getView(R.id.iv));
        }
    }
}
