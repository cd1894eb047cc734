/*
 * Binds each AudioBean to a list row that shows either a feed ad or a music entry, using one
 * layout that holds both a feed container and a music block. Rows whose ad type equals "f_ad" hide
 * the music block and have Ad_Feed_Utils fill the container with the Activity from the
 * two-argument constructor. Other rows show a thumbnail, title, an artist and album line and a
 * favorite icon, and register the favorite and more icons so taps reach the adapter's item child
 * click listener.
 */
package com.mj.videoclip.main.activity.favorite.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.AudioBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

public class MusicAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    Activity mActivity;
    public MusicAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MusicAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {

        FrameLayout m_feed_container = helper.getView(R.id.m_feed_container);
        LinearLayout ll_music = helper.getView(R.id.ll_music);
        // Calling equals on the literal lets a null ad type fall through to the music branch
        // instead of throwing.
        if ("f_ad".equals(item.getAd_type())) {
            // Both visibilities are set on every bind because a recycled row may last have shown
            // the other kind of item.
            ll_music.setVisibility(View.GONE);
            m_feed_container.setVisibility(View.VISIBLE);
            Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
            // Ad rows use the activity supplied by the two-argument constructor, and a new
            // Ad_Feed_Utils is built on each bind.
            ad_feed_utils.show_ad(mActivity, m_feed_container, "clip_f_music", 16);
        } else {
            ll_music.setVisibility(View.VISIBLE);
            m_feed_container.setVisibility(View.GONE);
            if (item != null) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getBitmap(), Integer.valueOf(R.mipmap.image_music_default), helper.getView(R.id.iv_thumbPath));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), Integer.valueOf(R.mipmap.image_music_default), Integer.valueOf(R.mipmap.image_music_default), helper.getView(R.id.iv_thumbPath));
            }


            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title, item.getTitle());
            } else {
                helper.setText(R.id.tv_title, "");
            }

            if (!TextUtils.isEmpty(item.getArtist()) && !TextUtils.isEmpty(item.getAlbum())) {
                // Unknown parts are stripped from the joined text: artist "<unknown>" with album
                // "Hits" gives "<unknown>-Hits", then "Hits"; if both are "<unknown>", the first
                // replace leaves a single "<unknown>".
                String str = item.getArtist() + "-" + item.getAlbum();
                str = str.replace("-<unknown>", "").replace("<unknown>-", "");
                helper.setText(R.id.tv_artist_album, str);
            } else if (!TextUtils.isEmpty(item.getArtist())) {
                helper.setText(R.id.tv_artist_album, item.getArtist());
            } else if (!TextUtils.isEmpty(item.getAlbum())) {
                helper.setText(R.id.tv_artist_album, item.getAlbum());
            } else {
                helper.setText(R.id.tv_artist_album, "");
            }

            if (item.isFavorite()) {
                GlideLoadUtils.loadResource(MyApplication.getContext(), Integer.valueOf(R.mipmap.image_to_favorite_music_checked), helper.getView(R.id.iv_favorite));
            } else {
                GlideLoadUtils.loadResource(MyApplication.getContext(), Integer.valueOf(R.mipmap.image_to_favorite_music), helper.getView(R.id.iv_favorite));
            }

            // Both icons get the same tint from the ylContentDivIconColor resource, read through
            // the base adapter's mContext.
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_favorite), this.mContext.getResources().getColor(R.color.ylContentDivIconColor));
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_more), this.mContext.getResources().getColor(R.color.ylContentDivIconColor));
            helper.addOnClickListener(R.id.iv_more);
            helper.addOnClickListener(R.id.iv_favorite);
        }


    }
}
