package com.mj.videoclip.fm.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.main.bean.UrlBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * The link history: rows of type "ad" show a feed ad, the others the link with a delete icon;
 * taps on the link and on the icon go to the item-child-click listener.
 */
public class HistoryPlayAdapter extends BaseQuickAdapter<UrlBean, BaseViewHolder> {

    private Activity mActivity;

    public HistoryPlayAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UrlBean item) {
        FrameLayout m_feed_container = helper.getView(R.id.m_feed_container);
        View ll_url = helper.getView(R.id.ll_url);
        // Rows are recycled, so both views get their visibility on every bind. Otherwise a reused
        // ad row could keep the link hidden.
        if ("ad".equals(item.getType())) {
            ll_url.setVisibility(View.GONE);
            m_feed_container.setVisibility(View.VISIBLE);
            // A new Ad_Feed_Utils is made on each bind, with "url_play" and 16 passed as given.
            new Ad_Feed_Utils().show_ad(mActivity, m_feed_container, "url_play", 16);
        } else {
            ll_url.setVisibility(View.VISIBLE);
            m_feed_container.setVisibility(View.GONE);
            helper.setText(R.id.tv_url_name, item.getName());
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_del), mContext.getResources().getColor(R.color.ylContentDivIconColor));
            // Only link rows register clicks. The listener tells the link from the delete icon by
            // view id.
            helper.addOnClickListener(R.id.tv_url_name, R.id.iv_del);
        }
    }
}
