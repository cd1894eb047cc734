/*
 * Lists videos with inline feed ads and optional client-side paging. convert branches on the
 * item's type: "f_ad" and "ad" rows hide the content layout and request a feed ad into the row's
 * container until the first ad succeeds, while all other rows bind thumbnail, title, duration,
 * favorite state, themed icons and child click ids. When paging is on, getItemCount caps the
 * visible rows at page * pageCount, and a load-more button on the last visible row raises page and
 * rebinds the list. The listener is told each time an ad loads successfully.
 */
package com.mj.videoclip.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.mclibrary.utils.currency.Utils;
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

public class ClipVideoScanAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    /**
     * Shared by every row: once any ad reports success, no later ad row in this adapter starts a
     * load.
     */
    private boolean loadAD;
    private Listener listener;
    // 展示 总数
    int page = 1;
    /**
     * page, just above, counts pages revealed so far and only grows through the load-more button;
     * pageCount is the number of rows per page.
     */
    int pageCount = 20;
    boolean shouldPaging = false;

    @Override
    public int getItemCount() {
        // With 45 items and pageCount 20, page 1 shows 20 rows, page 2 shows 40, and page 3 is
        // capped at the list size of 45.
        if (shouldPaging) {
            if (mData == null || mData.size() == 0) {
                return 0;
            } else {
                if (mData.size() < page * pageCount) {
                    return mData.size();
                } else {
                    return page * pageCount;
                }
            }
        }
        if (Utils.isEmptyList(mData))
            return 0;
        return mData.size();

    }

    /**
     * When false, getItemCount reports the whole list and convert wires no load-more button.
     */
    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }

    /**
     * Callback run after an ad row reports a successful load.
     */
    public interface Listener {
        void success();
    }

    Activity mActivity;

    public ClipVideoScanAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ClipVideoScanAdapter(int layoutResId, Activity mActivity) {
        super(layoutResId);
        this.mActivity = mActivity;

    }

    public ClipVideoScanAdapter(int layoutResId, Activity mActivity, Listener listener) {
        super(layoutResId);
        this.mActivity = mActivity;
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder holder, VideoInfo item) {
        // Ad rows at adapter positions 0 to 3 set their ad tag, and those further down cancel it,
        // so only ads near the top keep the tag.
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
        if ("f_ad".equals(item.getType())) {
            //信息流广告
            mLinearLayout.setVisibility(View.GONE);
            // The ad is requested only while no ad has succeeded yet; after that, rebinding an ad
            // row leaves its container as it is.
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
            // A row whose path is null or not an existing regular file still gets its bindings,
            // but its content layout is hidden.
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
                holder.setText(R.id.tv_title, item.getDisplayName());
            } else {
                holder.setText(R.id.tv_title, "");
            }
            if (item.isOnClick()) {
                holder.setVisible(R.id.ll_more, true);

            } else {
                // setGone with false removes the more panel from layout instead of leaving blank
                // space.
                holder.setGone(R.id.ll_more, false);

            }
            //显示时间
            if (!TextUtils.isEmpty(item.getDuration()) && AppUtil.regexIsNumber(item.getDuration())) {

                // Only a non-empty duration that AppUtil.regexIsNumber accepts reaches this parse;
                // anything else shows "00:00".
                holder.setText(R.id.tv_long_time, AppUtil.stringForTime(Integer.parseInt(item.getDuration())));


            } else {
                holder.setText(R.id.tv_long_time, "00:00");

            }
            //主题处理  小图标
            ThemeUtils.RenderIcon(holder.getView(R.id.iv_encrypt), mContext.getResources().getColor(R.color.ylContentDivIconColor));

            ThemeUtils.RenderIcon(holder.getView(R.id.iv_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            ThemeUtils.RenderIcon(holder.getView(R.id.iv_rename), mContext.getResources().getColor(R.color.ylContentDivIconColor));


            ThemeUtils.RenderIcon(holder.getView(R.id.iv_more_h), mContext.getResources().getColor(R.color.white));
            ThemeUtils.RenderIcon(holder.getView(R.id.iv_player), mContext.getResources().getColor(R.color.white));

            // Only layouts that contain a favorite icon bind one; the item's flag picks the
            // checked or plain image, and both get the same tint.
            if (holder.getView(R.id.iv_favorite) != null) {
                if (item.isFavorite()) {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite_checked_01, holder.getView(R.id.iv_favorite));
                    ThemeUtils.RenderIcon(holder.getView(R.id.iv_favorite), mContext.getResources().getColor(R.color.ylContentDivIconColor));

                } else {
                    GlideLoadUtils.loadResource(MyApplication.getContext(), R.mipmap.image_favorite, holder.getView(R.id.iv_favorite));
                    ThemeUtils.RenderIcon(holder.getView(R.id.iv_favorite), mContext.getResources().getColor(R.color.ylContentDivIconColor));

                }
            }

            //添加监听事件
            holder.addOnClickListener(R.id.rl_video);
            // These ids route taps to the adapter's child click listener, where the caller tells
            // them apart by view id.
            holder.addOnClickListener(R.id.ll_del);
            holder.addOnClickListener(R.id.ll_update_name);
            holder.addOnClickListener(R.id.iv_more_h);
            holder.addOnClickListener(R.id.ll_more_h);
            holder.addOnClickListener(R.id.ll_encrypt);
            holder.addOnClickListener(R.id.ll_favorite);

            if (shouldPaging) {
                // The button shows only on the last visible row and only while more items lie past
                // it. With 45 items on page 1 it appears at position 19, since 20 == 19 + 1 and 45
                // > 20.
                holder.setGone(R.id.tv_load_more, getItemCount() == holder.getAdapterPosition() + 1 && mData.size() > getItemCount() && shouldPaging ? true : false);
                holder.setOnClickListener(R.id.tv_load_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revealing one more page changes getItemCount, so the whole list is
                        // rebound to add rows and move the button.
                        page++;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }
}
