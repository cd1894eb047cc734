/*
 * Shows the device's local videos as a list inside a FrameLayout that can be placed on a page, and
 * asks for storage permission first when it is missing. Construction inflates the layout and
 * applies optional padding and background from the assembly bean. It then calls setOthers, which
 * starts scanVideo if permission is already held; otherwise the request panel stays until tapped.
 * scanVideo reads MediaStore on a worker thread, fills sysVideoList and hands it to
 * initRecyclerView on the UI thread, which also wires initOnClick. Row child taps then toggle a
 * per-row more panel, play, delete, rename, encrypt or change favorites, and the favorites table
 * is kept in step by display name or path.
 */
package com.mj.videoclip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.adapter.ClipVideoScanAdapter;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.VSPUtils;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 模块组装 - 本地视频列表模块 VideoPlayerListView
 */
public class VideoPlayerListView extends FrameLayout {

    /**
     * llRequestPer is the tap-to-request-permission panel and is hidden as soon as a scan starts;
     * llPb is the progress panel shown while scanning.
     */
    private LinearLayout llRequestPer, llPb;
    private TextView tvPermissionMsg;
    private RecyclerView recyclerView;
    /**
     * Set to a new list by each background scan, reversed, then given to the adapter through
     * setNewData. It is null before the first scan and empty when no video qualifies; in both
     * cases setOthers will scan again. to_video_play builds its playlist from it.
     */
    private List<VideoInfo> sysVideoList;
    /**
     * Created only when a scan finds at least one video, so the click handlers in initOnClick can
     * assume it is non-null.
     */
    private ClipVideoScanAdapter videoAdapter;
    /**
     * Stored in initView. scanVideo casts it to Activity, so the view must be built with an
     * Activity context or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Favorites table: rows are matched by display name when scanning and toggling, and by path
     * when renaming.
     */
    private FavoriteVideoDao favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
    /**
     * 10000 marks that no item's more-panel has been touched yet; any real position replaces it on
     * the first tap, and it is reset when a row is removed.
     */
    int old_position = 10000;
    /**
     * Layout settings for this module. Only the three-argument constructor sets it, so views
     * inflated from XML leave it null and initView skips padding and background.
     */
    private BooShelfAssemblyBean bean;

    /**
     * XML inflation constructor; bean stays null.
     */
    public VideoPlayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoPlayerListView(Context context, BooShelfAssemblyBean bean) {
        super(context);
        // Must be assigned before initView, because initView reads bean to apply padding and
        // background.
        this.bean = bean;
        initView(context);
    }

