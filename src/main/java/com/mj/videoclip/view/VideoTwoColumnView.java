/*
 * Shows the device's video files in a two-column grid and lets the user play, favorite, encrypt,
 * rename or delete each one. Construction inflates the layout and applies optional padding and
 * background from the assembly bean. It starts a scan at once if a storage permission is already
 * held; otherwise a tap on the permission panel asks for one and scans on grant. The scan runs on
 * a worker thread that queries the media store, keeps rows whose path is an existing file, marks
 * favorites from the greenDAO table, and then binds the static list on the UI thread. Item taps
 * open the player, and the more-button popup routes codes 1 to 4 to favorite, encrypt, rename and
 * delete.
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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.utils.HistoryUtils;
import com.mj.videoclip.video.vcvp.custom.ClipVideoScanMorePw;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 *   视频文件列表--2列
 */

public class VideoTwoColumnView extends FrameLayout {

    /**
     * Data access for the favorites table, taken from the DAO session of a new MyApplication
     * instance when the view is built; the scan, toFavorite and updateName all read or write
     * through it.
     */
    private final FavoriteVideoDao favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();

    /**
     * scanPhoto casts this to Activity, so the view must be built with an Activity context or the
     * cast throws ClassCastException.
     */
    private Context context;
    /**
     * Rebuilt by each initRecyclerView call that finds videos and null until then; every click
     * handler reads items from its data by adapter position.
     */
    private Video2ColumnAdapter mAdapter;
    RecyclerView recyclerView;
    LinearLayout llNoData;
    /**
     * llPb is the progress panel shown while scanning; llRequestPer is the panel that asks for
     * storage permission and is hidden once a scan starts.
     */
    private LinearLayout llPb,llRequestPer;
    /**
     * True from the start of a scan until its result is bound on the UI thread.
     */
    boolean isScan = false;

    /**
     * Layout settings from the module assembly; only the constructor that takes a bean sets it, so
     * the two XML constructors leave it null and skip the padding and background step.
     */
    BooShelfAssemblyBean bean;

    public VideoTwoColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTwoColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The bean is stored before initView runs because initView reads it for padding and
     * background.
     */
    public VideoTwoColumnView(Context context,BooShelfAssemblyBean bean) {
        super(context);
        this.bean = bean;
        initView(context);
    }

    /**
     * Static, so the scanned list outlives this view and is shared by every instance; scanPhoto()
     * hides the spinner whenever it already holds items.
     */
    public static List<SlideVideo> videoList;

