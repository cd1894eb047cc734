/*
 * Shows the device's local videos as a vertical swipe feed, with buttons to favorite, encrypt or
 * share the video on screen. Once storage permission is granted, scanVideo reads the MediaStore on
 * a worker thread and passes the finished list to the handler. The handler reverses the list,
 * stores it in videoList and builds the ViewPager2 adapter. Each page change sets iposition and
 * calls playPosition, which restarts the player in the visible holder and records history. The
 * three buttons act on videoList.get(iposition), and the lifecycle methods pause, resume or
 * release whichever player playPosition last took.
 */
package com.mj.videoclip.video.vcvp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.base.mclibrary.utils.currency.Utils;
import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.Toa;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.utils.HistoryUtils;
import com.mj.videoclip.video.vcvp.adapter.ViewPagerAdapter;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.mj.videoclip.video.vcvp.holder.RecyclerItemNormalHolder;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.Query;

import xyz.doikki.videoplayer.player.VideoView;

public class VC_A_VideoScan_Slide extends VBaseActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout llNoData;
    VideoView player;
    ViewPager2 viewPager;
    ImageView ivVcCollect,ivVcEncrypt,ivVcShare;
    /**
     * Filled on a worker thread by scanVideo and handed over on the UI thread once the handler
     * message arrives.
     */
    public List<SlideVideo> videoList;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Index of the selected page, set by onPageSelected. The buttons and playPosition read the
     * current video through it. After an encrypted video is removed, the unchanged index names the
     * entry that followed it.
     */
    int iposition = 0;

    /**
     * Taken when the activity object is constructed, before onCreate. The favorites DAO built from
     * it is read by the scan thread and written by the favorite dialogs on the UI thread.
     */
    private DaoSession daoSession = new MyApplication().getDaoSession();
    private FavoriteVideoDao favoriteVideoDao = daoSession.getFavoriteVideoDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.vc_a_videoscan_slide;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        llNoData = findViewById(R.id.ll_no_data);
        viewPager = findViewById(R.id.view_pager);
        ivVcCollect = findViewById(R.id.iv_vc_collect);
        ivVcEncrypt = findViewById(R.id.iv_vc_encrypt);
        ivVcShare = findViewById(R.id.iv_vc_share);

        // Each of the three buttons first checks for a null or empty list and shows a toast in
        // that case. Otherwise it acts on the entry at iposition, and any exception from the
        // action is printed and swallowed, so a failed action leaves the page unchanged.
        ivVcCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmptyList(videoList)){
                    Toast.makeText(VC_A_VideoScan_Slide.this,"暂无正在播放的视频资源，无法收藏",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        toFavorite(videoList.get(iposition),iposition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivVcEncrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmptyList(videoList)){
                    Toast.makeText(VC_A_VideoScan_Slide.this,"暂无正在播放的视频资源，无法加密",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        encryptFlie(videoList.get(iposition),iposition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivVcShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmptyList(videoList)){
                    Toast.makeText(VC_A_VideoScan_Slide.this,"暂无正在播放的视频资源，无法分享",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The file is built from the MediaStore DATA path that the scan stored as
                        // the video URL.
                        AppUtil.share(VC_A_VideoScan_Slide.this, new File(videoList.get(iposition).getVideoUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Requests the storage permission with request code 1001 and an explanation text. The
        // overrides below react to the outcome.
        findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(
                        new String[]{LConstant.getStorePermission()},
                        1001, true,false, "当前页面功能包含本地视频播放及文件加密，为了从本地获取可播放的视频文件进行播放和保持加密文件到本地存储,我们需要获取您的存储权限，请点击确定进行授权。");
            }
        });

    }

    @Override
    protected void initData() {
        // With the permission already held, the panel is hidden and the scan starts at once.
        // Otherwise, on the first entry the request is fired straight away by simulating a click
        // on the permission button, and the panel stays hidden. On later entries the panel is
        // shown so the user can ask for the permission.
        if (XXPermissions.isGranted(this, LConstant.getStorePermission())){
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            try {
                scanVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (LConstant.isFirstEnter){
                findViewById(R.id.tv_permission).callOnClick();
                findViewById(R.id.ll_permission).setVisibility(View.GONE);
            }else {
                findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPermissionsResult(int mPostionType) {
        super.onPermissionsResult(mPostionType);
        try {
            // The grant is checked again here, and only when it holds is the panel hidden and the
            // scan started.
            if (XXPermissions.isGranted(this, LConstant.getStorePermission())){
                findViewById(R.id.ll_permission).setVisibility(View.GONE);
                scanVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionRefuse(int mPostionType) {
        super.onPermissionRefuse(mPostionType);
        // Shows the panel again so the user can retry the request from its button.
        findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar, then runs the whole MediaStore scan on a new thread. Every ending
     * except a null cursor goes through the handler message, which hides the bar. The null-cursor
     * path hides the bar itself. A later call starts another thread, whose result replaces
     * videoList when it arrives.
     */
    private void scanVideo() throws Exception {
        progressBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scan fills its own list. It replaces videoList on the UI thread once it is
                    // complete, so the click handlers never read a half-filled list.
                    List<SlideVideo> videos = new ArrayList<>();

                    // Only the thumbnail file path is read. VIDEO_ID serves as the filter column
                    // of the per-video query.
                    String[] thumbColumns = {
                            MediaStore.Video.Thumbnails.DATA,
                            MediaStore.Video.Thumbnails.VIDEO_ID
                    };
                    // Columns read for each row below. Most are looked up with
                    // getColumnIndexOrThrow, so a column missing from the result throws and ends
                    // the loop.
                    String[] mediaColumns = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.VideoColumns.DISPLAY_NAME,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.DATE_ADDED,
                            MediaStore.Video.VideoColumns.SIZE
                    };

                    // No selection or sort order is passed, so every external video row comes back
                    // in the provider's default order. The handler later reverses that order.
                    Cursor cursor = managedQuery(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            mediaColumns, null, null, null);

                    // Returning here skips the handler message, so the progress bar is hidden here.
                    if (cursor == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(VC_A_VideoScan_Slide.this, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // The catch sits outside the do-while, so an exception on one row stops the
                    // scan. The videos gathered before it are still sent to the handler after the
                    // finally block.
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                SlideVideo videoListBean = new SlideVideo();

                                int id = cursor.getInt(cursor
                                            .getColumnIndex(MediaStore.Video.Media._ID));

                                String title = cursor
                                        .getString(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                                videoListBean.setVideoName(title);
                                videoListBean.setVideoType("video");
                                String path = cursor
                                        .getString(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                Log.e("qyh", "path===" + path);
                                videoListBean.setVideoUrl(path);
                                videoListBean.setDisplayName(cursor
                                        .getString(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
                                // The entry counts as a favorite only when a stored row matches
                                // both path and title. The favorite dialogs further down look rows
                                // up by display name instead.
                                List<FavoriteVideo> favoriteVideos = favoriteVideoDao
                                        .queryBuilder()
                                        .where(FavoriteVideoDao.Properties.Path.eq(path))
                                        .where(FavoriteVideoDao.Properties.Title.eq(title))
                                        .list();

                                // VideoInfo is the record later passed to the history helper. It
                                // copies the row's fields as strings and is attached only to
                                // entries that pass the file check.
                                VideoInfo videoInfo = new VideoInfo();
                                // Runs one extra query per video for its thumbnail, filtered by
                                // this row's _ID. When no thumbnail row exists, thumbPath is left
                                // unset.
                                Cursor thumbCursor = getContentResolver().query(
                                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID
                                                + "=" + id, null, null);
                                if (thumbCursor.moveToFirst()) {
                                    videoInfo
                                            .setThumbPath(thumbCursor
                                                    .getString(thumbCursor
                                                            .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                                }
                                thumbCursor.close();
                                videoInfo
                                        .setPath(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                                videoInfo
                                        .setTitle(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                                videoInfo
                                        .setDisplayName(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
                                videoInfo
                                        .setMimeType(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                                videoInfo
                                        .setDuration(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
                                videoInfo
                                        .setDate(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)));
                                videoInfo
                                        .setSize(cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)));

                                videoInfo.setType("not_ad");

                                videoInfo.setFavorite(false);

                                // Favorite stays false on both objects unless the lookup above
                                // returned at least one row.
                                if (favoriteVideos != null && favoriteVideos.size() > 0){
                                    videoListBean.setFavorite(true);
                                    videoInfo.setFavorite(true);
                                }

                                // Rows whose DATA path is null, missing on disk or not a regular
                                // file are dropped, so every index in the list refers to a file
                                // that existed at scan time. For example, three rows where the
                                // second file was deleted give a two-entry list.
                                if (videoListBean.getVideoUrl() != null
                                        && new File(videoListBean.getVideoUrl()).exists()
                                        && new File(videoListBean.getVideoUrl()).isFile()) {
                                    videoListBean.setVideoInfo(videoInfo);
                                    videos.add(videoListBean);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }
                    // Sent even when the cursor had no rows. The resulting empty list makes the
                    // handler show the no-data view.
                    handler.obtainMessage(0, videos).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * The message carries the scanned list. It becomes videoList and the UI is refreshed from it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A Handler built without a looper binds to the thread that creates the activity,
            // normally the UI thread. handleMessage therefore already runs there, and
            // runOnUiThread executes the block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The cast relies on scanVideo sending a List<SlideVideo> as obj, which is the
                    // only message this handler receives.
                    videoList = (List<SlideVideo>) msg.obj;
                    progressBar.setVisibility(View.GONE);
                    if (videoList != null && videoList.size() > 0) {
                        //逆序
                        Collections.reverse(videoList);
                        initRecyclerView();
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    };

    /**
     * Sets up the vertical pager over videoList and ties page selection to playback. Each selected
     * page updates iposition and then plays that page's holder.
     */
    private void initRecyclerView() {
        viewPagerAdapter = new ViewPagerAdapter(this, videoList);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // iposition is set before playPosition runs, because playPosition reads the
                // current entry through iposition rather than through its argument.
                iposition = position;
                playPosition(position);
            }
        });

        // The first play is posted so that it runs after the pager has laid out its pages. Before
        // that, findViewHolderForAdapterPosition finds no holder and nothing would play.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playPosition(0);
            }
        });
    }

    /**
     * Looks up the holder for the position inside the RecyclerView that ViewPager2 keeps as its
     * first child. When that page has no bound holder, the call does nothing. Otherwise the
     * holder's player becomes the one the lifecycle callbacks control. It is released and started
     * again, history is recorded, and the favorite icon is set.
     */
    private void playPosition(int position) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            player = ((RecyclerItemNormalHolder) viewHolder).getPlayer();
            if (player != null) {
                player.release();
                player.start();

                // History and the icon use iposition, not position. On the first posted call both
                // are 0.
                HistoryUtils.addHistory(VC_A_VideoScan_Slide.this,videoList.get(iposition).getVideoInfo());

                try {
                    if (videoList.get(iposition).isFavorite()){
                        ivVcCollect.setImageResource(R.mipmap.vc_slide_function_collect_checked);
                    }else {
                        ivVcCollect.setImageResource(R.mipmap.vc_slide_function_collect);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encryption needs a gesture password row. If the gesture table has one, the confirm dialog
     * opens directly. If not but a file password is saved, that password is first stored as the
     * gesture row and the dialog opens. With neither, GestureEditActivity opens with type
     * video_encryption and no file is touched now.
     */
    private void encryptFlie(SlideVideo videoInfo, int iPosition) {
        PublicSQLiteOpenHelper mHelper = new PublicSQLiteOpenHelper(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (mHelper.queryGestureTableCount(db)) {
            encryption(videoInfo,iPosition);
        } else {
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(VC_A_VideoScan_Slide.this))) {
                mHelper.insertGestureInfo(db, WyFileUtil.getFilePwd(VC_A_VideoScan_Slide.this), "8");
                encryption(videoInfo,iPosition);
            } else {
                Intent iLockActivity = new Intent(this, GestureEditActivity.class);
                iLockActivity.putExtra("type", "video_encryption");
                startActivity(iLockActivity);
            }
        }
        // Closed on every branch once the check or insert is done. The confirm dialog opened above
        // does not use this helper.
        mHelper.close();
    }

    /**
     * On confirmation the file is moved into the app's Video folder, its entry is removed from
     * videoList, and the adapter is told of the removal. The same index is then played, and after
     * the removal it names the following video. For example, encrypting page 2 of [A, B, D, E]
     * leaves [A, B, E] and plays E.
     */
    private void encryption(SlideVideo videoInfo, int iPosition) {
        new CustomCancelDialog(this,  "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                //加密视频加密
                try {
                    WyFileUtil.moveData(VC_A_VideoScan_Slide.this, new File(videoInfo.getVideoUrl()),
                            new File(WyFileUtil.getAppNamePath(VC_A_VideoScan_Slide.this, "Video")), false, true);
                    videoList.remove(iPosition);
                    viewPagerAdapter.notifyItemRemoved(iPosition);
                    //继续下一首播放
                    playPosition(iPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //收藏
    private void toFavorite(SlideVideo videoInfo, int iPosition) {

        // Toggles the favorite state of the given entry behind a confirmation dialog. The flag on
        // the SlideVideo object and the icon change only when callBack runs.
        if (!videoInfo.isFavorite()){
            new CustomCancelDialog(this,  "确认收藏视频吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    videoInfo.setFavorite(true);
                    // Adding first checks for a stored row with the same display name. If one
                    // exists, the user sees a message and nothing is inserted. The flag and icon
                    // are set to favorite either way.
                    Query<FavoriteVideo> favoriteVideoQuery = favoriteVideoDao.queryBuilder()
                            .where(FavoriteVideoDao.Properties.DisplayName
                                    .eq(videoInfo.getDisplayName())).build();
                    if (favoriteVideoQuery != null && favoriteVideoQuery.list() != null && favoriteVideoQuery.list().size() != 0) {
                        Toa.to_msg("已收藏",VC_A_VideoScan_Slide.this);
                    } else {
                        FavoriteVideo favoriteVideo = new FavoriteVideo();
                        favoriteVideo.setType("video");
                        favoriteVideo.setTitle(videoInfo.getVideoName());
                        // The stored row takes the video name as title and the URL as path, the
                        // same pair the scan matches on when it marks favorites.
                        favoriteVideo.setPath(videoInfo.getVideoUrl());
                        favoriteVideo.setDisplayName(videoInfo.getDisplayName());
                        favoriteVideoDao.insert(favoriteVideo);
                        Toa.to_msg("收藏成功",VC_A_VideoScan_Slide.this);
                    }
                    ivVcCollect.setImageResource(R.mipmap.vc_slide_function_collect_checked);
                }
            }).show();
        }else {
            new CustomCancelDialog(this,  "确认取消收藏吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    videoInfo.setFavorite(false);
                    // Removing deletes every stored row with this display name, without detaching
                    // those entities from the DAO session.
                    favoriteVideoDao.queryBuilder()
                            .where(FavoriteVideoDao.Properties.DisplayName
                                    .eq(videoInfo.getDisplayName())
                            ).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    Toa.to_msg("已取消收藏",VC_A_VideoScan_Slide.this);
                    ivVcCollect.setImageResource(R.mipmap.vc_slide_function_collect);
                }
            }).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // player is whichever player playPosition last started. It stays null until a page has
        // played, so these callbacks do nothing before then.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases that last player when the activity is destroyed.
        if (player != null) {
            player.release();
        }
    }

}
