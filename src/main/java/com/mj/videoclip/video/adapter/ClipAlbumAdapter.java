/*
 * Binds each album row by setting the album title and filling a horizontal inner RecyclerView with
 * that album's photos through a ClipPicListAdapter. The outer adapter's file listener is handed to
 * every inner adapter, so setListener has to be called before rows bind for them to receive it.
 * Tapping a thumbnail starts Activity_Photo2 with that photo's path.
 */
package com.mj.videoclip.video.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.video.OnFileClickListener;
import com.mj.videoclip.video.activity.Activity_Photo2;
import com.mj.videoclip.video.bean.FileAlbumBean;

import java.util.List;

public class ClipAlbumAdapter extends BaseQuickAdapter<FileAlbumBean, BaseViewHolder> {

    OnFileClickListener listener;

    public ClipAlbumAdapter(List<FileAlbumBean> data) {
        super(R.layout.recy_clip_album_view, data);
    }

    public void setListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileAlbumBean item) {
        holder.setText(R.id.tv_title, item.name);
        RecyclerView mRecyclerView = holder.getView(R.id.recy_item);
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps thumbnails from the album it showed before.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        ClipPicListAdapter mAdapter = new ClipPicListAdapter(R.layout.clip_item_pic_list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this.listener);
        mAdapter.setNewData(item.list);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, Activity_Photo2.class);
                intent.putExtra("type", "custom_selsct");
                // position comes from the inner adapter, whose data was set from item.list, so it
                // indexes that same list.
                intent.putExtra("photos", item.list.get(position).getPath());
                mContext.startActivity(intent);
            }
        });
    }

}
