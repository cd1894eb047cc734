/*
 * Shows the user's favorite videos as a list, keeping only saved rows whose file still exists, and
 * gives each item a menu to play, delete, rename, encrypt or unfavorite it. Construction inflates
 * the layout and calls setOthers, which starts scanVideo once a storage permission is granted.
 * scanVideo reads every FavoriteVideo row into sysVideoList, and initRecyclerView binds that list
 * to a new adapter and attaches the click handler. old_position is shared by all handlers: it
 * tracks the item whose menu last changed, and every action that removes an item resets it. When
 * the list empties, scanVideo runs again. Playback hands its list to the player through the static
 * Constant.videoInfolist.
 */
package com.mj.videoclip.view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.VSPUtils;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Built from XML, the view gets no layout options. Built in code with a BooShelfAssemblyBean, it
 * applies that bean's padding and background to the content area.
 */
public class VideoFavoriteView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Progress panel, visible only while scanVideo runs.
     */
    private LinearLayout ll_pb;
    /**
     * Storage permission prompt; a tap requests permission, and it is hidden as soon as a scan
     * starts.
     */
    private LinearLayout ll_request_per;
    private ImageView iv_no_favorite;
    /**
     * Stays null until a scan finds at least one existing file; every item handler works through
     * it.
     */
    private ClipVideoScanAdapter videoAdapter;
    /**
     * Replaced by a new list on each scan, and used as the source for the playback list.
     */
    private List<VideoInfo> sysVideoList;
    /**
     * A field initializer runs before any constructor body, so the DAO is ready when initView
     * triggers the first scan.
     */
    private FavoriteVideoDao favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
    /**
     * 10000 means no item's menu has been toggled yet, or that item's row was removed. Otherwise it
     * holds the adapter position of the last item whose menu state changed.
     */
    int old_position = 10000;
    private Context context;
    private BooShelfAssemblyBean bean;

    public VideoFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoFavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * bean must be set before initView, because initView reads it. The XML constructors leave it
     * null, so they skip the padding and background step.
     */
    public VideoFavoriteView(Context context, BooShelfAssemblyBean bean) {
        super(context);
        this.bean=bean;
        initView(context);
    }

    private void initView(Context mContext) {
        this.context = mContext;
        inflate(context, R.layout.view_layout_video_favorite, this);
        recyclerView = findViewById(R.id.recycler_view);
        ll_pb = findViewById(R.id.ll_pb);
        ll_request_per = findViewById(R.id.ll_request_per);
        iv_no_favorite = findViewById(R.id.iv_no_favorite);
        LinearLayout ll_content = findViewById(R.id.ll_content);
        // Tapping the prompt asks for permission again, so a user who denied it once can retry.
        ll_request_per.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission();
            }
        });
        if(bean!=null){
            // Each bean padding value is scaled with ScreenUtils before use, and all four sides
            // are set in one call.
            ll_content.setPadding(ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingLeft()),ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingTop()),ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingRight()),ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingBottom()));
            if(!TextUtils.isEmpty(bean.getBackground())){
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as a color name it does not know, so the background value must be in a form
                // it accepts, such as #RRGGBB.
                ll_content.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }
        // Runs last, after every view lookup, because scanVideo touches the list, prompt and
        // progress views.
        setOthers();
    }

    public void setOthers(){
        // Either the read or the write storage permission, checked against the top activity, is
        // enough to scan. With neither, the prompt panel keeps its layout visibility.
        if (XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStorePermission())||XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission())) {
            ll_request_per.setVisibility(View.GONE);
            scanVideo(context);
        }
    }

    private void requestStoragePermission() {
        // Only the write permission is requested. Granting it scans at once, without going back
        // through setOthers.
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "为了获取您收藏的视频列表我们需要您的存储权限,点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                scanVideo(context);
            }

            @Override
            public void onDenied() {
                // A denial is only recorded under this preference key; the prompt stays in place
                // for another tap.
                VSPUtils.saveBoolean(getContext(), "vlibrary_permission_videofavorite", false);
            }
        });
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    private void scanVideo(Context context) {
        ll_request_per.setVisibility(View.GONE);
        // The query and the file checks run in this same call, so the progress panel is shown and
        // hidden again before the method returns.
        ll_pb.setVisibility(View.VISIBLE);
        List<FavoriteVideo> list = favoriteVideoDao.queryBuilder().list();
        sysVideoList = new ArrayList<>();
        if (favoriteVideoDao != null && list != null && list.size() > 0) {
            iv_no_favorite.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // A row is kept only if its path is non-null and names an existing regular file.
                // For example, with three saved rows where one file was deleted and one path is a
                // folder, the list gets one item.
                if (list.get(i).getPath() != null && new File(list.get(i).getPath()).isFile() && new File(list.get(i).getPath()).exists()) {
                    VideoInfo info = new VideoInfo();
                    FavoriteVideo favoriteVideo = list.get(i);
                    info.setThumbPath(favoriteVideo.getThumbPath());
                    info.setPath(favoriteVideo.getPath()); // 视频的绝对地址
                    info.setTitle(favoriteVideo.getTitle()); // 视频标题
                    info.setDisplayName(favoriteVideo.getDisplayName()); // 视频名称：如 AVC00001.3gp
                    info.setMimeType(favoriteVideo.getMimeType()); // 视频的MIME类型
                    info.setDuration(favoriteVideo.getDuration()); //  时长 ms 如 420790
                    info.setDate(favoriteVideo.getDate()); //  创建时间
                    info.setSize(favoriteVideo.getSize()); //  文件大小
                    sysVideoList.add(info);
                }
            }
        } else {
            // No favorite rows at all: show the empty-state image instead of the list.
            recyclerView.setVisibility(View.GONE);
            iv_no_favorite.setVisibility(View.VISIBLE);
        }
        ll_pb.setVisibility(View.GONE);
        // This covers the case where rows existed but none of their files survived the filter
        // above, which also shows the empty image.
        if (sysVideoList != null && sysVideoList.size() > 0) {
            initRecyclerView();
        } else {
            recyclerView.setVisibility(View.GONE);
            iv_no_favorite.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        // A new adapter is built on each scan that finds files, which is why initOnClick attaches
        // the listener again every time.
        videoAdapter = new ClipVideoScanAdapter(R.layout.item_video_scan_favorite);
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewV(context, recyclerView, videoAdapter);
        videoAdapter.setNewData(sysVideoList);
        // All favorites are loaded at once, so load-more is marked finished straight away and no
        // further page is asked for.
        videoAdapter.loadMoreEnd();
        initOnClick();
    }


    private void initOnClick() {
        //Item中控件点击事件
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Title and menu taps toggle an item's isOnClick flag, and old_position lets
                    // the item opened before be closed again. Example: with old_position at 10000,
                    // tapping item 0 opens it and sets old_position to 0. Tapping item 2 then
                    // opens item 2, closes item 0, redraws both and sets old_position to 2.
                    case R.id.iv_more_h:
                    case R.id.tv_title:
                    case R.id.ll_more_h:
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
                            // The tapped item is already open. With no earlier item (10000), or
                            // with the same item as before, its flag is cleared and only that row
                            // is redrawn.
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

                    // Play, delete, rename, encrypt and unfavorite each take the adapter position
                    // of the tapped row.
                    case R.id.rl_video:
                        //点击播放
                        to_video_play(position, videoAdapter);
                        break;
                    case R.id.ll_del:
                        //删除
                        deleteFile(adapter, position, videoAdapter);
                        break;
                    case R.id.ll_update_name:
                        //修改名称
                        updateName(position, videoAdapter);
                        break;
                    case R.id.ll_encrypt:
                        //加密
                        encryptFlie(adapter, position, videoAdapter);
                        break;
                    case R.id.ll_favorite:
                        //取消收藏
                        toFavorite(adapter, position, videoAdapter);
                        break;

                }
            }
        });
    }

    private void toFavorite(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        CustomCancelDialog dialog = new CustomCancelDialog(context, "del",
                "确认取消收藏? ",
                new CustomCancelDialog.Listener() {
                    public void callBack() {
                        try {
                            // Deletes by path, so only this item's favorite row is removed.
                            favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(mAdapter.getData().get(position).getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
                            // Removing the row moves every later item up one place, so the stored
                            // menu position no longer points at the same item and is cleared.
                            mAdapter.remove(position);
                            old_position = 10000;
                            // Rows from the removed position to the end are rebound, so the
                            // positions passed to later clicks match the shifted data.
                            mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                            // An empty list triggers a full rescan. It shows the empty image, or
                            // reloads the list if the database still holds rows with existing
                            // files.
                            if (mAdapter.getData().size() == 0) {
                                scanVideo(context);
                            }
                        } catch (Exception e) {
                            // Any failure in the delete or the list update is printed, and the
                            // list is left as it stood at that moment.
                            e.printStackTrace();
                        }
                    }
                });
        dialog.show();
    }

    //点击item播放
    private void to_video_play(int position, ClipVideoScanAdapter mAdapter) {
        // The playback list keeps only entries whose file exists now, with just path, display name
        // and title copied.
        List<VideoInfo> li = new ArrayList<>();
        for (int i = 0; i < sysVideoList.size(); i++) {
            if (sysVideoList.get(i).getPath() != null && new File(sysVideoList.get(i).getPath()).exists()) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(sysVideoList.get(i).getPath());
                videoInfo.setDisplayName(sysVideoList.get(i).getDisplayName());
                videoInfo.setTitle(sysVideoList.get(i).getTitle());
                li.add(videoInfo);
            }
        }
        // If the tapped path is missing from the filtered list, the player starts at index 0.
        // Example: with [A, B missing, C], tapping C gives [A, C] and position 1.
        int d_p = 0;
        for (int i = 0; i < li.size(); i++) {
            if (mAdapter.getData().get(position).getPath().equals(li.get(i).getPath())) {
                d_p = i;
                break;
            }
        }
        Intent it = new Intent(context, Activity_Video.class);
        it.putExtra("intent_type", "videoScan");
        it.putExtra("file_path", mAdapter.getData().get(position).getPath());
        it.putExtra("file_name", mAdapter.getData().get(position).getDisplayName());
        // The list travels through a static field rather than the Intent, and it is set before
        // startActivity so the player can read it.
        Constant.videoInfolist = li;
        it.putExtra("position", d_p);
        context.startActivity(it);
    }
    //删除
    private void deleteFile(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        CustomCancelDialog dialog = new CustomCancelDialog(context,
                "确认删除视频? ",
                new CustomCancelDialog.Listener() {
                    public void callBack() {
                        try {
                            // Only the file is deleted here; its favorite row is left in place,
                            // and scanVideo skips any row whose file no longer exists.
                            WyFileUtil.deleteFolderFile(context, mAdapter.getData().get(position).getPath(), true);
                            mAdapter.remove(position);
                            old_position = 10000;
                            mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                            if (mAdapter.getData().size() == 0) {
                                scanVideo(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 加密
     */
    private void encryptFlie(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        PublicSQLiteOpenHelper publicSQLiteOpenHelper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase SQLiteDatabase = publicSQLiteOpenHelper.getWritableDatabase();
        // If a gesture record already exists, go straight to the encryption confirm dialog.
        if (publicSQLiteOpenHelper.queryGestureTableCount(SQLiteDatabase)) {
            encryption(mAdapter, position, adapter);
        } else {
            // If no gesture record exists but a file password is stored, that password is saved as
            // the gesture record first, and then encryption goes ahead.
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(context))) {
                //将密码添加到数据库中
                publicSQLiteOpenHelper.insertGestureInfo(SQLiteDatabase, WyFileUtil.getFilePwd(context), "8");
                //加密视频
                encryption(mAdapter, position, adapter);
            } else {
                //进入设置密码页面
                Intent it_gesture = new Intent(context, GestureEditActivity.class);
                // The gesture screen is opened with startActivity, so no result comes back here,
                // and this tap ends without encrypting anything.
                it_gesture.putExtra("type", "video_encryption");
                context.startActivity(it_gesture);
            }
        }
        // The helper is closed after whichever branch ran. The confirm dialog's callback does not
        // use this database, so closing it before the user confirms does no harm.
        publicSQLiteOpenHelper.close();
    }

    private void encryption(ClipVideoScanAdapter mAdapter, int position, BaseQuickAdapter adapter) {

        CustomCancelDialog dialog = new CustomCancelDialog(context, "del",
                "确认加密视频? ",
                new CustomCancelDialog.Listener() {
                    public void callBack() {
                        try {
                            // The file is moved into the app's Video folder; as with delete, its
                            // favorite row stays and the next scan drops it if the file is gone.
                            WyFileUtil.moveData(context, new File(mAdapter.getData().get(position).getPath()), new File(WyFileUtil.getAppNamePath(context, "Video")), false, true);
                            mAdapter.remove(position);
                            old_position = 10000;
                            mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                            if (mAdapter.getData().size() == 0) {
                                scanVideo(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.show();
    }

    //修改名称
    private void updateName(int position, ClipVideoScanAdapter mAdapter) {
        CustomCancelDialog dialog = new CustomCancelDialog(context, "input",
                "视频重命名: ",
                new CustomCancelDialog.Listener_Input() {
                    @Override
                    public void callBack(String name) {
                        try {
                            if (!TextUtils.isEmpty(name)) {
                                // The rename happens only after file-manager permission is
                                // granted, and only when the entered name is non-empty.
                                PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "重命名功能需要重命名外部文件,请授权文件管理权限", new PermissionManager.PermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        // The extension starts at the last dot, so
                                        // "/v/clip.final.mp4" keeps ".mp4", and the new name "a"
                                        // becomes "a.mp4".
                                        String path_ = mAdapter.getData().get(position).getPath();
                                        //拿到源文件的后缀名
                                        String last_name = path_.substring(path_.lastIndexOf("."));
                                        //新名称
                                        String new_name = name + last_name;
                                        WyFileUtil.rename(new File(path_), new_name);
                                        // The new name in the file's folder. For example,
                                        // "/v/clip.mp4" becomes "/v/a.mp4".
                                        String new_path = new File(new File(path_).getParentFile(), new_name).getPath();
                                        // The favorite row follows the file, so the next scan
                                        // still finds it.
                                        for (FavoriteVideo favoriteVideo : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(path_)).list()) {
                                            favoriteVideo.setPath(new_path);
                                            favoriteVideo.setDisplayName(new_name);
                                            favoriteVideo.setTitle(name);
                                            // Every row with the old path is updated, so duplicate
                                            // rows for one file all follow the rename.
                                            favoriteVideoDao.update(favoriteVideo);
                                        }
                                        // The replacement item copies the thumbnail, MIME type,
                                        // duration, date and size from the old one. It takes the
                                        // new path and display name, but no title is set on it.
                                        VideoInfo videoInfo = new VideoInfo();
                                        videoInfo.setDisplayName(new_name);
                                        videoInfo.setThumbPath(mAdapter.getData().get(position).getThumbPath());
                                        videoInfo.setPath(new_path);
                                        videoInfo.setMimeType(mAdapter.getData().get(position).getMimeType());
                                        videoInfo.setDuration(mAdapter.getData().get(position).getDuration());
                                        videoInfo.setDate(mAdapter.getData().get(position).getDate());
                                        videoInfo.setSize(mAdapter.getData().get(position).getSize());
                                        // The item is replaced in place, at the same position, so
                                        // old_position stays valid and only this row is redrawn.
                                        mAdapter.setData(position, videoInfo);
                                        mAdapter.notifyItemChanged(position);
                                        WyFileUtil.sendBroadcastFile(context, new File(new_path));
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
                });
        dialog.show();
    }

}
