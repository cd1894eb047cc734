/*
 * Binds a list of PhotoInfo items to square GridView cells. Each cell shows either a video's first
 * frame with its duration or a photo with a favorite toggle backed by the FavoritePhoto table.
 * getView inflates a cell only when no recycled view is given, caches its children in a
 * ViewHolder, then picks the display from the type string passed to the constructor. Tapping the
 * favorite icon flips the item's flag in the shared list and deletes or inserts the matching row
 * by path. A static helper pulls a frame from a video URL with MediaMetadataRetriever.
 */
package com.mj.videoclip.video.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.LogK;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videoplayer.util.PlayerUtils;
import com.yl.videocut.scanner.view.CustomImageView;

/**
 *
 * 适配器
 */

public class GridAdapter extends BaseAdapter {

    /**
     * Shared by every cell: each cell's image view writes its measured size here, so it holds
     * whichever cell measured last.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Used by reference: favorite taps change its items in place, and getCount, getItem and the
     * click listener all index into it.
     */
    private List<PhotoInfo> photoBean;

    /**
     * Chooses the cell style in getView; the four video type strings hide the favorite icon and
     * show a duration, while any other value, null included, gets the photo style.
     */
    private String type;
    private GridView mGridView;
    /**
     * Side length in pixels of each square cell, used as both width and height of the item's
     * layout params.
     */
    private int width;

    /**
     * Created once per adapter and used by the favorite click handler for every lookup, insert and
     * delete.
     */
    private DaoSession daoSession = new MyApplication().getDaoSession();
    private FavoritePhotoDao favoritePhotoDao = daoSession.getFavoritePhotoDao();

    public GridAdapter(Context context, List<PhotoInfo> photoBean, GridView mGridView, String type, int width) {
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

        // Read once for this position; path and name are captured by the click listener, while
        // favorite only picks the starting icon.
        final String path = photoBean.get(position).getPath();
        String name = photoBean.get(position).getDuration();
        final boolean favorite = photoBean.get(position).isFavorite();
        final ViewHolder viewHolder;

        // A new cell is inflated only when the grid offers no recycled view; child lookups and the
        // measure listener are set up once and kept in the tagged ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_photo_scan, null);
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

        // Tag the views with the current item's path and duration so a recycled cell carries the
        // item it now shows.
        viewHolder.mImageView.setTag(path);
        viewHolder.mTextView.setTag(name);

        //视频剪辑、视频转pts、视频转zip不显示收藏
        if ("video_clip".equals(type) || "video_pts".equals(type)
                || "video_zip".equals(type) || "video_upend".equals(type)) {
            viewHolder.ivFavorite.setVisibility(View.GONE);

            RequestOptions options = new RequestOptions().frame(0).centerCrop();
            // The options apply to this request only, not to the RequestManager shared by
            // mContext.
            Glide.with(mContext)
                    .load(path).apply(options).into(viewHolder.mImageView);


            // The duration string is parsed as an int and formatted by PlayerUtils.stringForTime;
            // a non-numeric value makes parseInt throw NumberFormatException, while null or empty
            // shows 00:00.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.mTextView.setText(PlayerUtils.stringForTime(Integer.parseInt(name)));
            } else {
                viewHolder.mTextView.setText("00:00");
            }

        } else {
            viewHolder.ivFavorite.setVisibility(View.VISIBLE);

            GlideLoadUtils.loadResource(mContext, path, viewHolder.mImageView);

            if (favorite) {
                GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite_check, viewHolder.ivFavorite);
            } else {
                GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite, viewHolder.ivFavorite);
            }

        }

        // Set on every bind, replacing a recycled view's old listener, so a tap acts on this
        // position and path.
        viewHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the live flag from the list, not the captured snapshot, so repeated taps
                // alternate. Unfavoriting deletes every row whose Path equals this path without
                // detaching cached entities from the session.
                if (photoBean.get(position).isFavorite()) {
                    photoBean.get(position).setFavorite(false);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite, viewHolder.ivFavorite);
                    favoritePhotoDao.queryBuilder()
                            .where(FavoritePhotoDao.Properties.Path.eq(path))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                } else {
                    photoBean.get(position).setFavorite(true);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite_check, viewHolder.ivFavorite);
                    // A row is inserted only when none exists for this path, so repeated
                    // favoriting adds no duplicates; it stores the path as both name and path,
                    // type photo and the item's duration.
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
     * 加载视频缩略图
     */
    public void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long
            frameTimeMicros) {

        // 请求选项可以是任何传递到GLIDE的东西来标识应该如何加载 和显示资源
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        // OPTION_CLOSEST asks for the frame nearest frameTimeMicros, not just the nearest sync
        // frame.
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                LogK.e("--使用glide方式-- 高度为" + toTransform.getHeight() + "寬度为" + toTransform.getWidth());
                return toTransform;
            }

            /**
             * 更新ID用于变换的缓存键
             * @param messageDigest 使用该对象计算密钥
             */
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                // The cache key bytes are the package name plus a fixed suffix, identical on every
                // call; an encoding failure is only printed.
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


    }


    /**
     * Holds a cell's three child views from the single findViewById pass, stored as the cell's
     * tag.
     */
    public static class ViewHolder {
        public CustomImageView mImageView;
        public ImageView ivFavorite;
        public TextView mTextView;
    }

    /**
     * 获取网络上视频截图
     *
     * @param videoUrl
     * @return bitmap 获取失败返回null
     */
    public static Bitmap getBitmapFormUrl(String videoUrl) {
        // Returns the frame chosen by getFrameAtTime() with no time, or null when setDataSource
        // rejects the URL; API 14 and above pass an empty header map. Only
        // IllegalArgumentException is caught, and release runs in finally either way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IllegalArgumentException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
