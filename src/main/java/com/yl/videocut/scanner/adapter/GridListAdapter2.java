/*
 * Works like GridListAdapter for picking photos up to a limit, but uses the item_photo_scan_mult2
 * layout and untinted mipmap check icons, and has no duration row. getView binds cells through a
 * recycled ViewHolder and routes taps to toAddOrCut, which toggles the bean, swaps the icon and
 * tells NotifyListener. Its static pick counter is separate from GridListAdapter's and is shared
 * by every GridListAdapter2 instance.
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
import android.widget.TextView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.scanner.view.CustomImageView;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.util.List;

public class GridListAdapter2 extends BaseAdapter {
    /**
     * Static pick count shared by all instances of this class. Only toAddOrCut changes it, one
     * step at a time, between 0 and checked_count.
     */
    public static int check_count_current = 0;
    private List<CheckedPhotoBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Maximum picks, set only by the listener constructor; the other constructors leave it at 0.
     */
    private int checked_count;
    private Point mPoint = new Point(0, 0);
    private GridView mGridView;
    private String type;
    private NotifyListener listener;

    public GridListAdapter2(Context context) {
        this.mContext = context;
    }

    public void setNotifyListener(NotifyListener listener) {
        this.listener = listener;
    }

    public GridListAdapter2(Context context, List<CheckedPhotoBean> list, GridView mGridView,
                            int checked_count, NotifyListener listener) {
        this.mContext = context;
        this.list = list;
        this.mGridView = mGridView;
        this.listener = listener;
        this.checked_count = checked_count;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Typed mode: with no listener, image taps go to the two-argument loadResource, and getView
     * hides the check icon.
     */
    public GridListAdapter2(Context context, List<CheckedPhotoBean> list, GridView mGridView, String type) {
        this.mContext = context;
        this.list = list;
        this.mGridView = mGridView;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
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


    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        String path = list.get(position).get_path();
        // A view is inflated only when none is recycled; otherwise the holder is read from the
        // tag. The icon and listeners below must therefore be reset on every bind.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_photo_scan_mult2, null);
            holder = new ViewHolder();
            holder.mImageView = view.findViewById(R.id.iv_photo);
            holder.mTextView = view.findViewById(R.id.tv_time);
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
        GlideLoadUtils.loadResource(mContext, path, holder.mImageView);
        if (list.get(position).is_check()) {
            holder.mPhotoCheck.setImageDrawable(mContext.getDrawable(R.mipmap.image_photo_scan_checked));
        } else {
            holder.mPhotoCheck.setImageDrawable(mContext.getDrawable(R.mipmap.image_photo_scan_check));
        }
        final ViewHolder finalHolder = holder;
        // Image taps toggle the pick only when no type is set and a listener exists. The check
        // icon always calls toAddOrCut, which calls the listener.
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
        // Same toggle rule as GridListAdapter. With a limit of 2, picks at counts 0 and 1 succeed,
        // and a third pick shows the "最多只能选择2个" toast. Unpicking lowers the count only while it is
        // above 0.
        if (list.get(position).is_check()) {
            if (check_count_current > 0) {
                check_count_current--;
                CheckedPhotoBean vb = list.get(position);
                vb.set_check(false);
                list.set(position, vb);
                mPhotoCheck.setImageDrawable(mContext.getDrawable(R.mipmap.image_photo_scan_check));
                listener.notify(true, 1, list.get(position));
            }
        } else {
            if (check_count_current < checked_count) {
                check_count_current++;
                CheckedPhotoBean vb = list.get(position);
                vb.set_check(true);
                // Stamps the pick time on the bean in milliseconds, as a string. list.set stores
                // the same object at its index.
                vb.set_date(System.currentTimeMillis() + "");
                list.set(position, vb);
                mPhotoCheck.setImageDrawable(mContext.getDrawable(R.mipmap.image_photo_scan_checked));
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
    }

    /**
     * Type 0 reports an added bean, and type 1 a removed one.
     */
    public interface NotifyListener {
        public void notify(boolean is_update, int type, CheckedPhotoBean vb);
    }
}
