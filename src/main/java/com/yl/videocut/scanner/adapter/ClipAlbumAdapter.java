/*
 * Lists albums as rows, each with a title and a horizontal strip of its files bound by a fresh
 * ClipPicListAdapter. The video flag and the OnFileClickListener set on this adapter are passed
 * down to every strip. A tap on any file reaches listener.changeSelect with that file's bean.
 */
package com.yl.videocut.scanner.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.scanner.bean.FileAlbumBean;

import java.util.List;

public class ClipAlbumAdapter extends BaseQuickAdapter<FileAlbumBean, BaseViewHolder> {
    boolean isVideo = false;
    OnFileClickListener listener;

    public void setVideo(boolean video) {
        isVideo = video;
        // Rebinding every row makes each album rebuild its inner adapter with the new flag, since
        // the flag is only read in convert.
        notifyDataSetChanged();
    }

    public void setListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public ClipAlbumAdapter(List<FileAlbumBean> data) {
        super(R.layout.recy_cut_album_view, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FileAlbumBean item) {
        helper.setText(R.id.tv_title, item.name);
        RecyclerView recy_item = helper.getView(R.id.recy_item);
        recy_item.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ClipPicListAdapter adapter = new ClipPicListAdapter(R.layout.cut_item_pic_list, isVideo);
        recy_item.setAdapter(adapter);
        adapter.setListener(listener);
        adapter.setNewData(item.list);
        // A tap casts the item to CheckedPhotoBean and hands it to listener, so setListener must
        // run before the user can tap.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckedPhotoBean p = (CheckedPhotoBean) adapter.getItem(position);
                listener.changeSelect(p);
            }
        });
    }
}
