/*
 * Binds CutAudioBean items to list rows. Beans typed "ad" show a feed ad container, and the others
 * show the file name, a duration computed from the path, and a check icon that reflects isChecked.
 * Each binding sets or cancels the "list_video_file" ad tag depending on the row's position. Taps
 * on the delete and choose icons are registered as child clicks, so the adapter's
 * OnItemChildClickListener receives them.
 */
package com.yl.videocut.utils.music;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

public class FileAdapter extends BaseQuickAdapter<CutAudioBean, BaseViewHolder> {
    /**
     * Set only by the two constructors that take an activity, and used as the host for showing
     * ads.
     */
    Activity mActivity;

    /**
     * Becomes true after the first successful ad display. After that, ad rows stop requesting ads.
     */
    private boolean loadAD;
    private Listener listener;

    public FileAdapter(@LayoutRes int layoutResId, Activity activity, Listener listener) {
        super(layoutResId);
        mActivity = activity;
        this.listener = listener;
    }

    /**
     * Called back once an ad display succeeds.
     */
    public interface Listener {
        void success();
    }

    public FileAdapter(@LayoutRes int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    public FileAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder holder, CutAudioBean cutAudioBean) {
        // Positions 0 to 3 set the tag and later positions cancel it, so binding position 5 calls
        // cancelTag.
        if (holder.getAdapterPosition() > 3) {
            Ad_Feed_Utils.cancelTag("list_video_file");
        } else {
            Ad_Feed_Utils.setTag("list_video_file");
        }
        LinearLayout ll = holder.getView(R.id.ll);
        FrameLayout frameLayout = holder.getView(R.id.m_feed_container);
        if ("ad".equals(cutAudioBean.getType())) {
            ll.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            // Ad rows ask for an ad only until one display has succeeded for this adapter.
            if (!loadAD)
                new Ad_Feed_Utils().just_show_ad(mActivity, frameLayout, cutAudioBean.getAd(), "list_video_file", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ads) {
                        listener.success();
                        loadAD = true;
                    }
                });

        } else {
            ll.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            holder.setText(R.id.tv_name, cutAudioBean.getFileName());
            // The second line shows the duration formatted from the file path in the "hm" style.
            holder.setText(R.id.tv_time, AppUtil.stringForTime(cutAudioBean.getPath(), "hm"));
            // Multi-select rows hide delete and show choose. Other types keep whatever visibility
            // the row view already had.
            if ("add_audio".equals(cutAudioBean.getType())) {
                holder.setVisible(R.id.iv_file_del, false);
                holder.setVisible(R.id.iv_choose, true);
            }
            if (cutAudioBean.isChecked()) {
                holder.setImageResource(R.id.iv_choose, R.drawable.vlibrary_icon_checked);
            } else {
                holder.setImageResource(R.id.iv_choose, R.drawable.vlibrary_icon_uncheck);
            }
        }

        // The icon tint is applied on every binding, ad rows included.
        ThemeUtils.RenderIcon(holder.getView(R.id.iv_choose), mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(holder.getView(R.id.iv_photo), mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(holder.getView(R.id.iv_file_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));
        holder.addOnClickListener(R.id.iv_file_del);
        holder.addOnClickListener(R.id.iv_choose);

    }
}
