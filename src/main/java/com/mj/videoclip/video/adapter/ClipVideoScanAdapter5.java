/*
 * Binds VideoInfo rows that are either feed ads or local videos, using a position-based ad tag and
 * a loadAD flag shared across all rows. Ad rows hide the video layout and pass item.getAd() to
 * Ad_Feed_Utils; the first successful display notifies the listener and stops further ad requests.
 * Video rows show the thumbnail, the full display name, an optional more-actions panel, the
 * favorite icon and seven clickable areas. Each time a row attaches to the window, its title gets
 * focus and selected state.
 */
package com.mj.videoclip.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;

public class ClipVideoScanAdapter5 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Activity handed to Ad_Feed_Utils; the one-argument constructor leaves it and listener null.
     */
    Activity mActivity;

    public interface Listener {
        void success();
    }

    private Listener listener;
    /**
     * Set to true only by an ad success callback; once true, no ad row in this adapter calls
     * just_show_ad again.
     */
    private boolean loadAD;

    public ClipVideoScanAdapter5(int layoutResId, Activity mActivity, Listener listener) {
        super(layoutResId);
        this.mActivity = mActivity;
        this.listener = listener;
    }

    public ClipVideoScanAdapter5(int layoutResId, Activity mActivity) {
        super(layoutResId);
        this.mActivity = mActivity;
    }

    public ClipVideoScanAdapter5(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {

        // Ad rows at adapter positions 0 to 3 call setTag; later positions call cancelTag. Video
        // rows leave the tag unchanged.
        if ("f_ad".equals(item.getType())) {
            if (helper.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("clip_f_list_video");
            } else {
                Ad_Feed_Utils.setTag("clip_f_list_video");
            }
        } else if ("ad".equals(item.getType())) {
            if (helper.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("clip_list_video");
            } else {
                Ad_Feed_Utils.setTag("clip_list_video");
            }
        }

        FrameLayout feedContainer = helper.getView(R.id.m_feed_container);
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        if ("f_ad".equals(item.getType())) {
            ll_content.setVisibility(View.GONE);
            if (!loadAD) {
                Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
                ad_feed_utils.just_show_ad(mActivity, feedContainer, item.getAd(), "clip_f_list_video", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        listener.success();
                        loadAD = true;
                    }
                });
            }
        } else if ("ad".equals(item.getType())) {
            ll_content.setVisibility(View.GONE);
            if (!loadAD) {
                Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
                ad_feed_utils.just_show_ad(mActivity, feedContainer, item.getAd(), "clip_list_video", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        listener.success();
                        loadAD = true;
                    }
                });
            }
        } else {
            // Visibility is set explicitly on each bind so a holder recycled from an ad row shows
            // its video layout again.
            ll_content.setVisibility(View.VISIBLE);
            feedContainer.setVisibility(View.GONE);
            // A missing path or a path that is not a regular file hides the video layout.
            if (item.getPath() == null || !new File(item.getPath()).isFile()) {
                ll_content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getThumbPath())) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), helper.getView(R.id.iv_thumbPath));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), helper.getView(R.id.iv_thumbPath));
            }

            // The name is shown whole, extension included; a null or empty name clears the text
            // left by a recycled row.
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                helper.setText(R.id.tv_title, item.getDisplayName());
            } else {
                helper.setText(R.id.tv_title, "");
            }

            // setGone with false sets the panel to GONE, so only items with isOnClick true show
            // the more-actions panel.
            if (item.isOnClick()) {
                helper.setVisible(R.id.ll_more, true);
            } else {
                helper.setGone(R.id.ll_more, false);
            }
            if (item.isFavorite()) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite_checked_01, helper.getView(R.id.iv_favorite));
            } else {

                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite, helper.getView(R.id.iv_favorite));
            }
            // Each registered id routes taps to the adapter's child-click listener, which tells
            // the areas apart by view id.
            helper.addOnClickListener(R.id.rl_video);
            helper.addOnClickListener(R.id.ll_del);
            helper.addOnClickListener(R.id.ll_update_name);
            helper.addOnClickListener(R.id.iv_more_h);
            helper.addOnClickListener(R.id.ll_more_h);
            helper.addOnClickListener(R.id.ll_encrypt);
            helper.addOnClickListener(R.id.ll_favorite);
        }

    }

    /**
     * Runs on every attach, including for recycled holders. It makes the title focusable and
     * selected; a selected TextView is what allows marquee ellipsizing to scroll when the layout
     * asks for it.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TextView textView = holder.getView(R.id.tv_title);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setSelected(true);
        textView.requestFocusFromTouch();
    }
}
