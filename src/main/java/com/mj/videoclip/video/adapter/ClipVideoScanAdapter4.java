/*
 * Binds VideoInfo rows that are either feed ads or local videos. convert first sets or cancels an
 * ad tag based on the row's position, then branches on the item type. Ad rows hide the video
 * layout and hand item.getAd() to Ad_Feed_Utils. Video rows show the thumbnail, trimmed name,
 * duration, date and favorite icon. The loadAD flag is shared by every row: once any ad reports
 * success, the listener is told and no later ad row requests another display.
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
import com.mj.videoclip.utils.DateUtils;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;

public class ClipVideoScanAdapter4 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Activity passed to Ad_Feed_Utils when an ad is shown; the one-argument constructor leaves it
     * null.
     */
    Activity mActivity;

    public interface Listener {
        void success();
    }

    private Listener listener;
    /**
     * Starts false and becomes true only inside an ad success callback, after the listener has
     * been notified; from then on ad rows skip just_show_ad for the rest of this adapter's life.
     */
    private boolean loadAD;

    public ClipVideoScanAdapter4(int layoutResId, Activity mActivity, Listener listener) {
        super(layoutResId);
        this.mActivity = mActivity;
        this.listener = listener;
    }

    public ClipVideoScanAdapter4(int layoutResId, Activity mActivity) {
        super(layoutResId);
        this.mActivity = mActivity;
    }

    public ClipVideoScanAdapter4(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {

        // Only ad rows touch the tag. Adapter positions 0 to 3 call setTag and any later position
        // calls cancelTag. For example, an "f_ad" item at position 2 sets "clip_f_list_video",
        // while one at position 5 cancels it.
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
        // The two ad types differ only in the tag string they pass; each hides the video layout
        // and renders the item's own ad into feedContainer.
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
            // Visibility is reset on every bind because view holders are recycled and may still
            // carry the state left by an ad row.
            ll_content.setVisibility(View.VISIBLE);
            feedContainer.setVisibility(View.GONE);
            // A null path, or one that is not an existing regular file, hides the video layout;
            // the rest of the binding still runs.
            if (item.getPath() == null || !new File(item.getPath()).isFile()) {
                ll_content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getThumbPath())) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), helper.getView(R.id.iv_thumbPath));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getPath(), helper.getView(R.id.iv_thumbPath));
            }
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                // An exact ".mp4" name is kept whole, since stripping it would leave nothing.
                // Otherwise a trailing ".mp4" is cut, so "trip.mp4" shows "trip". "trip.MP4" stays
                // unchanged because endsWith is case-sensitive.
                if (item.getDisplayName().equals(".mp4")) {
                    helper.setText(R.id.tv_file_name, item.getDisplayName());
                } else {
                    if (item.getDisplayName().endsWith(".mp4")) {
                        helper.setText(R.id.tv_file_name, item.getDisplayName().substring(0, item.getDisplayName().length() - 4));
                    } else {
                        helper.setText(R.id.tv_file_name, item.getDisplayName());
                    }
                }
            } else {
                helper.setText(R.id.tv_file_name, "");
            }
            // The numeric check guards parseInt, so a duration of "abc" shows "00:00" instead of
            // throwing.
            if (!TextUtils.isEmpty(item.getDuration()) && AppUtil.regexIsNumber(item.getDuration())) {
                helper.setText(R.id.tv_long_time, AppUtil.stringForTime(Integer.parseInt(item.getDuration())));
            } else {
                helper.setText(R.id.tv_long_time, "00:00");
            }
            // timeStamp2Date formats a non-empty date with the yyyy-MM-dd pattern; an empty date
            // shows the fixed text "2000-01-01".
            if (!TextUtils.isEmpty(item.getDate())) {
                helper.setText(R.id.tv_file_time, DateUtils.timeStamp2Date(item.getDate(), "yyyy-MM-dd"));
            } else {
                helper.setText(R.id.tv_file_time, "2000-01-01");
            }
            // Any exception while loading the favorite icon is printed and swallowed, so the row
            // still finishes binding.
            try {
                if (item.isFavorite()) {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite_checked_01, helper.getView(R.id.iv_favorite));
                } else {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite, helper.getView(R.id.iv_favorite));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_player), mContext.getResources().getColor(R.color.white));
            // Lets taps on the delete icon reach the adapter's child-click listener along with
            // this row's position.
            helper.addOnClickListener(R.id.iv_del);
        }
    }

}
