/*
 * Fills a GridView with square thumbnail cells for a list of PhotoInfo items. getView builds or
 * reuses a cell and sets its size to width by width. For the four video type values it shows a
 * frame with a formatted duration and hides the favourite icon. For any other type it shows the
 * image with a favourite toggle. Tapping the toggle changes the item's flag in memory and mirrors
 * it in the FavoritePhotoDao table, matched by path. The two helpers read a video frame
 * separately: one builds Glide frame options and the other uses MediaMetadataRetriever directly.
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

public class Grid2Adapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    /**
     * Both DAO fields are set once in the constructor and shared by every cell's click listener.
     */
    private DaoSession daoSession;
    private FavoritePhotoDao favoritePhotoDao;
    private List<PhotoInfo> photoBean;
    private Context mContext;
    private String type;
    private int width;
    private GridView mGridView;
    /**
     * Shared by all cells, so it holds the size reported by whichever image view measured last.
     */
    private Point mPoint = new Point(0, 0);

    public Grid2Adapter(Context mContext, List<PhotoInfo> mList, GridView gridView, String type, int width) {
        daoSession = new MyApplication().getDaoSession();
        favoritePhotoDao = daoSession.getFavoritePhotoDao();
        this.mContext = mContext;
        this.photoBean = mList;
        this.type = type;
        this.width = width;
        this.mGridView = gridView;
        mInflater = LayoutInflater.from(mContext);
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
        // Ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final String path = photoBean.get(position).getPath();
        final String duration = photoBean.get(position).getDuration();
        final boolean favorite = photoBean.get(position).isFavorite();
        // A new cell gets a holder stored as its tag, and a recycled cell reads the holder back.
        // Either way, the code below sets every view again for the new position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_photo_scan2, null);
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
        final ViewHolder finalViewHolder = viewHolder;
        // The path and the duration are kept as tags on the image view and the text view.
        finalViewHolder.mImageView.setTag(path);
        finalViewHolder.mTextView.setTag(duration);
        // The type is compared against four exact strings. Any other value, including null, takes
        // the photo branch with the favourite icon.
        if ("video_clip".equals(type) || "video_pts".equals(type) || "video_zip".equals(type) || "video_upend".equals(type)) {
            finalViewHolder.ivFavorite.setVisibility(View.GONE);
            // frame(0) asks Glide for the video frame at time zero, and centerCrop fills the
            // square cell.
            RequestOptions options = new RequestOptions().frame(0).centerCrop();
            Glide.with(mContext).load(path).apply(options).into(viewHolder.mImageView);
            // TextUtils.isEmpty treats null as empty, so a missing duration shows 00:00. Otherwise
            // the string must parse as an integer for PlayerUtils.stringForTime.
            if (!TextUtils.isEmpty(duration)) {
                viewHolder.mTextView.setText(PlayerUtils.stringForTime(Integer.parseInt(duration)));
            } else {
                viewHolder.mTextView.setText("00:00");
            }
        } else {
            finalViewHolder.ivFavorite.setVisibility(View.VISIBLE);
            GlideLoadUtils.loadResource(mContext, path, finalViewHolder.mImageView);
            if (favorite) {
                GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite_check, finalViewHolder.ivFavorite);
            } else {
                GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite, finalViewHolder.ivFavorite);
            }
        }
        // The listener is set again on every bind, so it always captures this bind's position,
        // path and duration, even on a recycled cell.
        finalViewHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read from the list at click time rather than from the captured
                // favorite value, so repeated taps alternate correctly.
                if (photoBean.get(position).isFavorite()) {
                    photoBean.get(position).setFavorite(false);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite, finalViewHolder.ivFavorite);
                    // Removes every row with this path without detaching already loaded entities.
                    favoritePhotoDao.queryBuilder().where(FavoritePhotoDao.Properties.Path.eq(path)).buildDelete().executeDeleteWithoutDetachingEntities();
                } else {
                    photoBean.get(position).setFavorite(true);
                    GlideLoadUtils.loadResource(mContext, R.mipmap.image_to_favorite_check, finalViewHolder.ivFavorite);
                    // An insert happens only when no row has this path, which keeps repeated
                    // favouriting from creating duplicates.
                    List<FavoritePhoto> list = favoritePhotoDao.queryBuilder().where(FavoritePhotoDao.Properties.Path.eq(path)).build().list();
                    if (list == null || list.size() == 0) {
                        FavoritePhoto favoritePhoto = new FavoritePhoto();
                        // The path doubles as the name, and the type is always "photo" here, even
                        // for a video item.
                        favoritePhoto.setName(path);
                        favoritePhoto.setType("photo");
                        favoritePhoto.setDuration(duration);
                        favoritePhoto.setPath(path);
                        favoritePhotoDao.insert(favoritePhoto);
                    }
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public CustomImageView mImageView;
        public TextView mTextView;
        public ImageView ivFavorite;
    }

    /**
     * 构建截取视频帧的Glide请求选项
     *
     * @param context   上下文
     * @param videoPath 视频路径
     * @param imageView 展示的imageView
     * @param frameTime 获取视频第多少秒的帧
     */
    public void loadVideoScreenshot(final Context context, String videoPath, ImageView imageView,
                                    long frameTime) {

        // 请求选项
        RequestOptions requestOptions = RequestOptions.frameOf(frameTime);
        requestOptions.set(VideoDecoder.FRAME_OPTION,
                MediaMetadataRetriever.OPTION_CLOSEST);

        // The transformation logs the frame's size and returns the same bitmap unchanged.
        requestOptions.transform(new BitmapTransformation() {

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                       int outHeight) {
                LogK.e("--使用glide方式-- 高度为" + toTransform.getHeight() + "宽度为" + toTransform.getWidth());
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                // The cache key comes only from the package name plus a fixed suffix, so it is the
                // same for every video and frame time.
                try {
                    // 缓存键由包名区分
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes
                            ("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a representative frame of the video, or null when setDataSource rejects the path
     * with IllegalArgumentException.
     */
    public static Bitmap getBitmapFormUrl(String videoUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 and above, the overload with an empty header map is used.
                media.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                media.setDataSource(videoUrl);
            }
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally whether or not a frame was read.
                // IOException is caught because newer API levels declare it on release.
                media.release();
            } catch (IllegalArgumentException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
