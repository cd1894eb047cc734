/*
 * Shows the edited-works page: a two-column grid of work-library entries, with a feed ad placed in
 * feedContainer while the fragment is visible. initData finds the views and builds the grid.
 * Tapping an entry asks the base fragment for the storage permission under a request code tied to
 * that entry. When the base fragment calls onPermissionsResult with a code, the matching scan
 * screen is opened, so the request code is the only link between a tap and the screen that opens.
 */
package com.yl.videocut.main.fragment.cut;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yl.videocut.R;
import com.yl.videocut.main.adapter.CutTypeAdapter;
import com.yl.videocut.main.bean.CutTypeEntity;
import com.yl.videocut.works.activity.Cut_Activity_AudioScan;
import com.yl.videocut.works.activity.Cut_Activity_Photo_Works;
import com.yl.videocut.works.activity.Cut_Activity_VideoSacn;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已剪辑页面
 */
public class F_Cut_Two extends VBaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.cut_fragment_two;
    }

    private CutTypeAdapter mAdapter;
    RecyclerView recyclerView;
    FrameLayout feedContainer;

    @Override
    public void initData(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        feedContainer = rootView.findViewById(R.id.feed_container);
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested on every resume under the tag "cut2", and onPause cancels by that
        // same tag, so the two strings must stay equal.
        new Ad_Feed_Utils().show_ad(getActivity(), feedContainer, "cut2", 20);
    }

    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("cut2");
    }

    @Override
    public void onPermissionsResult(int requestCode) {
        // Codes match those sent from initOnClick: 1001 opens the video scan, 1002 the audio scan,
        // and 1003 the photo works screen with type "cut_photo". Any other code, including 1004,
        // does nothing here.
        switch (requestCode) {
            case 1001:
                startActivity(new Intent(getActivity(), Cut_Activity_VideoSacn.class));
                break;
            case  1002:
                startActivity(new Intent(getActivity(), Cut_Activity_AudioScan.class));
                break;
            case  1003:
                Intent intent=new Intent(getActivity(), Cut_Activity_Photo_Works.class);
                intent.putExtra("type","cut_photo");
                startActivity(intent);
                break;
        }
    }

    /**
     * 列表初始化
     */
    private void initRv() {
        // mipmap, names and shows are parallel arrays read at the same index. The loop runs over
        // mipmap.length, so names and shows need at least that many entries.
        int[] mipmap = {
                R.mipmap.image_local_works_01,
                R.mipmap.image_local_works_02,
                R.mipmap.image_local_works_03,
                R.mipmap.image_local_works_04
        };
        String[] names = new String[]{"作品库1", "作品库2","作品库3","暂无"};
        boolean[] shows = new boolean[]{true, true, true, true};
        List<CutTypeEntity> allList = new ArrayList<>();
        //库的名字
        for (int i = 0; i < mipmap.length; i++) {
            CutTypeEntity entity = new CutTypeEntity();
            entity.setType("cut");
            entity.setMipmapID(mipmap[i]);
            entity.setName(names[i]);
            entity.setShow(shows[i]);
            entity.setShowName(true);
            allList.add(entity);
        }
        // Only entries whose show flag is true reach the adapter. With every flag true here, all
        // four appear; setting one to false hides that entry without changing the click codes of
        // the others.
        List<CutTypeEntity> showList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isShow()) {
                showList.add(allList.get(i));

            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CutTypeAdapter(R.layout.item_type);
        mAdapter.setNewData(showList);
        recyclerView.setAdapter(mAdapter);
        initOnClick();
    }


    /**
     * 点击事件
     */
    private void initOnClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is identified by its display name, not its position, so each
                // case string must equal the text in names. A renamed entry falls into default and
                // does nothing.
                String name = mAdapter.getData().get(position).getName();
                switch (name) {
                    case "作品库1":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, "为了扫描本地用户已保存的作品信息，我们需要您的文件存储权限");
                        break;
                    case "作品库2":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1002, true, "为了扫描本地用户已保存的作品信息，我们需要您的文件存储权限");
                        break;
                    case "作品库3":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1003, true, "为了扫描本地用户已保存的作品信息，我们需要您的文件存储权限");
                        break;
                    case "暂无":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1004, true, "为了扫描本地用户已保存的作品信息，我们需要您的文件存储权限");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
