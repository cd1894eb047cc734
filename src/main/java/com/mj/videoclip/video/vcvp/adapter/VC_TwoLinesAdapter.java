/*
 * Binds SlideVideo rows into one layout that holds both a feed-ad container and a video card,
 * showing one and hiding the other for each row. Rows whose video type is "f_ad" or "ad" render
 * their attached ad through Ad_Feed_Utils under a tag for that type, and each successful render is
 * reported to the owner's Listener. Any other row shows its thumbnail, title, favourite icon and
 * action buttons, and taps on those buttons reach the owner through the base adapter's child-click
 * listener.
 */
package com.mj.videoclip.video.vcvp.adapter;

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
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

public class VC_TwoLinesAdapter extends BaseQuickAdapter<SlideVideo, BaseViewHolder> {

    Activity mActivity;
    private Listener listener;

    public VC_TwoLinesAdapter(int layoutResId, Activity activity, Listener listener) {
        super(layoutResId);
        this.mActivity = activity;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SlideVideo item) {
        // Rows at adapter positions 0 to 3 call setTag with their type's tag, and rows from
        // position 4 on call cancelTag. Rows of any other type touch neither tag.
        if ("f_ad".equals(item.getVideoType())) {
            if (helper.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("f_list_video");
            } else {
                Ad_Feed_Utils.setTag("f_list_video");
            }
        } else if ("ad".equals(item.getVideoType())) {
            if (helper.getAdapterPosition() > 3) {
                Ad_Feed_Utils.cancelTag("list_video");
            } else {
                Ad_Feed_Utils.setTag("list_video");
            }
        }
        FrameLayout ll_content = helper.getView(R.id.m_feed_container);
        LinearLayout ll_video_content = helper.getView(R.id.ll_content);

        if ("f_ad".equals(item.getVideoType())) {
            ll_video_content.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            // A new Ad_Feed_Utils is created on every bind. The loaded ad passed to success is
            // dropped, and only the no-argument callback is forwarded.
            new Ad_Feed_Utils().just_show_ad(mActivity, ll_content, item.getAd(), "f_list_video", new Ad_Feed_Utils.Listener() {
                @Override
                public void success(TTFeedAd ad) {
                    listener.success();
                }
            });
        } else if ("ad".equals(item.getVideoType())) {
            ll_video_content.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

            new Ad_Feed_Utils().just_show_ad(mActivity, ll_content, item.getAd(), "list_video", new Ad_Feed_Utils.Listener() {
                @Override
                public void success(TTFeedAd ad) {
                    listener.success();
                }
            });
        } else {
            if (item != null) {
                ll_video_content.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                // The video URL itself is handed to the image loader as the thumbnail source.
                GlideLoadUtils.loadResource(MyApplication.getContext(), item.getVideoUrl(), helper.getView(R.id.iv_thumbPath));
                if (!TextUtils.isEmpty(item.getVideoName())) {
                    helper.setText(R.id.tv_title, item.getVideoName());
                } else {
                    helper.setText(R.id.tv_title, "");
                }
                // ll_more is visible only while the item reports isOnClick. Otherwise it is set to
                // GONE rather than INVISIBLE, so it takes no space.
                if (item.isOnClick()) {
                    helper.setVisible(R.id.ll_more, true);
                } else {
                    helper.setGone(R.id.ll_more, false);
                }
                if (item.isFavorite()) {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), Integer.valueOf(R.mipmap.image_favorite_checked_01), helper.getView(R.id.iv_favorite));
                } else {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), Integer.valueOf(R.mipmap.image_favorite), helper.getView(R.id.iv_favorite));
                }
                // Each id is registered with the base adapter, which forwards clicks on it, with
                // the row position, to the adapter's item-child click listener.
                helper.addOnClickListener(R.id.ll_del);
                helper.addOnClickListener(R.id.ll_update_name);
                helper.addOnClickListener(R.id.iv_more_h);
                helper.addOnClickListener(R.id.ll_more_h);
                helper.addOnClickListener(R.id.ll_encrypt);
                helper.addOnClickListener(R.id.ll_favorite);
                // The more icon is tinted with the ylContentDivIconColor colour on every bind.
                ThemeUtils.RenderIcon(helper.getView(R.id.iv_more_h), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            }
        }

    }

    /**
     * The owner supplies this at construction. success fires whenever Ad_Feed_Utils reports
     * success for an ad row of either type.
     */
    public interface Listener {
        public void success();
    }
}
