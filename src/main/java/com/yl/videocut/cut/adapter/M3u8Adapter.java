/*
 * Binds each FileItem to a row. The ll_change view is registered as a child click, so its taps go
 * to the adapter's item-child click listener.
 */
package com.yl.videocut.cut.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.yl.videocut.R;

import java.util.List;

/**
 * Rows of local .m3u8 files: name, path and a convert button (ll_change).
 */
public class M3u8Adapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    public M3u8Adapter(List<FileItem> data) {
        super(R.layout.cut_item_m3u8, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        helper.setText(R.id.tv_name, item.getDisplayName());
        helper.setText(R.id.tv_path, item.getPath());
        helper.addOnClickListener(R.id.ll_change);
    }
}
