/*
 * Binds each CheckedPhotoBean to a thumbnail loaded from its path, plus a close icon tinted with
 * the content icon color.
 */
package com.yl.videocut.scanner.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.videocut.app.CutApp;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

public class CheckedPhotoAdapter extends BaseQuickAdapter<CheckedPhotoBean, BaseViewHolder> {

    public CheckedPhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckedPhotoBean item) {
        ImageView iv_photo_checked = helper.getView(R.id.iv_photo_checked);
        GlideLoadUtils.loadResource(CutApp.getContext(), item.get_path(), iv_photo_checked);
        // Registering iv_close as a child click sends taps on it to the adapter's item-child click
        // listener instead of the whole-item listener.
        helper.addOnClickListener(R.id.iv_close);
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_close), mContext.getResources().getColor(R.color.ylContentIconColor));
    }


}
