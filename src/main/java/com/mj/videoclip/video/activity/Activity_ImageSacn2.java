/*
 * Lists the device's images or videos from the MediaStore, grouped into albums by the name of each
 * file's parent folder, and shows the albums in a RecyclerView. initType picks the content URI
 * from the "type" extra. The storage permission flow ends in onPermissionsResult, which starts
 * scanImage. A worker thread fills the shared photo list, then posts SCAN_OK to mHandler, which
 * groups the list on the main thread through resolveFile and getAlbum. The photo list is created
 * in scanImage, filled by the worker and touched by the handler only after that message arrives.
 */
package com.mj.videoclip.video.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.video.adapter.ClipAlbumAdapter;
import com.mj.videoclip.video.bean.FileAlbumBean;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能:导入专辑
 */
public class Activity_ImageSacn2 extends VBaseActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private final static int SCAN_OK = 1;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvRight;
    RecyclerView recyData;
    LinearLayout llNoData;
    private ClipAlbumAdapter adapter;
    private String type;
    private Uri mImageOrVideoUri;
    List<FileAlbumBean> albumList;
    /**
     * Built with the no-argument constructor while the activity is created, so it uses the main
     * thread's looper and handleMessage may change views; the worker thread in scanImage reaches
     * the UI only through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_OK) {
                //关闭进度条
                mProgressDialog.dismiss();

                // The query returns files in ascending modification order, so reversing puts the
                // newest first; since getAlbum appends albums in first-seen order, the album
                // holding the most recent file comes first and each album's list is newest first.
                if (photo != null && photo.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                    Collections.reverse(photo);
                    // A fresh list on each SCAN_OK, so a repeated scan rebuilds the albums instead
                    // of adding files to the old ones again.
                    albumList = new ArrayList<>();
                    resolveFile(photo);
                    adapter = new ClipAlbumAdapter(albumList);
                    recyData.setLayoutManager(new LinearLayoutManager(Activity_ImageSacn2.this));
                    recyData.setAdapter(adapter);
                    recyData.setVisibility(View.VISIBLE);
                } else {
                    recyData.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }

    };


    /**
     * Keys each file by the second-to-last "/" segment of its path, e.g.
     * "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera". Only the folder name counts, so
     * files in "/a/Camera" and "/b/Camera" land in one album.
     */
    private void resolveFile(List<PhotoInfo> byName) {
        for (PhotoInfo fileBean : byName) {
            String[] split = fileBean.getPath().split("\\/");
            String s = split[split.length - 2];

            FileAlbumBean album = getAlbum(s);
            album.list.add(fileBean);
        }
    }

    /**
     * Linear search by exact name, appending a new empty album when none matches, so albums keep
     * the order in which their names first appear; the null check lets it run even before
     * albumList is set.
     */
    private FileAlbumBean getAlbum(String parentName) {
        if (albumList == null) {
            albumList = new ArrayList<FileAlbumBean>();
        }
        FileAlbumBean fileAlbum;
        for (FileAlbumBean fa : albumList) {
            if (fa.name.equals(parentName)) {
                return fa;
            }
        }

        fileAlbum = new FileAlbumBean();
        fileAlbum.name = parentName;
        fileAlbum.list = new ArrayList<>();
        albumList.add(fileAlbum);
        return fileAlbum;
    }


    @Override
    protected int intiLayout() {
        return R.layout.activity_photo_scan2;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        recyData = findViewById(R.id.recy_data);
        llNoData = findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择图片");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        initType();

        // When the permission is already held, the prompt panel is hidden and requestPermission
        // with request code 1001 goes out at once; otherwise the panel stays visible until its
        // button is tapped. The scan starts only in onPermissionsResult.
        if (XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false, "图片剪辑功能需要获取您的本机文件，为了读取您的本机文件文件用于剪辑，我们需要您的文件存储权限，请点击确定进行授权");
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false, "图片剪辑功能需要获取您的本机文件，为了读取您的本机文件文件用于剪辑，我们需要您的文件存储权限，请点击确定进行授权");
                }
            });

        }
    }

    private void initType() {
        type = getIntent().getStringExtra("type");
        // With no "type" extra, the title stays "选择图片" and the query lists images.
        if (TextUtils.isEmpty(type)) {
            mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return;
        }
        tvTitle.setText(type);
        // "photo" selects images and any other non-empty value selects videos, so the raw type set
        // just above is always replaced by one of the two fixed titles.
        switch (type) {
            case "photo":
                tvTitle.setText("选择图片");
                mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                tvTitle.setText("选择视频");
                mImageOrVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
        }
    }

    /**
     * Starts the scan whether or not the permission was granted; the permission panel only mirrors
     * the current state.
     */
    @Override
    protected void onPermissionsResult(int requestCode) {
        if (XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
        scanImage(this);
    }

    private List<PhotoInfo> photo;


    public void scanImage(final Context mContext) {
        Ad_Screen_Utils screen_utils = new Ad_Screen_Utils();
        screen_utils.init(this);
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        Handler handler = new Handler(Looper.myLooper());
        // Closes the dialog after 5000 ms even if the scan is still running; it is the only close
        // when SCAN_OK is never sent, as when the cursor is null or the query throws into the
        // outer catch.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

            }
        }, 5000);
        // A new list per scan; the worker appends to it and the handler reads it only after
        // SCAN_OK.
        photo = new ArrayList<>();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ContentResolver contentResolver = mContext
                            .getContentResolver();
                    // 按修改时间排序查询
                    Cursor cursor = contentResolver.query(mImageOrVideoUri,
                            null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
                    if (cursor == null) {
                        return;
                    }
                    // An exception inside the loop ends reading but still falls through to
                    // SCAN_OK, so the rows read so far are shown.
                    try {

                        while (cursor.moveToNext()) {
                            // 获取图片的路径
                            String path = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            String displayName = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                            String duration = null;
                            // If the queried table has no duration column, getColumnIndexOrThrow
                            // throws, the exception is caught here and duration stays null, so the
                            // row is still added.
                            try {
                                duration = cursor.getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 获取该图片的父路径名
                            // A row without a path or parent folder is skipped, so the rows
                            // after it are still read.
                            if (path == null || new File(path).getParentFile() == null) {
                                continue;
                            }
                            String parentName = new File(path).getParentFile().getName();
                            PhotoInfo info = new PhotoInfo();
                            info.setType("photo");
                            info.setPath(path);
                            info.setName(displayName);
                            info.setDuration(duration);
                            // One database query per row; any stored favourite with the same path
                            // marks this file as a favourite.
                            List<FavoritePhoto> favoritePhotoList = new MyApplication().getDaoSession().getFavoritePhotoDao().queryBuilder().where(
                                    FavoritePhotoDao.Properties.Path.eq(path)
                            ).build().list();
                            if (favoritePhotoList != null && favoritePhotoList.size() > 0) {
                                info.setFavorite(true);
                            }
                            photo.add(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(SCAN_OK);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Only the back icon is registered with this listener; tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }
}
