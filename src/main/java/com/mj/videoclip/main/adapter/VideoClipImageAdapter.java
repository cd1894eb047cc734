/*
 * Feeds a banner with one full-size, center-cropped ImageView per VideoClipDataBean, showing the
 * bean's drawable resource; updateData swaps the whole list and redraws.
 */
package com.mj.videoclip.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.mj.videoclip.main.bean.VideoClipDataBean;
import com.mj.videoclip.main.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VideoClipImageAdapter extends BannerAdapter<VideoClipDataBean, ImageHolder> {

    public VideoClipImageAdapter(List<VideoClipDataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Replaces the contents of the base class's mDatas in place rather than the reference, so that
     * list must be mutable; notifyDataSetChanged then refreshes every page.
     */
    public void updateData(List<VideoClipDataBean> data){
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分类型
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions with CENTER_CROP lets the image fill the banner page,
        // cropping whatever does not fit its aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    //绑定数据
    @Override
    public void onBindView(ImageHolder holder, VideoClipDataBean data, int position, int size) {
       holder.imageView.setImageResource(data.imageRes);
    }
}
