/*
 * Backs a GridView of photos or videos that the user can pick up to a limit. getView binds each
 * cell through a recycled ViewHolder. Taps on the cell's check icon go to toAddOrCut, as do taps
 * on the image when no type is set and a listener exists. toAddOrCut flips the bean's is_check
 * flag, updates the icon and reports the change to NotifyListener. The running pick count is a
 * static field, so every GridListAdapter instance shares it rather than keeping one per grid.
 */
package com.yl.videocut.scanner.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.scanner.view.CustomImageView;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

public class GridListAdapter extends BaseAdapter {
    /**
     * Static pick count that every instance reads and changes. Only toAddOrCut moves it, by one at
     * a time, between 0 and checked_count.
     */
    public static int check_count_current = 0;
    private List<CheckedPhotoBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Upper limit on picks for this adapter. Only the listener constructor sets it; the other
     * constructors leave it at 0.
     */
    private int checked_count;
    private Point mPoint = new Point(0, 0);
    private GridView mGridView;
    private String type;
    /**
     * Video durations read at the same index as list, as values whose string form parses to an
     * int.
     */
    List durations;
    private boolean isVideo = false;
    private NotifyListener listener;

    public GridListAdapter(Context context) {
        this.mContext = context;
    }

    public GridListAdapter(Context context, List<CheckedPhotoBean> list, GridView mGridView,
                           int checked_count, NotifyListener listener) {
        this.mContext = context;
        this.list = list;
        this.mGridView = mGridView;
        this.listener = listener;
        this.checked_count = checked_count;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Typed mode with no listener: image taps go to the two-argument loadResource call, and
     * getView hides the check icon.
     */
    public GridListAdapter(Context context, List<CheckedPhotoBean> list, GridView mGridView, String type) {
        this.mContext = context;
        this.list = list;
        this.mGridView = mGridView;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setNotifyListener(NotifyListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns the duration row on or off for all cells and redraws. When video is true, durations
     * must hold an entry for each position in list.
     */
    public void setVideo(boolean video, List durations) {
        isVideo = video;
        this.durations = durations;
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        String path = list.get(position).get_path();
        // A new row inflates the layout and caches its views in a ViewHolder tag, while a recycled
        // row reuses them. Every value that varies by position is therefore set below on both
        // paths.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_photo_scan_mult, null);
            holder = new ViewHolder();
            holder.mImageView = view.findViewById(R.id.iv_photo);
            holder.mTextView = view.findViewById(R.id.tv_time);
            holder.llDuration = view.findViewById(R.id.ll_duration);
            holder.tvDuration = view.findViewById(R.id.tv_duration);
            holder.mPhotoCheck = view.findViewById(R.id.iv_photo_scan_check);
            holder.mImageView.setOnMeasureListener(new CustomImageView.OnMeasureListener() {
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (isVideo) {
            holder.llDuration.setVisibility(View.VISIBLE);
            try {
                // Appending "" turns any element into a string before parsing. A non-numeric value
                // throws NumberFormatException and the label shows "00:00".
                holder.tvDuration.setText(AppUtil.stringForTime(Integer.parseInt(durations.get(position) + "")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.tvDuration.setText("00:00");
            }
        } else {
            holder.llDuration.setVisibility(View.GONE);
        }
        GlideLoadUtils.loadResource(mContext, path, holder.mImageView);
        if (list.get(position).is_check()) {
            holder.mPhotoCheck.setImageDrawable(mContext.getDrawable(R.drawable.vlibrary_icon_checked));
        } else {
            holder.mPhotoCheck.setImageDrawable(mContext.getDrawable(R.drawable.vlibrary_icon_uncheck));
        }
        ThemeUtils.RenderIcon(holder.mPhotoCheck,mContext.getResources().getColor(R.color.ylContentIconColor));
        final ViewHolder finalHolder = holder;
        // The listeners are replaced on every bind, so a recycled view always acts on the position
        // it now shows.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type == null && listener != null) {
                    toAddOrCut(position, finalHolder.mPhotoCheck);
                } else {
                    GlideLoadUtils.loadResource(mContext, list.get(position).get_path());
                }
            }
        });
        holder.mPhotoCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toAddOrCut(position, finalHolder.mPhotoCheck);
            }
        });
        if (type != null && listener == null) {
            holder.mPhotoCheck.setVisibility(View.GONE);
        }
        return view;
    }

    public void toAddOrCut(int position, ImageView mPhotoCheck) {
        // Unpicking needs a positive count, and picking needs the count below checked_count. With
        // a limit of 3, picks at counts 0, 1 and 2 succeed and raise the count to 3. A fourth pick
        // shows the "最多只能选择3个" toast and changes nothing. The listener gets type 1 for a removal
        // and type 0 for an addition, always with is_update true.
        if (list.get(position).is_check()) {
            if (check_count_current > 0) {
                check_count_current--;
                CheckedPhotoBean vb = list.get(position);
                vb.set_check(false);
                list.set(position, vb);
                mPhotoCheck.setImageDrawable(mContext.getDrawable(R.drawable.vlibrary_icon_uncheck));
                listener.notify(true, 1, list.get(position));
            }
        } else {
            if (check_count_current < checked_count) {
                check_count_current++;
                CheckedPhotoBean vb = list.get(position);
                vb.set_check(true);
                // A new pick is stamped on the bean with the current time in milliseconds, as a
                // string. list.set writes the same object back at its index.
                vb.set_date(System.currentTimeMillis() + "");
                list.set(position, vb);
                mPhotoCheck.setImageDrawable(mContext.getDrawable(R.drawable.vlibrary_icon_checked));
                listener.notify(true, 0, list.get(position));
            } else {
                Toast.makeText(mContext, "最多只能选择" + checked_count + "个", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class ViewHolder {
        public CustomImageView mImageView;
        public TextView mTextView;
        public ImageView mPhotoCheck;
        public LinearLayout llDuration;
        public TextView tvDuration;
    }

    /**
     * Callback for pick changes: type 0 means the bean was added, 1 that it was removed.
     */
    public interface NotifyListener {
        public void notify(boolean is_update, int type, CheckedPhotoBean vb);
    }
}
