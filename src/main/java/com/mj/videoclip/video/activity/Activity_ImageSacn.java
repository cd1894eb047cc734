/*
 * Lists the device's images or videos from MediaStore in a grid and forwards the tapped item to an
 * editing screen chosen by the "type" extra. initData runs initType, which sets type and the
 * content URI, before any permission request. The scan starts only from onPermissionsResult.
 * scanImage queries the chosen URI on a worker thread, fills the shared photo list, marks entries
 * already stored as favourites, and sends SCAN_OK. mHandler then shows the list newest first and
 * sets the click handling, which starts the target activity and finishes this one.
 */
package com.mj.videoclip.video.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.yl.vlibrary.utils.AppUtil;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.mj.videoclip.video.clipvideo.Wy_Activity_Clip_Time;
import com.mj.videoclip.video.clipvideo.Wy_Activity_Clip_Zip;
import com.mj.videoclip.video.photoview.GridAdapter;
import com.yl.videocut.cut.activity.Activity_Cut_Pts;
import com.yl.videocut.cut.activity.Activity_Cut_Sizing;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 跳转到截取视频界面
 */
public class Activity_ImageSacn extends VBaseActivity implements View.OnClickListener {
    @Override
    protected int intiLayout() {
        return R.layout.activity_photo_scan;
    }

    private GridAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * The only message code mHandler handles.
     */
    private static final int SCAN_OK = 1;
    /**
     * Written by the scan thread and read by mHandler after SCAN_OK; each scan replaces it.
     */
    private List<PhotoInfo> photo;
    /**
     * Set only by initType when type is non-empty; otherwise it stays null.
     */
    private Uri mImageOrVideoUri;
    private String type;
    ImageView ivBack;
    TextView tvTitle, tvRight;
    GridView mainGrid;
    LinearLayout llNoData;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        mainGrid = findViewById(R.id.main_grid);
        llNoData = findViewById(R.id.ll_no_data);
        // The no-data view stays visible until a scan returns at least one item.
        llNoData.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        tvTitle.setText("选择图片");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        initType();

        // Both branches reach the scan only through onPermissionsResult, the only caller of
        // scanImage shown here.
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

    /**
     * Created with the activity, so handleMessage runs on the UI thread even though SCAN_OK is
     * sent from the scan thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:// 显示图片
                    mProgressDialog.dismiss();
                    if (photo != null && photo.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        // The query sorts by DATE_MODIFIED in ascending order, so reversing the
                        // list puts the newest first.
                        Collections.reverse(photo);
                        // The cell size is a third of the first value from
                        // AppUtil.getScreenDispaly; for example, 1080 gives 360.
                        int gridSize = AppUtil.getScreenDispaly(Activity_ImageSacn.this)[0] / 3;
                        adapter = new GridAdapter(Activity_ImageSacn.this, photo, mainGrid, type, gridSize);//GridView的适配器
                        mainGrid.setAdapter(adapter);
                        mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = null;
                                String path = photo.get(position).getPath();
                                // The extra holding the path is "bean" for Activity_Cut_Pts and
                                // Activity_Cut_Sizing and "photos" for the others, and the "photo"
                                // case sends no name; a type not listed here leaves intent null.
                                switch (type) {
                                    case "video_clip":
                                        intent = new Intent(Activity_ImageSacn.this, Wy_Activity_Clip_Time.class);
                                        intent.putExtra("type", "custom_selsct");
                                        intent.putExtra("photos", path);
                                        intent.putExtra("name", photo.get(position).getName());
                                        break;
                                    case "video_pts":
                                        intent = new Intent(Activity_ImageSacn.this, Activity_Cut_Pts.class);
                                        intent.putExtra("type", "custom_selsct");
                                        intent.putExtra("bean", path);
                                        intent.putExtra("name", photo.get(position).getName());
                                        break;
                                    case "video_upend":

                                        intent = new Intent(Activity_ImageSacn.this, Activity_Cut_Sizing.class);
                                        intent.putExtra("type", "custom_selsct");
                                        intent.putExtra("bean", path);
                                        intent.putExtra("name", photo.get(position).getName());
                                        break;
                                    case "video_zip":
                                        intent = new Intent(Activity_ImageSacn.this, Wy_Activity_Clip_Zip.class);
                                        intent.putExtra("type", "custom_selsct");
                                        intent.putExtra("photos", path);
                                        intent.putExtra("name", photo.get(position).getName());
                                        break;
                                    case "photo":
                                        intent = new Intent(Activity_ImageSacn.this, Activity_Photo.class);
                                        intent.putExtra("type", "custom_selsct");
                                        intent.putExtra("photos", path);
                                        break;
                                }
                                startActivity(intent);
                                // The picker closes after handing the selection on.
                                finish();
                            }
                        });
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };

    private void initType() {
        // A null or empty type keeps the title set in initData and leaves mImageOrVideoUri null.
        // "photo" selects the image store; every other value, such as "video_zip", selects the
        // video store.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            tvTitle.setText(type);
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
    }

    @Override
    protected void onPermissionsResult(int resultCode) {
        if (XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
        // The scan runs whatever the permission outcome; only the visibility of the permission
        // panel depends on it.
        scanImage(Activity_ImageSacn.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 获取SDcard中所有图片或视频
     */
    public void scanImage(final Context mContext) {
        new Ad_Screen_Utils().init(this);
        // A delayed runnable cancels the loading dialog after 5000 ms whether or not SCAN_OK has
        // arrived.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }, 5000);

        // A new list is created before the thread starts, so mHandler never reads a list left over
        // from an earlier scan.
        photo = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri beginMusic = mImageOrVideoUri;
                    ContentResolver localContentResolver = mContext.getContentResolver();
                    // The column constants come from MediaStore.Images.Media even when querying
                    // videos; DATA, DISPLAY_NAME, DATE_MODIFIED and DURATION are shared
                    // MediaColumns names.
                    Cursor localCursor = localContentResolver.query(beginMusic, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
                    // A null cursor returns without sending SCAN_OK, so the loading dialog closes
                    // only through the 5-second timer and the no-data view stays visible.
                    if (localCursor == null) {
                        return;
                    }
                    try {
                        while (localCursor.moveToNext()) {
                            //获取图片的路径  绝对路径
                            String path = localCursor.getString(localCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            String name = localCursor.getString(localCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                            String duration = null;
                            try {
                                // Duration is read in its own try block, so a missing column
                                // leaves it null instead of ending the whole loop.
                                duration = localCursor.getString(localCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A row with no path or parent directory is skipped, so the rows
                            // after it are still read.
                            if (path == null || new File(path).getParentFile() == null) {
                                continue;
                            }
                            String parentName = new File(path).getParentFile().getName();

                            PhotoInfo photoInfo = new PhotoInfo();
                            // Every entry is marked "photo", including those read from the video
                            // store.
                            photoInfo.setType("photo");
                            photoInfo.setPath(path);
                            photoInfo.setName(name);
                            photoInfo.setDuration(duration);
                            // One database query per row matches the path exactly; any match marks
                            // the entry as a favourite.
                            List<FavoritePhoto> photos = new MyApplication().getDaoSession().getFavoritePhotoDao().queryBuilder()
                                    .where(FavoritePhotoDao.Properties.Path.eq(path))
                                    .build().list();

                            if (photos != null && photos.size() > 0) {
                                photoInfo.setFavorite(true);
                            }
                            photo.add(photoInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //告诉Handler扫描图片完成
                    mHandler.sendEmptyMessage(SCAN_OK);
                    localCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


}
