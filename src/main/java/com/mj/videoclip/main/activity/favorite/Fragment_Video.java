/*
 * Shows the user's favorite videos as a list of rows built from the stored favorite records, and
 * lets them play, delete, rename, encrypt or unfavorite each row through confirm dialogs.
 * initData(Bundle) fetches the favorite DAO, and the view overload then loads every record and
 * hands it to setVideoList, which keeps only records whose file still exists. When there are no
 * records, an empty-state image and a feed ad are shown instead. Clicks on a row's title or
 * more-button expand or collapse its action bar, using old_position to remember the last row
 * touched. Every action that drops a row deletes the matching favorite record by display name and
 * resets old_position to its marker.
 */
package com.mj.videoclip.main.activity.favorite;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏视频
 */
public class Fragment_Video extends VBaseFragment {

    /**
     * View references, filled in initData(View, Bundle) before setVideoList reads them.
     */
    RecyclerView recycler_view;
    ImageView iv_no_favorite;
    FrameLayout feed_container;
    ImageView iv_loading;


    /**
     * Set in initData(Bundle); setVideoList treats a null DAO the same as having no favorites, but
     * the row actions use it directly.
     */
    private FavoriteVideoDao favoriteVideoDao = null;
    /**
     * Every favorite record, loaded once and unfiltered, including records whose file is gone.
     */
    private List<FavoriteVideo> favoriteVideoList;
    /**
     * Rows built from records whose file exists; to_video_play builds its playlist from this list.
     */
    public List<VideoInfo> sysVideoList = null;
    private ClipVideoScanAdapter mAdapter;
    /**
     * 10000 is the "nothing expanded" marker, set again when a row is removed. Any real adapter
     * position is assumed to be below it.
     */
    int old_position = 10000;//上次点击的位置

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The view overload queries favoriteVideoDao, so this lookup has to have run first for the
        // list to be filled.
        favoriteVideoDao = MyApplication.getInstance().getDaoSession().getFavoriteVideoDao();
    }

    @Override
    public void initData(View v, Bundle savedInstanceState) {
        recycler_view = v.findViewById(R.id.recycler_view);
        iv_no_favorite = v.findViewById(R.id.iv_no_favorite);
        iv_loading = v.findViewById(R.id.iv_loading);
        feed_container = v.findViewById(R.id.feed_container);

        // The loading image stays up until setVideoList hides it, which it does in both branches.
        iv_loading.setVisibility(View.VISIBLE);
        GlideLoadUtils.loadResource(getActivity(), getActivity().getDrawable(R.mipmap.image_loading), iv_loading);

        favoriteVideoList = favoriteVideoDao.queryBuilder().list();
        setVideoList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels feed-ad work under the "clip_video" tag, the same tag setVideoList uses when it
        // shows the ad for an empty list.
        Ad_Feed_Utils.cancelTag("clip_video");
    }

    //收藏列表
    private void setVideoList() {
        sysVideoList = new ArrayList<>();
        // Branch on whether any records exist: build rows, or show the empty image plus a feed ad.
        if (favoriteVideoDao != null && favoriteVideoList != null && favoriteVideoList.size() > 0) {
            feed_container.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < favoriteVideoList.size(); i++) {
                // A VideoInfo is made for each record but only filled in when the file exists. Its
                // type "video" is the flag the check below uses to keep it.
                VideoInfo info = new VideoInfo();
                if (new File(favoriteVideoList.get(i).getPath()).exists()) {
                    FavoriteVideo video = favoriteVideoList.get(i);
                    info.setThumbPath(video.getThumbPath());
                    info.setPath(video.getPath());
                    info.setTitle(video.getTitle());
                    info.setDisplayName(video.getDisplayName());
                    info.setMimeType(video.getMimeType());
                    info.setDuration(video.getDuration());
                    info.setFavorite(true);
                    info.setDate(video.getDate());
                    info.setSize(video.getSize());
                    info.setType("video");
                }
                // Unfilled items have no type and are dropped. Example: three records whose middle
                // file was deleted from disk give two rows, and the stale record stays in the
                // database.
                if (!TextUtils.isEmpty((info.getType())))
                    sysVideoList.add(info);
            }

            iv_loading.setVisibility(View.GONE);
            // A new adapter is created and attached on each call.
            mAdapter = new ClipVideoScanAdapter(R.layout.item_video_scan, getActivity());
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(getActivity(), recycler_view, mAdapter);
            mAdapter.setNewData(sysVideoList);

            // Records can exist while every file is missing, giving an empty list; the empty-state
            // image is still shown in that case.
            if (Utils.isEmptyList(sysVideoList)) {
                iv_no_favorite.setVisibility(View.VISIBLE);
            } else {
                iv_no_favorite.setVisibility(View.GONE);
            }

            // The whole list is loaded at once, so load-more is marked as ended straight away.
            mAdapter.loadMoreEnd();
            initOnClick(mAdapter);
        } else {
            iv_no_favorite.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.GONE);
            new Ad_Feed_Utils().show_ad(getActivity(), feed_container, "clip_video");
        }
    }

    //点击事件
    private void initOnClick(ClipVideoScanAdapter mAdapter) {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int old_position) {
                switch (view.getId()) {
                    case R.id.iv_more_h:
                    case R.id.tv_title:
                    case R.id.ll_more_h:
                        // If the clicked row is collapsed, it is expanded, and the row expanded
                        // before is collapsed. Example: the field is 2 and row 5 is clicked, so
                        // row 5 becomes true, row 2 false, both are refreshed, and the field
                        // becomes 5.
                        if (!mAdapter.getData().get(old_position).isOnClick()) {
                            if (Fragment_Video.this.old_position == 10000) {//等于未设定状态
                                mAdapter.getData().get(old_position).setOnClick(true);
                                mAdapter.notifyItemChanged(old_position);

                                Fragment_Video.this.old_position = old_position;
                            } else if (Fragment_Video.this.old_position == old_position) {
                                mAdapter.getData().get(old_position).setOnClick(true);
                                mAdapter.notifyItemChanged(old_position);
                            } else {//系统已经选中中了某一个，那么久把上一个的设置为false，并且刷新
                                mAdapter.getData().get(old_position).setOnClick(true);
                                mAdapter.getData().get(Fragment_Video.this.old_position).setOnClick(false);

                                mAdapter.notifyItemChanged(Fragment_Video.this.old_position);
                                mAdapter.notifyItemChanged(old_position);

                                Fragment_Video.this.old_position = old_position;
                            }
                        } else {
                            // The clicked row is already expanded: when nothing was recorded or it
                            // is the recorded row, it is collapsed.
                            if (Fragment_Video.this.old_position == 10000) {//等于未设定状态
                                mAdapter.getData().get(old_position).setOnClick(false);
                                mAdapter.notifyItemChanged(old_position);

                                Fragment_Video.this.old_position = old_position;
                            } else if (Fragment_Video.this.old_position == old_position) {
                                mAdapter.getData().get(old_position).setOnClick(false);
                                mAdapter.notifyItemChanged(old_position);
                            } else {

                                mAdapter.getData().get(old_position).setOnClick(false);
                                mAdapter.getData().get(Fragment_Video.this.old_position).setOnClick(true);

                                mAdapter.notifyItemChanged(Fragment_Video.this.old_position);
                                mAdapter.notifyItemChanged(old_position);

                                Fragment_Video.this.old_position = old_position;
                            }
                        }
                        break;
                    // Tapping the video area opens the player; the other ids open the confirm
                    // dialogs below.
                    case R.id.rl_video:
                        to_video_play(old_position, mAdapter);
                        break;
                    case R.id.ll_del:
                        deleteFile(adapter, old_position, mAdapter);
                        break;
                    case R.id.ll_update_name:
                        updateName(old_position, mAdapter);
                        break;
                    case R.id.ll_encrypt:
                        encryptFlie(adapter, old_position, mAdapter);
                        break;
                    case R.id.ll_favorite:
                        to_del(old_position, mAdapter);
                        break;
                }
            }
        });
    }

    //取消收藏
    private void to_del(int position, ClipVideoScanAdapter mAdapter) {
        // Nothing changes until the user confirms, since the work is inside the dialog callback.
        new CustomCancelDialog(getActivity(), "确认取消收藏? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    // Every record with this display name is deleted, so two favorites with the
                    // same file name in different folders are both removed.
                    favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getDisplayName())).buildDelete().executeDeleteWithoutDetachingEntities();
                    mAdapter.remove(position);
                    // Positions shift after a removal, so the expanded-row marker is reset rather
                    // than left pointing at a different row.
                    Fragment_Video.this.old_position = 10000;
                    // Removing the last row brings back the empty-state image.
                    if (mAdapter.getData().size() == 0) {
                        iv_no_favorite.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //视频播放
    private void to_video_play(int position, ClipVideoScanAdapter adapter) {
        // The playlist holds only path, name and title for each item that is not of type "f_ad"
        // and has a path.
        List<VideoInfo> list = new ArrayList<VideoInfo>();
        for (int i = 0; i < sysVideoList.size(); i++) {
            if (!"f_ad".equals(sysVideoList.get(i).getType()) && sysVideoList.get(i) != null && sysVideoList.get(i).getPath() != null) {
                VideoInfo info = new VideoInfo();
                info.setPath(sysVideoList.get(i).getPath());
                info.setDisplayName(sysVideoList.get(i).getDisplayName());
                info.setTitle(sysVideoList.get(i).getTitle());
                list.add(info);
            }
        }

        Intent intent = new Intent(getActivity(), Activity_Video.class);
        intent.putExtra("intent_type", "videoScan");
        // The clicked item's path and name go in the intent, while the playlist is handed over
        // through the static Constant.videoInfolist.
        intent.putExtra("file_path", adapter.getData().get(position).getPath());
        intent.putExtra("file_name", adapter.getData().get(position).getDisplayName());
        Constant.videoInfolist = list;
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //删除视频
    private void deleteFile(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        new CustomCancelDialog(getActivity(), "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    // The file is deleted, then its favorite record, then its row.
                    WyFileUtil.deleteFolderFile(getActivity(), mAdapter.getData().get(position).getPath(), true);
                    // The file is deleted before this check, so the record and row are removed
                    // only if the adapter still has items.
                    if (adapter.getData().size() > 0) {
                        favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getDisplayName())).buildDelete().executeDeleteWithoutDetachingEntities();
                        mAdapter.remove(position);
                        // Rebinds the rows from the removed position to the end so they pick up
                        // their new positions.
                        mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                        Fragment_Video.this.old_position = 10000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //加密处理
    private void encryptFlie(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        // A gesture password row must exist before a video can be encrypted.
        PublicSQLiteOpenHelper openHelper = new PublicSQLiteOpenHelper(getActivity());
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if (openHelper.queryGestureTableCount(database)) {
            encryption(mAdapter, position, adapter);
        } else {
            // With no gesture row but a stored file password, that password is written into the
            // gesture table and encryption goes ahead.
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(getActivity()))) {
                openHelper.insertGestureInfo(database, WyFileUtil.getFilePwd(getActivity()), "8");
                encryption(mAdapter, position, adapter);
            } else {
                // With neither, the gesture setup screen opens and this click does not encrypt
                // anything.
                Intent intent = new Intent(getActivity(), GestureEditActivity.class);
                intent.putExtra("type", "video_encryption");
                startActivity(intent);
            }
        }
        // The database is closed before the user answers the dialog; the encryption callback does
        // not use it.
        openHelper.close();
    }

    //加密视频
    private void encryption(ClipVideoScanAdapter mAdapter, int position, BaseQuickAdapter adapter) {
        new CustomCancelDialog(getActivity(), "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    // The video is moved into the app's "Video" folder and then taken out of the
                    // favorites (record and row).
                    WyFileUtil.moveData(getActivity(), new File(mAdapter.getData().get(position).getPath()), new File(WyFileUtil.getAppNamePath(getActivity(), "Video")), false, true);
                    favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getDisplayName())).buildDelete().executeDeleteWithoutDetachingEntities();
                    mAdapter.remove(position);
                    // Same rebind as in deleteFile, so later rows rebind with their shifted
                    // positions.
                    mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                    Fragment_Video.this.old_position = 10000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //视频重命名
    private void updateName(int position, ClipVideoScanAdapter mAdapter) {
        // The dialog returns the typed name, which becomes the new file name without extension.
        new CustomCancelDialog(getActivity(), "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String title) {
                try {
                    // An empty name leaves the file, record and row unchanged.
                    if (!TextUtils.isEmpty(title)) {
                        String path = mAdapter.getData().get(position).getPath();
                        // The suffix includes the dot. Example: "/x/clip.mp4" renamed to "trip"
                        // gives "trip.mp4" and the new path "/x/trip.mp4". A path with no dot
                        // makes substring(-1) throw, and the catch below leaves everything
                        // unchanged.
                        String suffix = path.substring(path.lastIndexOf("."));

                        String new_path_url = title + suffix;
                        WyFileUtil.rename(new File(mAdapter.getData().get(position).getPath()), new_path_url);

                        String namePath = mAdapter.getData().get(position).getPath();
                        // The new path is the old file's folder with the new file name.
                        // The replacement item is created without the favorite flag and without a
                        // type.
                        namePath = new File(new File(namePath).getParentFile(), new_path_url).getPath();

                        VideoInfo app = new VideoInfo();
                        app.setDisplayName(title + suffix);
                        app.setThumbPath(mAdapter.getData().get(position).getThumbPath());
                        app.setPath(namePath);
                        app.setTitle(title);
                        app.setMimeType(mAdapter.getData().get(position).getMimeType());
                        app.setDuration(mAdapter.getData().get(position).getDuration());
                        app.setDate(mAdapter.getData().get(position).getDate());
                        app.setSize(mAdapter.getData().get(position).getSize());

                        // Records are found by the old path, captured before the rename, and not
                        // by display name.
                        for (FavoriteVideo video : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(path)).list()) {
                            video.setPath(namePath);
                            video.setDisplayName(title + suffix);
                            video.setTitle(title);
                            favoriteVideoDao.update(video);
                        }
                        // The row is replaced in place and redrawn at the same position.
                        mAdapter.setData(position, app);
                        mAdapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

}
