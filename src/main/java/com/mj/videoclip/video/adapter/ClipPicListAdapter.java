/*
 * Shows one photo thumbnail per row by loading the file at the item's path with Glide. It also
 * offers two standalone formatting helpers, one for byte sizes and one for timestamps in seconds,
 * which convert does not call.
 */
package com.mj.videoclip.video.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.video.OnFileClickListener;
import com.mj.videoclip.video.bean.PhotoInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClipPicListAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    OnFileClickListener listener;

    public ClipPicListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoInfo item) {
        // A null path makes new File throw. That exception, and any other here, is printed and
        // swallowed, so the cover stays empty instead of the list crashing.
        try {
            Glide.with(mContext).load(Uri.fromFile(new File(item.getPath()))).into((ImageView) holder.getView(R.id.iv_cover));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the largest binary unit the size stays below and keeps one decimal. For example, 1536
     * is under 1048576, so 1536 / 1024 = 1.5 gives "1.5KB", while 512 gives "512.0B" and zero
     * returns "0B" at once.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public String getFileLastModifiedTime(long lastModified) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
        // The input is taken as seconds and scaled to milliseconds, and the date is formatted in
        // the device's default time zone.
        cal.setTimeInMillis(lastModified * 1000);
        return dateFormate.format(cal.getTime());
    }
}
