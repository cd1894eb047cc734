/*
 * Binds PhotoInfo items to square GridView cells inflated from item_photo_scan2. The four video
 * types get a first-frame thumbnail and a formatted duration with the favorite icon hidden; every
 * other type gets the image plus a heart toggle. The toggle flips the item's flag in the
 * constructor's list and mirrors it in the FavoritePhoto table by path, deleting on unfavorite and
 * inserting only when no row exists.
 */
package com.mj.videoclip.video.photoview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.util.List;

import xyz.doikki.videoplayer.util.PlayerUtils;
import com.yl.videocut.scanner.view.CustomImageView;

public class GridAdapter3 extends BaseAdapter {

    /**
     * Shared by all cells: every image view's measure callback overwrites it, so it keeps the last
     * measured size.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    protected LayoutInflater mInflater;
    private Context mContext;
    private List<PhotoInfo> photoBean;

    private String type;
    private GridView mGridView;
    private int width;

    /**
     * One session and DAO per adapter, used only by the favorite click handler to query, insert
     * and delete rows.
     */
    private DaoSession daoSession = new MyApplication().getDaoSession();
    private FavoritePhotoDao favoritePhotoDao = daoSession.getFavoritePhotoDao();

    public GridAdapter3(Context context, List<PhotoInfo> photoBean, GridView mGridView, String type, int width) {
        this.mContext = context;
        this.photoBean = photoBean;
        this.type = type;
        this.width = width;
        this.mGridView = mGridView;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return photoBean.size();
    }

    @Override
    public Object getItem(int position) {
        return photoBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String path = photoBean.get(position).getPath();
        String name = photoBean.get(position).getDuration();
        final boolean favorite = photoBean.get(position).isFavorite();
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only for a new cell, sized width by width, with its children cached in the
            // ViewHolder set as its tag.
            convertView = mInflater.inflate(R.layout.item_photo_scan2, null);
            // 设置显示的图片宽高 GridView 每个item的ImageView的大小
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));

            viewHolder.mImageView = convertView.findViewById(R.id.iv_photo);
            viewHolder.mTextView = convertView.findViewById(R.id.tv_time);
            viewHolder.ivFavorite = convertView.findViewById(R.id.iv_favorite);
            viewHolder.mImageView.setOnMeasureListener(new CustomImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            GlideLoadUtils.loadResource(mContext, path, viewHolder.mImageView);
        }

        // Tags carry the current path and duration, so a recycled view is marked with the item it
        // now displays.
        viewHolder.mImageView.setTag(path);
        viewHolder.mTextView.setTag(name);

        //视频剪辑、视频转pts、视频转zip不显示收藏
        if ("video_clip".equals(type) || "video_pts".equals(type)
                || "video_zip".equals(type) || "video_upend".equals(type)) {
            viewHolder.ivFavorite.setVisibility(View.GONE);

            // Passed to setDefaultRequestOptions, which sets them on the RequestManager that
            // Glide.with returns for mContext rather than on this single load.
            RequestOptions options = new RequestOptions().frame(0).centerCrop();
            Glide.with(mContext)
                    .setDefaultRequestOptions(options)
                    .load(path).into(viewHolder.mImageView);


            // The duration must parse as an int for PlayerUtils.stringForTime; parseInt throws
            // NumberFormatException otherwise, and null or empty shows 00:00.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.mTextView.setText(PlayerUtils.stringForTime(Integer.parseInt(name)));
            } else {
                viewHolder.mTextView.setText("00:00");
            }

        } else {
            viewHolder.ivFavorite.setVisibility(View.VISIBLE);

            GlideLoadUtils.loadResource(mContext, path, viewHolder.mImageView);

            // clip_love_checked marks a favorite and clip_love_check an unfavorited item; the
            // click handler swaps the same pair.
            if (favorite) {
                GlideLoadUtils.loadResource(mContext, R.mipmap.clip_love_checked, viewHolder.ivFavorite);
            } else {
                GlideLoadUtils.loadResource(mContext, R.mipmap.clip_love_check, viewHolder.ivFavorite);
            }

        }

        // Rebound each time getView runs, so a recycled icon acts on this position and its
        // captured path and duration.
        viewHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is re-read from the list on each tap, not taken from the snapshot, so
                // taps alternate. Unfavoriting deletes every row whose Path matches.
                if (photoBean.get(position).isFavorite()) {
                    photoBean.get(position).setFavorite(false);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.clip_love_check, viewHolder.ivFavorite);
                    favoritePhotoDao.queryBuilder()
                            .where(FavoritePhotoDao.Properties.Path.eq(path))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                } else {
                    photoBean.get(position).setFavorite(true);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.clip_love_checked, viewHolder.ivFavorite);
                    // Insertion happens only if no row has this path, which prevents duplicates;
                    // the new row uses the path as name and path, type photo and the item's
                    // duration.
                    List<FavoritePhoto> favoritePhotos = favoritePhotoDao.queryBuilder().where(FavoritePhotoDao.Properties.Path.eq(path)).build().list();
                    if (favoritePhotos == null || favoritePhotos.size() == 0) {
                        FavoritePhoto favoritePhoto = new FavoritePhoto();
                        favoritePhoto.setName(path);
                        favoritePhoto.setType("photo");
                        favoritePhoto.setDuration(name);
                        favoritePhoto.setPath(path);
                        favoritePhotoDao.insert(favoritePhoto);
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the three children found once per inflated cell so recycled cells skip the lookups.
     */
    public static class ViewHolder {
        public CustomImageView mImageView;
        public ImageView ivFavorite;
        public TextView mTextView;
    }

}
