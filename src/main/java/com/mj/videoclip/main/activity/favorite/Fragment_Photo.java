/*
 * Shows the favorite photos whose files still exist in a three-column grid and lets the user
 * unfavorite them. setVideoList reads every FavoritePhoto record, turns those with an existing
 * file into PhotoInfo rows and deletes the records whose file is missing. It builds the adapter
 * only when at least one row remains. Unfavoriting goes through a confirmation dialog that deletes
 * the record by path, then removes the row, and shows the empty image when the last row is gone.
 */
package com.mj.videoclip.main.activity.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.favorite.adapter.PhotoScanAdapter;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.yl.vlibrary.utils.AppUtil;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Photo extends VBaseFragment {
    RecyclerView recyclerView;
    ImageView ivNoFavorite;
    /**
     * Rows for the grid, rebuilt from the database each time setVideoList runs.
     */
    public List<PhotoInfo> infos = null;
    private FavoritePhotoDao favoritePhotoDao = null;
    private PhotoScanAdapter mAdapter;

    public Fragment_Photo() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_photo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initData(View rootView, Bundle savedInstanceState) {
        favoritePhotoDao = MyApplication.getInstance().getDaoSession().getFavoritePhotoDao();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ivNoFavorite = rootView.findViewById(R.id.iv_no_favorite);
        setVideoList();
    }

    private void setVideoList() {
        infos = new ArrayList<>();
        // Because missing-file records are deleted during this loop, each load shrinks the table
        // to paths that still exist on disk.
        List<FavoritePhoto> list = favoritePhotoDao.queryBuilder().build().list();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i).getPath());
                if (file.exists()) {
                    FavoritePhoto photo = list.get(i);
                    PhotoInfo photoBeans = new PhotoInfo();
                    photoBeans.setPath(photo.getPath());
                    photoBeans.setDuration(photo.getDuration());
                    photoBeans.setName(photo.getName());
                    infos.add(photoBeans);
                }else {
                    // drop only the record whose file is gone
                    favoritePhotoDao.queryBuilder().where(FavoritePhotoDao.Properties.Path.eq(list.get(i).getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        }
        if (infos.isEmpty()) {
            // The empty icon is shown when no record is left with its file, or none was stored.
            ivNoFavorite.setVisibility(View.VISIBLE);
        }

        // Each cell gets a third of the first value from AppUtil.getScreenDispaly, matching the
        // three grid columns; e.g. 1080 gives 360, and integer division drops any remainder.
        int width = AppUtil.getScreenDispaly(getContext())[0];
        int itemWidth = width / 3;
        if (infos != null && infos.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            mAdapter = new PhotoScanAdapter(R.layout.item_favorite_photo, itemWidth);
            RecyclerViewHelper.initRecyclerViewV(getActivity(), recyclerView, mAdapter);
            mAdapter.setNewData(infos);
            // The grid manager and the adapter are set after RecyclerViewHelper has run, so these
            // are the ones in effect.
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);

            initOnClick(mAdapter);
        }

    }

    private void initOnClick(PhotoScanAdapter mAdapter) {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the checked-favorite icon reacts. The record is deleted by path before the
                // row is removed, so a failing delete throws into the catch and the row stays.
                if (view.getId() == R.id.iv_favorite_checked) {
                    CustomCancelDialog dialog = new CustomCancelDialog(getActivity(), "确认取消收藏? ", new CustomCancelDialog.Listener() {
                        @Override
                        public void callBack() {
                            try {
                                favoritePhotoDao.queryBuilder().where(FavoritePhotoDao.Properties.Path.eq(mAdapter.getData().get(position).getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
                                mAdapter.remove(position);
                                if (mAdapter.getData().size() == 0) {
                                    ivNoFavorite.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });



        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped cell's file path to GlideLoadUtils.loadResource together with
                // the activity.
                GlideLoadUtils.loadResource(getActivity(), mAdapter.getData().get(position).getPath());
            }
        });
    }
}
