/*
 * Shows the same ad-and-video list as the paging scan adapter, but without paging and with a
 * smaller row. convert routes "f_ad" and "ad" items to a feed ad in the row's container until the
 * first ad succeeds, and binds every other item to thumbnail, file name, duration and favorite
 * icon. Only the favorite and delete icons register child clicks, and the caller tells those two
 * taps apart by view id.
 */
package com.mj.videoclip.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;

public class ClipVideoScanAdapter2 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    /**
     * One flag for the whole adapter: after the first successful ad, later ad rows skip the
     * request.
     */
    private boolean loadAD;
    private Listener listener;

    /**
     * Callback run on each successful ad load.
     */
    public interface Listener {
        void success();
    }

    Activity mActivity;

    public ClipVideoScanAdapter2(int layoutResId, Activity mActivity, Listener listener) {
        super(layoutResId);
        this.mActivity = mActivity;
        this.listener = listener;

    }

    public ClipVideoScanAdapter2(int layoutResId, Activity mActivity) {
        super(layoutResId);
        this.mActivity = mActivity;

    }

    public ClipVideoScanAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoInfo item) {
        // Ad rows at positions 0 to 3 set their ad tag, and rows past 3 cancel it.
        if ("f_ad".equals(item.getType())) {
            //信息流广告
            if (holder.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("clip_f_list_video");
            } else {
                Ad_Feed_Utils.setTag("clip_f_list_video");
            }
        } else if ("ad".equals(item.getType())) {
            //皮顶广告
            if (holder.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("clip_list_video");
            } else {
                Ad_Feed_Utils.setTag("clip_list_video");
            }
        }
        FrameLayout mFrameLayout = holder.getView(R.id.m_feed_container);
        LinearLayout mLinearLayout = holder.getView(R.id.ll_content);
        // The type is tested twice, first for ad tags and then here for layout, so any type other
        // than the two ad values takes the content path.
        if ("f_ad".equals(item.getType())) {
            //信息流广告
            mLinearLayout.setVisibility(View.GONE);
            // The request runs only until some ad row has succeeded; the success callback sets the
            // flag and notifies the listener.
            if (!loadAD) {
                new Ad_Feed_Utils().just_show_ad(mActivity, mFrameLayout, item.getAd(), "clip_f_list_video", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        listener.success();
                        loadAD = true;

                    }
                });
            }

        } else if ("ad".equals(item.getType())) {
            //皮顶广告
            mLinearLayout.setVisibility(View.GONE);
            if (!loadAD) {
                new Ad_Feed_Utils().just_show_ad(mActivity, mFrameLayout, item.getAd(), "clip_list_video", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        listener.success();
                        loadAD = true;
                    }
                });
            }
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
            // A null or non-file path hides the content layout, though text and images are still
            // bound.
            if (item.getPath() == null || !new File(item.getPath()).isFile()) {
                mLinearLayout.setVisibility(View.GONE);
            }
            //加载封面
            if (!TextUtils.isEmpty(item.getThumbPath())) {

                // Either way the cover is loaded from the video path.
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), holder.getView(R.id.iv_thumbPath));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), holder.getView(R.id.iv_thumbPath));
            }
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                holder.setText(R.id.tv_file_name, item.getDisplayName());
            } else {
                holder.setText(R.id.tv_file_name, "");
            }


            //显示时间
            if (!TextUtils.isEmpty(item.getDuration()) && AppUtil.regexIsNumber(item.getDuration())) {

                // Empty durations, or ones that AppUtil.regexIsNumber rejects, fall back to
                // "00:00"; all others are parsed to int and formatted by AppUtil.stringForTime.
                holder.setText(R.id.tv_long_time, AppUtil.stringForTime(Integer.parseInt(item.getDuration())));


            } else {
                holder.setText(R.id.tv_long_time, "00:00");

            }

            // The item's flag picks the checked or plain favorite image, which then gets the same
            // tint as the delete icon.
            if (item.isFavorite()) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite_checked_01, holder.getView(R.id.iv_favorite));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite, holder.getView(R.id.iv_favorite));
            }

            //主题处理  小图标
            ThemeUtils.RenderIcon(holder.getView(R.id.iv_favorite), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            ThemeUtils.RenderIcon(holder.getView(R.id.iv_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));

            //添加监听事件
            holder.addOnClickListener(R.id.iv_favorite);
            // Child ids registered here reach the adapter's child click listener.
            holder.addOnClickListener(R.id.iv_del);


        }
    }

}