    /**
     * Finds the child views, wires the permission panel, applies bean styling, then tries an
     * immediate scan.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as parent so the children are attached and the findViewById
        // calls below can find them.
        inflate( context, R.layout.view_layout_video_two_column_list, this);
        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        llPb = findViewById(R.id.ll_pb);
        LinearLayout ll_content = findViewById(R.id.ll_content);
        llRequestPer = findViewById(R.id.ll_request_per);
        llRequestPer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        if(bean != null){
            // Each bean padding value is converted with ScreenUtils.getPxWithPcScale before being
            // applied to the content container.
            ll_content.setPadding(ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingLeft()),
                    ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingTop()),
                    ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingRight()),
                    ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingBottom()));
            // A null or empty background keeps the layout's own one; otherwise the string must be
            // a form Color.parseColor accepts, such as "#RRGGBB", or it throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(bean.getBackground()) ){
                ll_content.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }
        // Runs last so the panels it toggles have already been found.
        setOthers();

    }

    /**
     * Scans only when the activity returned by LApp.getActivityTop holds either the storage read
     * or the storage write permission; with neither it does nothing and the request panel stays
     * visible.
     */
    public void setOthers() {
       if(XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStorePermission()) || XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission()) ){
           llRequestPer.setVisibility(GONE);
           scanPhoto();
        }
    }

    /**
     * Asks for the write storage permission with an explanatory message; a grant starts the scan,
     * a denial changes nothing, so the panel stays for another tap.
     */
    private void requestStoragePermission() {
        PermissionManager.requestPermission(
                LConstant.getStoreWritePermission(),
                "为了获取您的视频列表，我们需要您的存储权限，点击确定后方可进行操作",
                new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // 已授权
                        scanPhoto();

                    }
                    @Override
                    public void onDenied() {
                    }
                }
        );


    }

    private void scanPhoto() {
        // While a scan is in flight any further call is ignored, so quick repeated grants or
        // setOthers calls lead to a single scan.
        if(!isScan ){

            Log.e("qyh","扫描数据----");
            llRequestPer.setVisibility(GONE);
            final Activity mActivity = (Activity)context;
            // The spinner is shown only when no earlier results exist.
            if(videoList == null || videoList.size() == 0){
                llPb.setVisibility(VISIBLE);
            }
            // Set before the worker starts, so a second scanPhoto() call waits for this scan.
            isScan = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The static list is replaced as soon as the worker runs and is then filled in
                    // place, row by row.
                    videoList = new ArrayList<>();
                    String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
                    // Each value is later looked up by column name, so the order of this
                    // projection does not matter.
                    String[] mediaColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE,
                            MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATE_ADDED,
                            MediaStore.Video.VideoColumns.SIZE };
                    // No selection, arguments or sort order, so every external video row is
                    // returned in the provider's default order.
                    Cursor cursor = mActivity.managedQuery( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaColumns, null, null,null);
                    // On a null cursor the user only sees the toast and the spinner is hidden;
                    // initRecyclerView is not called.
                    if (cursor == null) {
                        // The worker thread has no Looper, so the Toast is shown on the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,"没有找到可播放视频文件",Toast.LENGTH_SHORT).show();
                                llPb.setVisibility(GONE);
                            }
                        });
                        return;
                    }
                    try {
                        // An empty cursor skips the loop and binds an empty list, which shows the
                        // no-data panel.
                        if (!cursor.moveToFirst()) {
                        }else {
                            do {
                                SlideVideo video = new SlideVideo();
                                // The media id links this row to its thumbnail row in the lookup
                                // below.
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                                video.setVideoName( title);
                                video.setVideoType("video");
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                video.setVideoUrl(path);
                                // A video counts as favorite only when a saved row matches both
                                // path and title, since greenDAO joins successive where clauses
                                // with AND.
                                List<FavoriteVideo> list = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(path)).where(FavoriteVideoDao.Properties.Title.eq(title)).list();
                                VideoInfo videoInfo = new VideoInfo();
                                // The selection is built by concatenating the integer id, e.g. id
                                // 42 gives "video_id=42"; if no thumbnail row exists the thumb
                                // path stays unset.
                                Cursor thumbCursor = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null,null);
                                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                    videoInfo.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                                }
                                // Closed whenever it exists, whether or not it had a row.
                                if (thumbCursor != null) {
                                    thumbCursor.close();
                                }
                                videoInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                                videoInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)));
                                videoInfo.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
                                videoInfo.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)));
                                videoInfo.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
                                videoInfo.setDate(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)));
                                videoInfo.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)));
                                // Every entry starts as not_ad and not favorite; the flag flips to
                                // true just below when the favorites lookup matched.
                                videoInfo.setType("not_ad");
                                videoInfo.setFavorite(false);
                                if(list!=null && list.size()>0){
                                    video.setFavorite( true);
                                    videoInfo.setFavorite(true);
                                }
                                // Only rows whose path names an existing regular file are kept, so
                                // entries for deleted files or for directories never reach the
                                // list.
                                if( video.getVideoUrl() != null && new File(video.getVideoUrl()).exists() && new File(video.getVideoUrl()).isFile()){
                                    video.setVideoInfo(videoInfo);
                                    videoList.add(video);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            cursor.close();
                    }
                    // Binding and clearing isScan happen together on the UI thread, so the next
                    // scan can start only after this result is shown.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initRecyclerView();
                            isScan = false;
                        }
                    });
                }
            }).start();
        }
    }

    private void initRecyclerView() {
        // The spinner is hidden whether or not any videos were found.
        llPb.setVisibility(GONE);
        if(videoList!=null && videoList.size()>0){
            Log.e("qyh","videolist0=="+videoList.get(0));
            if (videoList.size() > 1) {
                Log.e("qyh","videolist0=="+videoList.get(1));
            }
            // Reverses the static list in place before the adapter receives it, so query order A,
            // B, C shows as C, B, A; the log lines above print the first two rows in query order.
            Collections.reverse(videoList);
            llNoData.setVisibility(GONE);
            // A new two-span grid and adapter are built on each bind, replacing any earlier ones.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
            mAdapter = new Video2ColumnAdapter(R.layout.view_item_video_scan_mult);
            mAdapter.setShouldPaging(true);
            mAdapter.setNewData(videoList);
            recyclerView.setAdapter(mAdapter);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Page items take both spans so they fill a row on their own; each video item
                    // takes one of the two columns.
                    if (mAdapter.isPageItem(position)) {
                        return 2;
                    }else {
                        return 1;
                    }

                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // Listeners are attached to the adapter just created, so they are set again after
            // every rebuild.
            initOnClick();
        }else {
            llNoData.setVisibility(VISIBLE);
        }
    }

    private void initOnClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                to_video_play(position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the more button is handled; the popup gets the tapped item and a callback
                // bound to this position.
                if(id == R.id.iv_more_h){
                    try {
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        ClipVideoScanMorePw pw = new ClipVideoScanMorePw(context,mAdapter.getData().get(position),listener(position));
                        int width = pw.getWidth();
                        // Shows the popup 300 px left of and 320 px above the button's lower-left
                        // corner; the offsets are raw pixels, not scaled by density.
                        pw.showAsDropDown(view,-300,-320);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh VideoInfo list from the static list, finds the tapped item's index in it by
     * path, records history and opens the player with that list and index.
     */
    private void to_video_play(int position) {
        List<VideoInfo> videoInfolist = new ArrayList<>();
        int video_position = 0;
        for (int i = 0; i < videoList.size(); i++) {
            // Only entries typed "video" are included, so the index passed to the player counts
            // those entries only.
            if ("video".equals(videoList.get(i).getVideoType())) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(videoList.get(i).getVideoUrl());
                videoInfo.setDisplayName(videoList.get(i).getVideoName());
                videoInfo.setTitle(videoList.get(i).getVideoName());
                videoInfolist.add(videoInfo);
            }
        }
        // The loop does not stop at a match, so the last equal path wins and no match leaves 0;
        // e.g. paths [a, b, a] with a tapped gives 2.
        for (int i = 0; i < videoInfolist.size(); i++) {
            if (mAdapter.getData().get(position).getVideoUrl().equals(videoInfolist.get(i).getPath())) {
                video_position = i;
            }

        }
        // The tapped item's own VideoInfo is added to history before the player starts.
        HistoryUtils.addHistory(context,mAdapter.getData().get(position).getVideoInfo());
        Intent intentv= new Intent(context, Activity_Video.class);
        intentv.putExtra("intent_type","videoScan");
        // The list reaches the player through the static Constant field, while the position extra
        // indexes into it.
        Constant.videoInfolist= videoInfolist;
        intentv.putExtra("file_path", mAdapter.getData().get(position).getVideoUrl());
        intentv.putExtra("file_name", mAdapter.getData().get(position).getVideoName());
        intentv.putExtra("position", video_position);
        context.startActivity(intentv);
    }

    /**
     * Maps popup codes to actions on the captured position: 1 favorite, 2 encrypt, 3 rename, 4
     * delete; any other code does nothing.
     */
    private ClipVideoScanMorePw.Success listener(int position) {
        return new ClipVideoScanMorePw.Success() {
            @Override
            public void Success(int val) {
                switch (val) {
                    case 1:
                        toFavorite(position);
                        break;
                    case 2:
                        encryptFlie(position);
                        break;
                    case 3:
                        updateName(position);
                        break;
                    case 4:
                        deleteFile(position);
                        break;
                }
            }
        };
    }

    /**
     * The item's current favorite flag picks which dialog is shown: add when false, remove when
     * true.
     */
    private void toFavorite(int position) {
        SlideVideo item = mAdapter.getData().get(position);
        if( !item.isFavorite()){
            new CustomCancelDialog(context,"del","确认收藏视频吗? ",new CustomCancelDialog.Listener(){
                @Override
                public void callBack() {
                    item.setFavorite( true);
                    // The duplicate check matches by display name against the item's name; on a
                    // match only the toast shows and no row is inserted, while the item is still
                    // marked favorite.
                    Query<FavoriteVideo> vQuery = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getVideoName())).build();
                    if(vQuery != null && vQuery.list().size() != 0){
                        Toast.makeText(context,"已收藏",Toast.LENGTH_SHORT).show();
                    }else {
                        FavoriteVideo favoriteVideo = new FavoriteVideo();
                        favoriteVideo.setType("video");
                        favoriteVideo.setTitle(item.getVideoName());
                        favoriteVideo.setPath(item.getVideoUrl());
                        favoriteVideo.setDisplayName(item.getVideoName());
                        // Title and display name both store the video name and path stores the
                        // file path, matching the path-and-title lookup the scan uses.
                        favoriteVideoDao.insert(favoriteVideo);
                        Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }else {
            new CustomCancelDialog(context,"del","确认取消收藏吗? ",new CustomCancelDialog.Listener(){
                @Override
                public void callBack() {
                    item.setFavorite( false);
                    // Removal matches by title alone, so every favorite row with this title is
                    // deleted.
                    favoriteVideoDao.queryBuilder().where( FavoriteVideoDao.Properties.Title.eq(item.getVideoName())).buildDelete().executeDeleteWithoutDetachingEntities();
                    Toast.makeText(context,"已取消收藏",Toast.LENGTH_SHORT).show();
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }
    }

    /**
     * If the gesture table already has an entry, encryption proceeds; otherwise a saved file
     * password is first copied into the table, and with neither the gesture setup screen opens
     * instead of encrypting.
     */
    private void encryptFlie(int position) {

        PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (helper.queryGestureTableCount(db)) {
            encryption(position);
        } else {
            // 再次判断是否设置过手势和数字密码
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(context))) {
                // 判断设置过手势密码,就直接进行加密文件操作
                helper.insertGestureInfo(db,WyFileUtil.getFilePwd(context), "8");
                encryption(position);
            }else {
                Intent intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("type","video_encryption");
                context.startActivity(intent);
            }
        }
        // Closed right after the check; the confirm dialog that encryption shows does not use this
        // database.
        helper.close();
    }

    /**
     * After a name is entered and the file manager permission is granted, renames the file on
     * disk, updates matching favorite rows and replaces the grid entry.
     */
    private void updateName(int position) {
        new CustomCancelDialog(context,"input","视频重命名: ",new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String new_name) {
                try {
                    // Empty input ends here without asking for permission or renaming anything.
                    if(!TextUtils.isEmpty(new_name)){
                        PermissionManager.requestPermission(
                                LConstant.getFileManagerPermission(),
                                "重命名功能需要重命名外部文件,请授权文件管理权限",
                                new PermissionManager.PermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        // 已授权
                                        String oldName = mAdapter.getData().get(position).getVideoName();
                                        String oldPath = mAdapter.getData().get(position).getVideoUrl();
                                        // The extension runs from the last dot, e.g. "/x/clip.mp4"
                                        // gives ".mp4", and is appended to the new name so the
                                        // file keeps its type.
                                        String fileType = oldPath.substring(oldPath.lastIndexOf("."));
                                        String newPath = WyFileUtil.rename(new File(oldPath), new_name + fileType).getAbsolutePath();
                                        WyFileUtil.sendBroadcastFile(context,new File(newPath));
                                        // The favorite row follows the file.
                                        for (FavoriteVideo favoriteVideo : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(oldPath)).list()) {
                                            favoriteVideo.setPath(newPath);
                                            favoriteVideo.setDisplayName(new_name + fileType);
                                            favoriteVideo.setTitle(new_name);
                                            favoriteVideoDao.update(favoriteVideo);
                                        }
                                        // The row is replaced by a new SlideVideo holding only
                                        // path, name and type, so its favorite flag and VideoInfo
                                        // are not carried over.
                                        SlideVideo slideVideo = new SlideVideo();
                                        slideVideo.setVideoUrl(newPath);
                                        slideVideo.setVideoName(new_name);
                                        slideVideo.setVideoType("video");
                                        mAdapter.setData(position,slideVideo);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                    @Override
                                    public void onDenied() {

                                    }
                                });

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //可以的话删除下本地文件
    private void deleteFile(int position) {
        // After confirmation, deletes the file through WyFileUtil and then removes its row from
        // the grid.
        new CustomCancelDialog(context, "del", "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.deleteFolderFile(context,mAdapter.getData().get(position).getVideoUrl(), true);
                    // The row is removed only when the adapter still holds items.
                    if(mAdapter.getData().size()>0){
                        mAdapter.remove(position);
                        // Rebinds rows from the removed index to the end so they redraw at their
                        // shifted positions.
                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * After confirmation, moves the file into the app's "Video" folder and removes its row,
     * rebinding the rows after it the same way deleteFile does.
     */
    private void encryption(int position) {
        new CustomCancelDialog(context, "del", "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.moveData(context, new File(mAdapter.getData().get(position).getVideoUrl()), new File(WyFileUtil.getAppNamePath(context,"Video")),false, true);
                    mAdapter.remove(position);
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }


}
