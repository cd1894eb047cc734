/*
 * Binds one file of an album strip: a cover loaded by Glide from the file path, a checked or
 * unchecked icon from is_check, and, for videos, a duration label. It also offers two formatting
 * helpers, one for byte counts and one for timestamps in seconds, which convert does not call.
 */
package com.yl.videocut.scanner.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClipPicListAdapter extends BaseQuickAdapter<CheckedPhotoBean, BaseViewHolder> {

    boolean isVideo = false;
    OnFileClickListener listener;

    public void setListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public ClipPicListAdapter(int layoutResId, boolean isVide) {
        super(layoutResId);
        this.isVideo = isVide;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckedPhotoBean bean) {
        // Any failure while binding is logged, and the row keeps whatever was set before the
        // failure.
        try {
            Glide.with(mContext).load(Uri.fromFile(new File(bean.get_path()))).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setImageResource(R.id.iv_checked, bean.is_check() ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_checked), mContext.getResources().getColor(R.color.ylContentIconColor));
            // setGone shows the duration row only when isVideo is true and hides it otherwise. The
            // duration string is parsed as an int for stringForTime; a missing or non-numeric
            // value is caught and shown as "00:00".
            helper.setGone(R.id.ll_duration, isVideo);
            if (isVideo) {
                try {
                    helper.setText(R.id.tv_duration, AppUtil.stringForTime(Integer.parseInt(bean.getDuration())));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_duration, "00:00");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        // Units step by 1024: below 1024 gives B, below 1024² KB, below 1024³ MB, else GB, each
        // with one decimal. For example, 1536 gives 1536/1024 = 1.5, so "1.5KB". Zero returns "0B"
        // early, while 500 gives "500.0B".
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

    public String getFileLastModifiedTime(long time) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd");//可以方便地修改日期格式
        // time is taken in seconds and multiplied by 1000 for the millisecond Calendar. The date
        // is formatted in the device's default time zone.
        cal.setTimeInMillis(time * 1000l);
        String date = formatter.format(cal.getTime());
        return date;
    }
}
