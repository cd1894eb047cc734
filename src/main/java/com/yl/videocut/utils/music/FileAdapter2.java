/*
 * Row adapter for the audio chooser. It works like FileAdapter, but it fills the second line with
 * artist and album and shows a cover thumbnail. "ad" beans show a feed ad once per adapter, and
 * every other bean shows its name, subtitle, cover and a check icon that follows isChecked. Taps
 * on the delete and choose icons go to the listener set by the activity, which updates its
 * selection and calls notifyItemChanged so this method draws the new state.
 */
package com.yl.videocut.utils.music;

import com.mj.videoclip.video.utils.CoverLoader;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

public class FileAdapter2 extends BaseQuickAdapter<CutAudioBean, BaseViewHolder> {
    Activity mActivity;

    /**
     * Set after the first successful ad, so later ad rows skip the request.
     */
    private boolean loadAD;
    private Listener listener;

    public FileAdapter2(@LayoutRes int layoutResId, Activity activity, Listener listener) {
        super(layoutResId);
        mActivity = activity;
        this.listener = listener;
    }

    public interface Listener {
        void success();
    }

    public FileAdapter2(@LayoutRes int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    public FileAdapter2(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder holder, CutAudioBean cutAudioBean) {
        // Rows at positions 0 to 3 set the "list_video_file" tag, and lower rows cancel it.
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
            // An ad is requested only until one succeeds.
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
            // With both fields present, any "<unknown>" part is removed. For artist "<unknown>"
            // and album "Hits", "<unknown>-Hits" becomes "Hits". When both are "<unknown>", only
            // the "-<unknown>" cut applies, leaving "<unknown>".
            if (!TextUtils.isEmpty(cutAudioBean.getArtist()) && !TextUtils.isEmpty(cutAudioBean.getAlbum())) {
                holder.setText(R.id.tv_time, (cutAudioBean.getArtist() + "-" + cutAudioBean.getAlbum()).replace("-<unknown>", "").replace("<unknown>-", ""));
            } else if (!TextUtils.isEmpty(cutAudioBean.getArtist())) {
                holder.setText(R.id.tv_time, cutAudioBean.getArtist());
            } else if (!TextUtils.isEmpty(cutAudioBean.getAlbum())) {
                holder.setText(R.id.tv_time, cutAudioBean.getAlbum());
            } else {
                // Setting an empty text clears any subtitle left over from a recycled row.
                holder.setText(R.id.tv_time, "");
            }

            if (cutAudioBean != null) {
                // A missing thumbnail gets the tinted placeholder. A found one is loaded through
                // Glide with the same placeholder, and the tint is cleared so the cover keeps its
                // own colors.
                Bitmap bitmap = CoverLoader.getInstance().loadThumbnail(cutAudioBean);
                if (bitmap == null) {
                    holder.setImageResource(R.id.iv_photo, R.mipmap.cut_music_2);
                    ThemeUtils.RenderIcon(holder.getView(R.id.iv_photo), mContext.getResources().getColor(R.color.ylContentDivIconColor));
                } else {
                    GlideLoadUtils.loadResource(mContext, bitmap, R.mipmap.cut_music_2, (ImageView) (holder.getView(R.id.iv_photo)));
                    ThemeUtils.clearFilter(holder.getView(R.id.iv_photo));
                }

            } else {
                holder.setImageResource(R.id.iv_photo, R.mipmap.cut_music_2);
                ThemeUtils.RenderIcon(holder.getView(R.id.iv_photo), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            }

            // Multi-select rows hide delete and show the choose icon.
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

        // The icons are registered as child clicks on every binding, so the activity's listener
        // receives taps on delete and choose.
        holder.addOnClickListener(R.id.iv_file_del);
        holder.addOnClickListener(R.id.iv_choose);
        ThemeUtils.RenderIcon(holder.getView(R.id.iv_file_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(holder.getView(R.id.iv_choose), mContext.getResources().getColor(R.color.ylContentDivIconColor));

    }
}
