/*
 * Backs a paged list of videos in which every page inflates vc_slide_vp_layout into a
 * RecyclerItemNormalHolder. Binding hands that holder its position, the whole item list and this
 * adapter, and the holder does all per-page work. Attach and detach only log 1-based page numbers.
 */
package com.mj.videoclip.video.vcvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.R;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.mj.videoclip.video.vcvp.holder.RecyclerItemNormalHolder;
import com.yl.vlibrary.utils.LogK;

import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewPagerAdapter";
    /**
     * The list is stored as given, not copied, so getItemCount and onBind see any changes the
     * caller makes to it. It must not be null.
     */
    private List<SlideVideo> itemDataList = null;
    private Context context = null;

    public ViewPagerAdapter(Context context, List<SlideVideo> itemDataList) {
        this.itemDataList = itemDataList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vc_slide_vp_layout, parent, false);
        return new RecyclerItemNormalHolder(context, view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getAdapterPosition returns -1 when the holder is no longer bound, so in that case this
        // logs page 0.
        LogK.e("View 离屏 " + "第" + (holder.getAdapterPosition() + 1) + "页");
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogK.e("View 加入屏幕 " + "第" + (holder.getAdapterPosition() + 1) + "页");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        final RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) holder;

        recyclerItemNormalHolder.setRecyclerBaseAdapter(this);
        recyclerItemNormalHolder.onBind(position, itemDataList);

    }

    @Override
    public int getItemCount() {
        return this.itemDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single constant view type, so any recycled holder fits any page.
        return 1;
    }


}