    /**
     * Inflates the layout into this view and looks up the panels. It ends with setOthers, so a
     * view created while storage permission is already granted starts scanning at once.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_layout_video_list, this);
        recyclerView = findViewById(R.id.recycler_view);
        llPb = findViewById(R.id.ll_pb);
        tvPermissionMsg = findViewById(R.id.tv_permission_msg);
        llRequestPer = findViewById(R.id.ll_request_per);
        LinearLayout llContent = findViewById(R.id.ll_content);
        // Tapping this panel is the only trigger for requestStoragePermission.
        llRequestPer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        tvPermissionMsg.setText("为了获取您本地可播放的视频文件进行列表展示，我们需要您的文件存储权限,点击下方权限申请按钮进行权限申请");
        if (bean != null) {
            // Each bean padding value is converted with ScreenUtils.getPxWithPcScale before it is
            // applied to the content container.
            llContent.setPadding(ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingLeft()), ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingTop()), ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingRight()), ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingBottom()));
            // An empty background string is skipped. A non-empty one goes through
            // Color.parseColor, which accepts values such as "#FF0000" and throws
            // IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(bean.getBackground())) {
                llContent.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }

        setOthers();
    }

    /**
     * Either the read or the write storage permission is enough. It scans only while the list is
     * null or empty, so a second call after a successful scan does nothing, but a call after an
     * empty result scans again.
     */
    public void setOthers() {
        if (XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStorePermission()) || XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission())) {
            if (sysVideoList == null || sysVideoList.size() == 0) {
                llRequestPer.setVisibility(View.GONE);
                scanVideo(context);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void requestStoragePermission() {
        // Resets the stored flag vlibrary_permission_videoplayer to false before asking.
        VSPUtils.saveBoolean(getContext(),"vlibrary_permission_videoplayer",false);
        // Only the write permission is requested here, while setOthers accepts either one. On
        // grant, scanVideo runs directly. On denial, only a log line is written and the request
        // panel stays visible.
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "为了获取您本地可播放的视频文件进行列表展示，我们需要您的文件存储权限,点击确定进行权限申请"
                , new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        LogK.e("视频列表回调成功");
                        scanVideo(context);
                    }

                    @Override
                    public void onDenied() {
                        LogK.e("视频列表回调失败");
                    }
                });
    }

    /**
     * 获取手机存储视频路径
     */
    private void scanVideo(Context context) {
        // The panels are swapped on the UI thread before the worker starts. The progress panel is
        // hidden again on both exits, the null-cursor return and the normal end, and both go
        // through runOnUiThread.
        llRequestPer.setVisibility(View.GONE);
        llPb.setVisibility(View.VISIBLE);
        // mActivity provides managedQuery, the content resolver and runOnUiThread to the worker.
        final Activity mActivity = (Activity) context;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A new list replaces the field on every scan. It is written from the worker
                    // thread and read on the UI thread only after the runOnUiThread post below.
                    sysVideoList = new ArrayList<>();
                    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                    String[] mediaColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE};
                    Cursor cursor;
                    // Queries all external videos with no selection and the default sort order.
                    cursor = mActivity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);

                    // With no cursor, the user gets a toast and the progress panel is hidden; the
                    // list UI is left untouched.
                    if (cursor == null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                                llPb.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            VideoInfo info = new VideoInfo();
                            int videoId = cursor.getInt(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            // Runs one thumbnail query per video, filtered on VIDEO_ID equal to
                            // this row's _ID. When no thumbnail row exists, thumbPath stays unset.
                            Cursor thumbCursor = mActivity.getContentResolver().query(
                                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                    thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID
                                            + "=" + videoId, null, null);
                            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                info.setThumbPath(thumbCursor.getString(thumbCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                            }
                            // Closed whether or not the query returned a row.
                            if (thumbCursor != null) {
                                thumbCursor.close();
                            }

                            info.setPath(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                            info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                            info.setDisplayName(cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                            info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                            info.setDuration(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                            info.setDate(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                            info.setSize(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                            // The not_ad type is what to_video_play filters on when it builds the
                            // playlist.
                            info.setType("not_ad");
                            info.setFavorite(false);
                            // Favorite status is looked up by display name. Any favorite row with
                            // the same name marks this video, whatever folder it sits in.
                            List<FavoriteVideo> favoriteVideoList = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(info.getDisplayName())).list();
                            if (null != favoriteVideoList && favoriteVideoList.size() > 0) {
                                info.setFavorite(true);
                            }
                            // A video is kept only if its DATA path is non-null, exists as a
                            // regular file and is larger than 1 MiB (1048576 bytes). For example,
                            // a 900 KB clip is read and queried but dropped here.
                            if (info.getPath() != null && new File(info.getPath()).exists() && new File(info.getPath()).isFile() && new File(info.getPath()).length() > (1024 * 1024)) {
                                sysVideoList.add(info);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any failure stops the loop. The videos collected so far are still shown,
                    // because the UI post below runs after the catch.
                    e.printStackTrace();
                }
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The list is reversed, so the last cursor rows come first. If nothing
                        // qualified, no adapter is created and only the progress panel is hidden.
                        if (sysVideoList != null && sysVideoList.size() > 0) {
                            Collections.reverse(sysVideoList);
                            initRecyclerView();
                        }
                        llPb.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a new adapter each time, with paging on and the custom load-more footer, and attaches
     * it through RecyclerViewHelper. It then sets the whole list and calls loadMoreEnd right away,
     * because everything is loaded in one pass.
     */
    private void initRecyclerView() {
        try {
            videoAdapter = new ClipVideoScanAdapter(R.layout.item_video_scan);
            videoAdapter.setShouldPaging(true);
            videoAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(context, recyclerView, videoAdapter);
            videoAdapter.setNewData(sysVideoList);
            videoAdapter.loadMoreEnd();
            // Listeners are attached only after the adapter exists, since initOnClick registers on
            // videoAdapter.
            initOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One child-click listener dispatches every row action by the id of the tapped view.
     */
    private void initOnClick() {
        //item子试图点击事件
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_more_h:
                case R.id.tv_title:
                case R.id.ll_more_h:

                    // The more icon, the title and the more area all toggle the row's isOnClick
                    // flag and track the last touched row in old_position. Example: with row 2
                    // open and old_position 2, tapping row 5 opens 5, closes 2 and stores 5;
                    // tapping row 5 again closes it and leaves old_position at 5.
                    if (!videoAdapter.getData().get(position).isOnClick()) {
                        if (old_position == 10000) {
                            videoAdapter.getData().get(position).setOnClick(true);
                            videoAdapter.notifyItemChanged(position);
                            old_position = position;
                        } else {
                            if (old_position == position) {
                                videoAdapter.getData().get(position).setOnClick(true);
                                videoAdapter.notifyItemChanged(position);
                            } else {
                                videoAdapter.getData().get(position).setOnClick(true);
                                videoAdapter.getData().get(old_position).setOnClick(false);
                                videoAdapter.notifyItemChanged(old_position);
                                videoAdapter.notifyItemChanged(position);
                                old_position = position;
                            }
                        }

                    } else {
                        // Mirror of the opening branch: the tapped row is closed, and a different
                        // last-touched row is set open before old_position moves.
                        if (old_position == 10000) {
                            videoAdapter.getData().get(position).setOnClick(false);
                            videoAdapter.notifyItemChanged(position);
                            old_position = position;
                        } else {
                            if (old_position == position) {
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.notifyItemChanged(position);
                            } else {
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.getData().get(old_position).setOnClick(true);
                                videoAdapter.notifyItemChanged(old_position);
                                videoAdapter.notifyItemChanged(position);
                                old_position = position;
                            }
                        }
                    }
                    break;
                case R.id.rl_video:
                    to_video_play(position, videoAdapter);
                    break;
                // Delete and rename ask for confirmation in a dialog before touching the file.
                // Encrypt may first send the user to gesture setup.
                case R.id.ll_del:
                    deleteFile(adapter, position, videoAdapter);
                    break;
                case R.id.ll_update_name:
                    updateName(position, videoAdapter);
                    break;
                case R.id.ll_encrypt:
                    encryptFlie(adapter, position, videoAdapter);
                    break;
                case R.id.ll_favorite://加入收藏
                    toFavorite(videoAdapter.getData().get(position), position, videoAdapter);
                    break;
            }
        });
    }

    /**
     * Picks add or remove from the row's in-memory favorite flag, each behind a confirm dialog.
     * The flag changes only when the user confirms.
     */
    private void toFavorite(VideoInfo videoInfo, int position, ClipVideoScanAdapter mAdapter) {
        if (!videoInfo.isFavorite()) {
            new CustomCancelDialog(context, "del", "确认收藏视频吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    videoInfo.setFavorite(true);
                    // Looks up the display name of the adapter row at position. If a row with that
                    // name already exists, nothing is inserted and an already-saved toast appears,
                    // but the flag is still set to true.
                    Query<FavoriteVideo> query = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getDisplayName())).build();
                    List<FavoriteVideo> favoriteVideoList = query.list();
                    if (null == favoriteVideoList || favoriteVideoList.size() == 0) {
                        //收藏
                        FavoriteVideo favoriteVideo = new FavoriteVideo();
                        favoriteVideo.setType("video");
                        favoriteVideo.setTitle(videoInfo.getTitle());
                        favoriteVideo.setThumbPath(videoInfo.getThumbPath());
                        favoriteVideo.setPath(videoInfo.getPath());
                        favoriteVideo.setDisplayName(videoInfo.getDisplayName());
                        favoriteVideo.setMimeType(videoInfo.getMimeType());
                        favoriteVideo.setDuration(videoInfo.getDuration());
                        favoriteVideo.setDate(videoInfo.getDate());
                        favoriteVideo.setSize(videoInfo.getSize());
                        favoriteVideoDao.insert(favoriteVideo);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        } else {
            //取消收藏
            new CustomCancelDialog(context, "del", "确认取消收藏吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    videoInfo.setFavorite(false);
                    // Bulk-deletes every favorite row with this display name in SQL, without
                    // detaching cached entities from the DAO session.
                    favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(videoInfo.getDisplayName())).buildDelete().executeDeleteWithoutDetachingEntities();
                    Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }
    }

    //播放视频
    private void to_video_play(int position, ClipVideoScanAdapter mAdapter) {
        // Builds a playlist from the not_ad entries of sysVideoList. Each entry is a new VideoInfo
        // that carries only path, display name and title. The tapped row is found in it by path;
        // if no path matches, playback starts at index 0.
        int playerPosition = 0;
        List<VideoInfo> videoInfolist = new ArrayList<>();
        for (int j = 0; j < sysVideoList.size(); j++) {
            if ("not_ad".equals(sysVideoList.get(j).getType())) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(sysVideoList.get(j).getPath());
                videoInfo.setDisplayName(sysVideoList.get(j).getDisplayName());
                videoInfo.setTitle(sysVideoList.get(j).getTitle());
                videoInfolist.add(videoInfo);
            }
        }
        for (int j = 0; j < videoInfolist.size(); j++) {
            if (mAdapter.getData().get(position).getPath().equals(videoInfolist.get(j).getPath())) {
                playerPosition = j;
                break;
            }
        }
        // The playlist goes to Activity_Video through the static Constant.videoInfolist, not
        // through the Intent, together with the start index. The activity is launched only on API
        // 26 (O) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, Activity_Video.class);
            intent.putExtra("intent_type", "videoScan");
            intent.putExtra("file_path", mAdapter.getData().get(position).getPath());
            intent.putExtra("file_name", mAdapter.getData().get(position).getDisplayName());
            Constant.videoInfolist = videoInfolist;
            intent.putExtra("position", playerPosition);
            context.startActivity(intent);
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile(BaseQuickAdapter mAdapter, int position, ClipVideoScanAdapter adapter) {
        // After confirmation, WyFileUtil.deleteFolderFile is called with the row's path. The row
        // is removed only if that call returns without throwing and the list is non-empty. Removal
        // resets old_position because later rows shift down by one, so a stored index would point
        // at a different video. notifyItemRangeChanged from position rebinds the shifted rows.
        new CustomCancelDialog(context, "del", "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.deleteFolderFile(context, adapter.getData().get(position).getPath(), true);
                    if (mAdapter.getData().size() > 0) {
                        adapter.remove(position);
                        old_position = 10000;
                        adapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * 加密文件
     */
    private void encryptFlie(BaseQuickAdapter mAdapter, int position, ClipVideoScanAdapter adapter) {
        // The gesture database decides the path. If queryGestureTableCount reports a stored
        // gesture, encryption starts directly. Otherwise, a non-empty password from
        // WyFileUtil.getFilePwd is saved as gesture info and encryption starts. With neither,
        // GestureEditActivity opens with type video_encryption and nothing is encrypted this time.
        PublicSQLiteOpenHelper sqLiteOpenHelper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        if (sqLiteOpenHelper.queryGestureTableCount(db)) {
            encryption(adapter, position, mAdapter);
        } else {
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(context))) {
                sqLiteOpenHelper.insertGestureInfo(db, WyFileUtil.getFilePwd(context), "8");
                encryption(adapter, position, mAdapter);
            } else {
                Intent intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("type", "video_encryption");
                context.startActivity(intent);
            }
        }
        // The helper is closed right after the choice. The later confirm callback in encryption
        // does not use db.
        sqLiteOpenHelper.close();
    }

    /**
     * After confirmation, the file is moved into the app's Video folder from
     * WyFileUtil.getAppNamePath. The row is then dropped and old_position reset, as deleteFile
     * does. If moveData throws, the row stays in the list.
     */
    private void encryption(ClipVideoScanAdapter adapter, int position, BaseQuickAdapter mAdapter) {
        new CustomCancelDialog(context, "del", "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.moveData(context, new File(adapter.getData().get(position).getPath()), new File(WyFileUtil.getAppNamePath(context, "Video")), false, true);//视频加密
                    adapter.remove(position);
                    old_position = 10000;
                    adapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //视频重命名
    private void updateName(int position, ClipVideoScanAdapter mAdapter) {
        // An empty entry does nothing. A non-empty name first needs the file-manager permission,
        // and all the work runs in onGranted; on denial nothing changes.
        new CustomCancelDialog(context, "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String input) {
                try {
                    if (!TextUtils.isEmpty(input)) {
                        PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "重命名功能需要重命名外部文件,请授权文件管理权限", new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                String displayName = mAdapter.getData().get(position).getDisplayName();
                                String path = mAdapter.getData().get(position).getPath();
                                // The new name keeps the old extension. For path /x/clip.mp4 and
                                // input trip, suffix is .mp4 and name is trip.mp4. A path with no
                                // dot makes lastIndexOf return -1, and substring then throws
                                // StringIndexOutOfBoundsException.
                                String suffix = path.substring(path.lastIndexOf("."));
                                String name = input + suffix;
                                // WyFileUtil.rename receives only the new file name, not a full
                                // path.
                                WyFileUtil.rename(new File(path), name);
                                // The new path is made by replacing the old display name inside
                                // the path string, e.g. /x/clip.mp4 becomes /x/trip.mp4. This
                                // relies on the display name matching the file name at the end of
                                // the path.
                                String copy_path = path.replace(displayName, name);
                                // The favorite row follows the file.
                                for (FavoriteVideo favoriteVideo : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(path)).list()) {
                                    favoriteVideo.setPath(copy_path);
                                    favoriteVideo.setDisplayName(name);
                                    favoriteVideo.setTitle(input);
                                    favoriteVideoDao.update(favoriteVideo);
                                }

                                // The replacement entry copies thumbnail, MIME type, duration,
                                // date and size from the old one. Title and favorite flag are left
                                // at VideoInfo's defaults.
                                VideoInfo info = new VideoInfo();
                                info.setType("not_ad");
                                info.setDisplayName(name);
                                info.setThumbPath(mAdapter.getData().get(position).getThumbPath());
                                info.setPath(copy_path);
                                info.setMimeType(mAdapter.getData().get(position).getMimeType());
                                info.setDuration(mAdapter.getData().get(position).getDuration());
                                info.setDate(mAdapter.getData().get(position).getDate());
                                info.setSize(mAdapter.getData().get(position).getSize());
                                // The old row object is replaced at the same index, and
                                // notifyItemChanged rebinds just that row.
                                mAdapter.setData(position, info);
                                mAdapter.notifyItemChanged(position);
                                //系统文件发生变化，重新扫描
                                WyFileUtil.sendBroadcastFile(context, new File(copy_path));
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

}
