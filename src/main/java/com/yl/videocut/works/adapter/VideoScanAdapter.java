/*
 * A BaseQuickAdapter over VideoInfo rows, each built from one layout that holds both an ad
 * container and the video row "ll". convert shows one and hides the other according to the row's
 * type. An ad row's feed ad is rendered through Ad_Feed_Utils until a render succeeds. After that,
 * loadAD stays true for the adapter's life and later binds only show the container. Video rows
 * load a thumbnail from the path, show the file name and the time text, and register the "more"
 * button for child clicks.
 */
package com.yl.videocut.works.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.videocut.works.bean.VideoInfo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;

/**
 * Rows of the video works list: a video (thumbnail, name, length, "more" button) or a feed ad.
 */
public class VideoScanAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    private final Activity mActivity;
    private final Listener listener;
    /**
     * Set on the first successful ad render, and never cleared.
     */
    private boolean loadAD;

    public interface Listener {
        void success();
    }

    public VideoScanAdapter(int layoutResId, Activity activity, Listener listener) {
        super(layoutResId);
        mActivity = activity;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoInfo item) {
        FrameLayout adContainer = holder.getView(R.id.m_feed_container);
        // Holders are recycled, so each branch sets the visibility of both views; otherwise a
        // reused holder could show the wrong part.
        if ("ad".equals(item.getType())) {
            holder.setGone(R.id.ll, false);
            adContainer.setVisibility(View.VISIBLE);
            if (!loadAD) {
                new Ad_Feed_Utils().just_show_ad(mActivity, adContainer, item.getAd(), "list_video", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        loadAD = true;
                        listener.success();
                    }
                });
            }
            return;
        }
        // setGone takes a visible flag: true shows the video row here, just as false hid it for
        // ads.
        holder.setGone(R.id.ll, true);
        adContainer.setVisibility(View.GONE);
        GlideLoadUtils.loadResource(mContext, item.getPath(), holder.getView(R.id.iv_photo));
        holder.setText(R.id.tv_name, new File(item.getPath()).getName());
        holder.setText(R.id.tv_time, AppUtil.stringForTime(item.getPath(), "hm"));
        // Clicks on the "more" button reach the child-click listener that the owning screen sets
        // on this adapter.
        holder.addOnClickListener(R.id.iv_more_h);
    }
}
