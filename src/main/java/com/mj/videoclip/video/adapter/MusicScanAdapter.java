/*
 * Binds AudioBean rows that are feed ads or music tracks. Every bind first sets or cancels the
 * "list_audio" tag by position. "f_ad" rows request a fresh ad through show_ad, and "ad" rows
 * render the item's preloaded ad until any one reports success. Track rows show a cover thumbnail
 * from CoverLoader or a tinted default icon, plus the title, an artist-album line and the favorite
 * state. Taps on the more and favorite icons go to the child-click listener.
 */
package com.mj.videoclip.video.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.AudioBean;
import com.mj.videoclip.video.utils.CoverLoader;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

public class MusicScanAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    /**
     * Passed to Ad_Feed_Utils for ad rows; the one-argument constructor leaves it and listener
     * null.
     */
    Activity mActivity;

    public interface Listener {
        void success();
    }

    private Listener listener;

    public MusicScanAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MusicScanAdapter(int layoutResId, Activity activity, Listener listener) {
        super(layoutResId);
        this.mActivity = activity;
        this.listener = listener;
    }

    /**
     * Shared by all rows and set only in the just_show_ad success callback; it guards "ad" rows
     * but not "f_ad" rows.
     */
    private boolean loadAD = false;

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {

        // Unlike the ad-type checks below, this runs for every row: positions 0 to 3 call setTag,
        // and any later position calls cancelTag.
        if (helper.getAdapterPosition() > 3) {
            Ad_Feed_Utils.cancelTag("list_audio");
        } else {
            Ad_Feed_Utils.setTag("list_audio");
        }

        FrameLayout feedContainer = helper.getView(R.id.m_feed_container);
        LinearLayout ll_music = helper.getView(R.id.ll_music);
        // "f_ad" rows call show_ad with no loadAD check, so each bind of such a row asks for a
        // display again.
        if ("f_ad".equals(item.getAd_type())) {
            ll_music.setVisibility(View.GONE);
            Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
            ad_feed_utils.show_ad(mActivity, feedContainer, "list_audio", 16);
        } else if ("ad".equals(item.getAd_type())) {
            ll_music.setVisibility(View.GONE);
            if (!loadAD) {
                Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
                ad_feed_utils.just_show_ad(mActivity, feedContainer, item.getAd(), "list_audio", new Ad_Feed_Utils.Listener() {
                    @Override
                    public void success(TTFeedAd ad) {
                        listener.success();
                        loadAD = true;
                    }
                });
            }
        } else if (item != null) {
            // Both layouts are set on each bind because recycled holders may come from an ad row.
            ll_music.setVisibility(View.VISIBLE);
            feedContainer.setVisibility(View.GONE);
            // The default icon is tinted, so clearFilter removes a tint a recycled holder may
            // still carry before the real cover is shown.
            Bitmap bitmap = CoverLoader.getInstance().loadThumbnail(item);
            if (bitmap != null) {
                GlideLoadUtils.loadResource(mContext, bitmap, R.mipmap.image_music_default, helper.getView(R.id.iv_thumbPath));
                ThemeUtils.clearFilter(helper.getView(R.id.iv_thumbPath));
            } else {
                helper.setImageResource(R.id.iv_thumbPath, R.mipmap.image_music_default);
                ThemeUtils.RenderIcon(helper.getView(R.id.iv_thumbPath), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title, item.getTitle());
            } else {
                helper.setText(R.id.tv_title, "");
            }
            if (!TextUtils.isEmpty(item.getArtist()) && !TextUtils.isEmpty(item.getAlbum())) {
                // Artist and album are joined with "-" and the placeholder parts are then removed.
                // For example, "Band-<unknown>" becomes "Band", and "<unknown>-<unknown>" loses
                // "-<unknown>" first, leaving "<unknown>".
                helper.setText(R.id.tv_artist_album, (item.getArtist() + "-" + item.getAlbum()).replace("-<unknown>", "").replace("<unknown>-", ""));
            } else if (!TextUtils.isEmpty(item.getArtist())) {
                helper.setText(R.id.tv_artist_album, item.getArtist());
            } else if (!TextUtils.isEmpty(item.getAlbum())) {
                helper.setText(R.id.tv_artist_album, item.getAlbum());
            } else {
                helper.setText(R.id.tv_artist_album, "");
            }
            if (item.isFavorite()) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_to_favorite_check, helper.getView(R.id.iv_favorite));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_to_favorite, helper.getView(R.id.iv_favorite));
            }
            // Tints are applied after the icons are loaded.
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_favorite), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_more), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            // Registers the two icons so the child-click listener receives taps with the row
            // position.
            helper.addOnClickListener(R.id.iv_more);
            helper.addOnClickListener(R.id.iv_favorite);
        }


    }
}
