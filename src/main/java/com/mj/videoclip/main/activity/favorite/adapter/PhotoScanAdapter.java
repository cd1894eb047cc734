/*
 * Binds PhotoInfo items into a grid of square cells whose side is the width given to the
 * constructor. Each photo is loaded by its path through GlideLoadUtils, and the checked icon is
 * set up as a child click target.
 */
package com.mj.videoclip.main.activity.favorite.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.vlibrary.utils.GlideLoadUtils;

public class PhotoScanAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    int width;

    public PhotoScanAdapter(int layoutResId, int width) {
        super(layoutResId);
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        // Width and height are both set to width on every bind, so each cell stays square whatever
        // the layout file declares; the unit is whatever the caller passed.
        RelativeLayout rl = helper.getView(R.id.rl);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = width;
        params.height = width;
        rl.setLayoutParams(params);
        if (!TextUtils.isEmpty(item.getPath())) {
            GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), helper.getView(R.id.iv_favorite_photo));
        } else {
            GlideLoadUtils.loadResource(MyApplication.getContext(), "", helper.getView(R.id.iv_favorite_photo));
        }

        helper.addOnClickListener(R.id.iv_favorite_checked);
    }
}
