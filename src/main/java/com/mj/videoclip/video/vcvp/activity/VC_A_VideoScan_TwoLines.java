/*
 * Lists the device's local videos in a two-column grid once storage permission is held, and lets
 * the user play, favorite, encrypt, rename or delete each one. initData checks the permission,
 * then scanVideo reads MediaStore on a worker thread, keeps only rows whose file exists, marks
 * favorites from the greenDAO table and messages handler, which builds the grid or shows the empty
 * view. initRecyclerView may fetch a feed ad and insert it into videoList at index 2. Item actions
 * go through a popup whose listener dispatches on a type code, and each action edits the list
 * through the adapter or rebuilds the grid through handler.
 */
package com.mj.videoclip.video.vcvp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.Toa;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.utils.HistoryUtils;
import com.mj.videoclip.video.vcvp.adapter.VC_TwoLinesAdapter;
import com.mj.videoclip.video.vcvp.custom.ClipVideoScanMorePw;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class VC_A_VideoScan_TwoLines extends VBaseActivity {


    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout llNoData;
    LinearLayout llPermission;
    TextView tvTitle;
    ImageView ivBack;
    private VC_TwoLinesAdapter mAdapter;
    /**
     * Holds video rows (type "video") and ad rows (type "ad"). Indexes here and in
     * mAdapter.getData() refer to the same rows, so the action methods use adapter positions
     * against both.
     */
    public List<SlideVideo> videoList;

    /**
     * The favorites DAO is taken from this session when the activity object is constructed.
     * scanVideo reads it to mark rows and toFavorite inserts into and deletes from it.
     */
    private DaoSession daoSession = new MyApplication().getDaoSession();
    private FavoriteVideoDao favoriteVideoDao = daoSession.getFavoriteVideoDao();


    @Override
    protected int intiLayout() {
        return R.layout.vc_a_videoscan_two_lines;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        llNoData = findViewById(R.id.ll_no_data);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle.setText("本地视频");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
    }

    @Override
    protected void initData() {

        llPermission = findViewById(R.id.ll_permission);
        findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, true, "为了读取您的本地视频文件，我们需要您的本地文件存储权限");
            }
        });

        // With the storage permission already granted the panel is hidden and scanning starts at
        // once. Otherwise scanVideo waits for onPermissionsResult.
        if (XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            llPermission.setVisibility(View.GONE);
            scanVideo();
        } else {
            // On a first entry the request is fired by clicking the panel's own button, and the
            // panel stays hidden. Later entries show the panel and leave the request to the user.
            if (LConstant.isFirstEnter) {
                findViewById(R.id.tv_permission).callOnClick();
                llPermission.setVisibility(View.GONE);
            } else {
                llPermission.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        super.onPermissionsResult(requestCode);
        llPermission.setVisibility(View.GONE);
        scanVideo();
    }

    @Override
    public void onPermissionRefuse(int requestCode) {
        super.onPermissionRefuse(requestCode);
        // A refusal brings the panel back and hides the progress bar, so the screen does not keep
        // spinning with no scan running.
        findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Runs the MediaStore query on a background thread and reports back through the handler.
     * videoList is replaced with a new list on every scan.
     */
    private void scanVideo() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The list is rebuilt on the worker thread, and handler reads it only after the
                // message sent at the end of the loop.
                videoList = new ArrayList<>();

                String videoPath = null;
                int videoId = 0;
                String[] mediaColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                String[] mediaInfo = {
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.SIZE};
                // No selection and no sort order are given, so every external video row comes back
                // in the provider's default order. That order is reversed once the loop ends.
                Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaInfo, null, null, null);
                // With no cursor the method returns early without messaging the handler, so the
                // progress bar is hidden here.
                if (cursor == null) {
                    // Toasts must be shown on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VC_A_VideoScan_TwoLines.this, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                } else {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                SlideVideo slideVideo = new SlideVideo();
                                videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                                slideVideo.setVideoName(title);
                                slideVideo.setVideoType("video");

                                videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                slideVideo.setVideoUrl(videoPath);
                                //收藏
                                List<FavoriteVideo> isFavotire = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(videoPath)).where(FavoriteVideoDao.Properties.Title.eq(title)).list();
                                //视频实体
                                VideoInfo v = new VideoInfo();

                                // Thumbnails are looked up by this row's _ID. The first matching
                                // row supplies the thumb path, and with no match thumbPath stays
                                // unset.
                                Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, mediaColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                                if (thumbCursor.moveToFirst()) {
                                    v.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                                }
                                thumbCursor.close();
                                v.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                                v.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                                v.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                                v.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                                v.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                                v.setDate(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                                v.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                                v.setType("not_ad");
                                v.setFavorite(false);
                                if (isFavotire != null && isFavotire.size() > 0) {
                                    slideVideo.setFavorite(true);
                                    v.setFavorite(true);
                                }
                                // Only rows whose DATA path is non-null, exists and is a regular
                                // file are kept. Rows pointing at missing files are skipped
                                // silently.
                                if (slideVideo.getVideoUrl() != null && (new File(slideVideo.getVideoUrl()).exists()) && (new File(slideVideo.getVideoUrl()).isFile())) {
                                    slideVideo.setVideoInfo(v);
                                    videoList.add(slideVideo);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        // An exception ends the whole loop early. Rows added before it stay in the
                        // list and the handler is still messaged below.
                        e.printStackTrace();
                    } finally {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }
                    if (videoList != null && videoList.size() > 0) {
                        // Reversing flips the query order. For example, rows read as A, B, C are
                        // shown as C, B, A.
                        Collections.reverse(videoList);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();

    }


    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   progressBar.setVisibility(View.GONE);
                   if (null != videoList && videoList.size() > 0) {
                       initRecyclerView();
                       llNoData.setVisibility(View.GONE);
                   } else {
                       llNoData.setVisibility(View.VISIBLE);
                   }
               }
           });
        }
    };


    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mAdapter = new VC_TwoLinesAdapter(R.layout.vc_item_videoscan_two_lines, this, new VC_TwoLinesAdapter.Listener() {
            @Override
            public void success() {
                recyclerView.scrollToPosition(0);
            }
        });
        mAdapter.setNewData(videoList);
        recyclerView.setAdapter(mAdapter);

        // Position 2 spans both columns, which gives the ad row a full-width slot. For five items
        // the layout is 0 and 1 side by side, then 2 alone, then 3 and 4. Position 2 is full width
        // even when no ad has been inserted there.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (position == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        //添加点击事件
        initOnClick(mAdapter);

        boolean adid;
        // Ads are off when CSJ_ID is empty, or when it is longer than seven characters and ends in
        // "0". Any other non-empty value turns them on.
        if (TextUtils.isEmpty(LConstant.CSJ_ID)) {
            adid = false;
        } else {
            if (LConstant.CSJ_ID.length() > 7 && LConstant.CSJ_ID.endsWith("0")) {
                //sdk关闭广告
                adid = false;
            } else {
                //sdk开启广告
                adid = true;
            }
        }
        // All three checks must pass before a feed ad is requested: the ADUtils regex check, an
        // active connection and the adid flag. The success callback may arrive off the main
        // thread, which is why it posts to the UI thread.
        if (new ADUtils("GMNativeAd", this).regex() && AppUtil.connectStatus(this) && adid) {
            new Ad_Feed_Utils().get_ad(this, 16, new Ad_Feed_Utils.ListenerAD() {
                @Override
                public void success(TTFeedAd ad) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init_sys_list(ad, mAdapter);
                        }
                    });
                }
            }, "list_video");
        }
    }


    private void init_sys_list(TTFeedAd ad, VC_TwoLinesAdapter mAdapter_ad) {
        if (ad != null) {
            SlideVideo item_mid = new SlideVideo();
            item_mid.setVideoType("ad");
            item_mid.setAd(ad);
            // The ad goes at index 2, or at the end when fewer than two videos are listed. The
            // adapter shares this list, so notifyDataSetChanged is enough to show the new row.
            videoList.add(Math.min(2, videoList.size()), item_mid);
            mAdapter_ad.notifyDataSetChanged();
        }
        // Scrolling runs even when ad is null, so the grid is returned to the top after every ad
        // callback.
        recyclerView.scrollToPosition(0);

    }

    private void initOnClick(VC_TwoLinesAdapter mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps go to to_video_play with the adapter position. That position can include
                // the ad row.
                to_video_play(position);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_more_h:
                        try {
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // The popup receives the row at the tapped position and a listener
                            // bound to that same position. Any exception while building or showing
                            // it is only printed.
                            ClipVideoScanMorePw clipMorePw = new ClipVideoScanMorePw(VC_A_VideoScan_TwoLines.this, (SlideVideo) mAdapter.getData().get(position), listener(position));
                            int w = clipMorePw.getWidth();
                            // The popup is shown with fixed pixel offsets of -300 and -320 from
                            // the tapped view. The measured screenWidth and w do not affect
                            // placement.
                            clipMorePw.showAsDropDown(view, -300, -320);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });


    }

    private void to_video_play(int pos) {
        LogK.e("path=" + mAdapter.getData().get(pos).getVideoUrl());
        int currentVideo = 0;
        List<VideoInfo> list_det = new ArrayList<>();
        // The playlist holds only "video" rows, so ad rows are dropped and the indexes shift. With
        // an ad at index 2, tapping adapter position 3 maps to playlist index 2.
        for (int i = 0; i < videoList.size(); i++) {
            if (("video").equals(videoList.get(i).getVideoType())) {
                VideoInfo v = new VideoInfo();
                v.setPath(videoList.get(i).getVideoUrl());
                v.setDisplayName(videoList.get(i).getVideoName());
                v.setTitle(videoList.get(i).getVideoName());
                list_det.add(v);
            }
        }
        // currentVideo becomes the last playlist entry whose path equals the tapped URL. It stays
        // 0 when nothing matches.
        for (int i = 0; i < list_det.size(); i++) {
            if (mAdapter.getData().get(pos).getVideoUrl().equals(list_det.get(i).getPath())) {
                currentVideo = i;
            }
        }
        HistoryUtils.addHistory(VC_A_VideoScan_TwoLines.this, mAdapter.getData().get(pos).getVideoInfo());
        Intent intent = new Intent(VC_A_VideoScan_TwoLines.this, Activity_Video.class);
        intent.putExtra("intent_type", "videoScan");
        // The playlist is handed to Activity_Video through this static field rather than the
        // intent. It must be set before startActivity.
        Constant.videoInfolist = list_det;
        intent.putExtra("file_path", mAdapter.getData().get(pos).getVideoUrl());
        intent.putExtra("file_name", mAdapter.getData().get(pos).getVideoName());
        intent.putExtra("position",currentVideo);
        startActivity(intent);
    }


    private ClipVideoScanMorePw.Success listener(int pos) {
        return new ClipVideoScanMorePw.Success() {
            @Override
            public void Success(int type) {
                // The popup reports 1 for favorite, 2 for encrypt, 3 for rename and 4 for delete.
                // Any other code does nothing.
                switch (type) {
                    case 1:
                        toFavorite(pos);
                        break;
                    case 2:
                        encryptFlie(pos);
                        break;
                    case 3:
                        updateName(pos);

                        break;
                    case 4:
                        deleteFile(pos);
                        break;
                }
            }
        };
    }

    //收藏
    private void toFavorite(int position) {

        SlideVideo aD = mAdapter.getData().get(position);
        // The row's in-memory favorite flag decides which dialog opens. Each dialog flips the flag
        // only after the user confirms.
        if (!aD.isFavorite()) {
            new CustomCancelDialog(VC_A_VideoScan_TwoLines.this, "确认收藏视频吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    aD.setFavorite(true);
                    // Before inserting, an existing favorite is looked up by DisplayName only. A
                    // stored row with the same name blocks the insert and shows the "already
                    // favorited" message instead.
                    Query<FavoriteVideo> query = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getVideoName())).build();
                    if (query == null || query.list().size() == 0) {
                        FavoriteVideo bean = new FavoriteVideo();
                        bean.setType("video");
                        bean.setTitle(aD.getVideoName());
                        bean.setPath(aD.getVideoUrl());
                        bean.setDisplayName(aD.getVideoName());
                        favoriteVideoDao.insert(bean);
                        Toa.to_msg("收藏成功", VC_A_VideoScan_TwoLines.this);
                    } else {
                        Toa.to_msg("已收藏", VC_A_VideoScan_TwoLines.this);
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        } else {
            new CustomCancelDialog(VC_A_VideoScan_TwoLines.this, "确认取消收藏吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    aD.setFavorite(false);
                    // Unfavoriting deletes every stored favorite whose Title equals this video's
                    // name, not only the one with this path.
                    DeleteQuery<FavoriteVideo> query = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Title.eq(aD.getVideoName())).buildDelete();
                    query.executeDeleteWithoutDetachingEntities();
                    Toa.to_msg("已取消收藏", VC_A_VideoScan_TwoLines.this);
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }
    }

    //加密
    private void encryptFlie(int position) {

        PublicSQLiteOpenHelper publicSQLiteOpenHelper = new PublicSQLiteOpenHelper(VC_A_VideoScan_TwoLines.this);
        SQLiteDatabase db = publicSQLiteOpenHelper.getWritableDatabase();
        // If the gesture table already has an entry, encryption is confirmed directly. Otherwise a
        // stored file password is copied into the table with the value "8" before confirming. With
        // neither, the gesture editor opens instead and nothing is encrypted in this call.
        if (publicSQLiteOpenHelper.queryGestureTableCount(db)) {
            encryption(position);
        } else if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(VC_A_VideoScan_TwoLines.this))) {
            publicSQLiteOpenHelper.insertGestureInfo(db, WyFileUtil.getFilePwd(VC_A_VideoScan_TwoLines.this), "8");
            encryption(position);
        } else {
            Intent intent = new Intent(VC_A_VideoScan_TwoLines.this, GestureEditActivity.class);
            intent.putExtra("type", "video_encryption");
            startActivity(intent);
        }
        // The helper is closed right after the synchronous checks. encryption only shows a dialog,
        // so it does not need the database kept open.
        publicSQLiteOpenHelper.close();

    }


    //重命名
    private void updateName(int position) {

        new CustomCancelDialog(this, "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(final String new_flie_name) {
                try {
                    // An empty name closes the dialog without renaming and without asking for any
                    // permission.
                    if (!TextUtils.isEmpty(new_flie_name)) {
                        PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "重命名功能需要重命名外部文件,请授权文件管理权限", new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                String title_old = mAdapter.getData().get(position).getVideoName();
                                String path = mAdapter.getData().get(position).getVideoUrl();
                                // The old extension is kept from the last dot in the path. For
                                // example, /x/a.mp4 renamed to "clip" becomes clip.mp4 in the same
                                // folder.
                                String extendname = path.substring(path.lastIndexOf("."));
                                File file = WyFileUtil.rename(new File(path), new_flie_name + extendname);
                                String absolutePath = file.getAbsolutePath();
                                // Broadcasting the renamed file is meant to let the media index
                                // pick up the new path.
                                WyFileUtil.sendBroadcastFile(VC_A_VideoScan_TwoLines.this, new File(absolutePath));
                                SlideVideo s = new SlideVideo();
                                s.setVideoUrl(absolutePath);
                                s.setVideoName(new_flie_name);
                                s.setVideoType("video");
                                // The replacement row carries only the URL, name and "video" type.
                                // Its thumbnail info and favorite flag are not copied over.
                                mAdapter.setData(position, s);
                                mAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }


    //删除
    private void deleteFile(int postion) {
        new CustomCancelDialog(VC_A_VideoScan_TwoLines.this, "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.deleteFolderFile(VC_A_VideoScan_TwoLines.this, mAdapter.getData().get(postion).getVideoUrl(), true);
                    // The delete callback runs on the main thread, so the queued message is
                    // handled only after the removal below. The rebuild therefore sees the
                    // shortened list, and rows before the ad slot at index 2 are removed through a
                    // full rebuild.
                    if (postion < 2) {
                        handler.sendEmptyMessage(0);
                        videoList.remove(postion);
                    } else if (mAdapter.getData().size() > 0) {
                        // From index 2 onward the row is removed through the adapter. The range
                        // refresh then rebinds every row after it to its new position.
                        mAdapter.remove(postion);
                        mAdapter.notifyItemRemoved(postion);
                        mAdapter.notifyItemRangeChanged(postion, mAdapter.getData().size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //加密
    private void encryption(int position) {
        new CustomCancelDialog(VC_A_VideoScan_TwoLines.this, "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    File oldFile;
                    oldFile = new File(mAdapter.getData().get(position).getVideoUrl());
                    // The video file is moved into the app's "Video" folder. After that the row is
                    // taken out of the list in the same two ways as deleteFile.
                    WyFileUtil.moveData(VC_A_VideoScan_TwoLines.this, oldFile, new File(WyFileUtil.getAppNamePath(VC_A_VideoScan_TwoLines.this, "Video")), false, true);
                    if (position < 2) {
                        handler.sendEmptyMessage(0);
                        videoList.remove(position);
                    } else {
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }
}
