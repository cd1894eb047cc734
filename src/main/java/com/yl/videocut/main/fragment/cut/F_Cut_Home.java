/*
 * Builds the home page of tools: three header buttons and a four-column grid of twelve tool tiles.
 * Each button or tile first asks for storage permission through requestPermission with its own
 * request code. Codes 101 to 103 belong to the header buttons and 1001 to 1012 to the tiles.
 * onPermissionsResult turns that code into an Intent. Every code except 1005 goes to
 * Cut_Activity_PhotoScan with a "type" extra, and 1005 goes to Cut_Activity_ChooseAudio. Grid
 * clicks are matched by tile name, so the names array and the switch in initOnClick must stay in
 * step.
 */
package com.yl.videocut.main.fragment.cut;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yl.videocut.R;
import com.yl.videocut.main.adapter.CutTypeAdapter;
import com.yl.videocut.main.bean.CutTypeEntity;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.utils.music.Cut_Activity_ChooseAudio;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class F_Cut_Home extends VBaseFragment {

    FrameLayout mFeedContainer;
    RecyclerView recyclerView;

    RelativeLayout rlV1;
    RelativeLayout rlV2;
    RelativeLayout rlV3;

    private int type = 0;
    private CutTypeAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return com.yl.videocut.R.layout.fragment_home;
    }

    @Override
    public void initData(View view) {
        rlV1 = view.findViewById(R.id.rl_v1);
        rlV1.setOnClickListener(this::onClick);
        rlV2 = view.findViewById(R.id.rl_v2);
        rlV2.setOnClickListener(this::onClick);
        rlV3 = view.findViewById(R.id.rl_v3);
        rlV3.setOnClickListener(this::onClick);

        mFeedContainer = view.findViewById(R.id.feed_container);
        recyclerView = view.findViewById(R.id.recycler_view);
        initRv();
    }

    private void initRv() {
        // The three arrays are parallel: index i gives tile i its icon, name and show flag, so an
        // entry added to one must be added to all.
        int[] mipMapIDs = {R.mipmap.image_bg_rectangle_01,
                R.mipmap.image_bg_rectangle_02,
                R.mipmap.image_bg_rectangle_03,
                R.mipmap.image_bg_rectangle_04,
                R.mipmap.image_bg_rectangle_05,
                R.mipmap.image_bg_rectangle_06,
                R.mipmap.image_bg_rectangle_07,
                R.mipmap.image_bg_rectangle_08,
                R.mipmap.image_bg_rectangle_09,
                R.mipmap.image_bg_rectangle_10,
                R.mipmap.image_bg_rectangle_11,
                R.mipmap.image_bg_rectangle_12
        };

        // These names are also the keys that initOnClick switches on, not only labels.
        String[] names = {"音频提取",
                "视频变速",
                "视频压缩",
                "图转视频",
                "音频拼接",
                "视频旋转",
                "背景音频",
                "视频倒放",
                "视频镜像",
                "视频水印",
                "提取视频",
                "转GIF"
        };
        // Every flag is true here, so all twelve tiles are shown; a false flag drops that tile
        // from the grid.
        boolean[] isShow = {
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true
        };

        List<CutTypeEntity> cutTypeEntities = new ArrayList<>();
        // The bound 12 must not exceed any array's length, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i<12 ;i++ ){
            CutTypeEntity cutTypeEntity = new CutTypeEntity();
            cutTypeEntity.setType("cut");
            cutTypeEntity.setMipmapID(mipMapIDs[i]);
            cutTypeEntity.setName(names[i]);
            cutTypeEntity.setShow(isShow[i]);
            // Names are never drawn on the tiles, since CutTypeAdapter sets the text only when
            // showName is true.
            cutTypeEntity.setShowName(false);
            cutTypeEntities.add(cutTypeEntity);
        }

        // Filtering makes adapter positions count only shown tiles: if the fifth tile were hidden,
        // the sixth would sit at position 4.
        List<CutTypeEntity> shownEntities = new ArrayList<>();
        for (int i =0;i<cutTypeEntities.size();i++){
            if (cutTypeEntities.get(i).isShow()){
                shownEntities.add(cutTypeEntities.get(i));
            }
        }

        //创建4列的网格LayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // 创建Adapter，并指定数据集
        mAdapter = new CutTypeAdapter(com.yl.videocut.R.layout.item_type);

        // This filtered list is the data that onItemClick indexes by position.
        mAdapter.setNewData(shownEntities);
        // 设置Adapter
        recyclerView.setAdapter(mAdapter);
        // The click listener reads mAdapter, so it is attached only after the adapter exists.
        initOnClick();
    }

    @Override
    public void onPermissionsResult(int requestCode) {
        switch (requestCode) {
            case 101:
                Intent intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "addvideo");
                startActivity(intent);
                break;
            case 102:
                 // intent is declared in the 101 case; all cases share the switch's scope, so
                 // later cases reuse the variable and must assign it before use.
                 intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "sizing");
                startActivity(intent);
                break;
            case 103:
                 intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "cut_time");
                startActivity(intent);
                break;
            case 1001:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "gain_audio");
                startActivity(intent);
                break;
            case 1002:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "video_pts");
                startActivity(intent);
                break;
            case 1003:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "cut_zip");
                startActivity(intent);
                break;
            case 1004:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "photo2video");
                startActivity(intent);
                break;
            case 1005:
                // The only case that opens Cut_Activity_ChooseAudio, and the only one that adds a
                // "num" extra, set to 9, beside the type.
                Intent audioIntent = new Intent(getActivity(), Cut_Activity_ChooseAudio.class);
                audioIntent.putExtra("type", "add_audio");
                audioIntent.putExtra("num", 9);
                startActivity(audioIntent);
                break;
            case 1006:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "video_rotation");
                startActivity(intent);
                break;
            case 1007:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "bg_audio");
                startActivity(intent);
                break;
            case 1008:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "upend_audio");
                startActivity(intent);
                break;
            case 1009:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "video_mirror");
                startActivity(intent);
                break;
            case 1010:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "addWatermark");
                startActivity(intent);
                break;
            case 1011:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "gain_video");
                startActivity(intent);
                break;
            case 1012:
                intent = new Intent(getActivity(), Cut_Activity_PhotoScan.class);
                intent.putExtra("type", "2GIF");
                startActivity(intent);
                break;
        }
    }

    private void initOnClick(){
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (mAdapter.getData().get(position).getName()) {
                    case "视频压缩":
                        // Every case asks for the same permission with the same explanation text
                        // and differs only in the code, which picks the screen in
                        // onPermissionsResult; e.g. this tile asks with 1003, which opens the
                        // scanner with type "cut_zip".
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1003, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "音频提取":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "视频变速":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1002, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "图转视频":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1004, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "音频拼接":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1005, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "视频旋转":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1006, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "背景音频":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1007, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "视频倒放":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1008, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "视频镜像":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1009, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "视频水印":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1010, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "提取视频":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1011, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                    case "转GIF":
                        requestPermission(new String[]{LConstant.getStorePermission()}, 1012, true
                                , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
                        break;
                }
            }
        });

    }

    /**
     * The header buttons use codes 101, 102 and 103, which onPermissionsResult maps to the scanner
     * types "addvideo", "sizing" and "cut_time".
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rl_v1) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 101, true
                    , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
        } else if (view.getId() == R.id.rl_v2) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 102, true
                    , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
        } else if (view.getId() == R.id.rl_v3) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 103, true
                    , "为了选择本地媒体文件和保存处理后的媒体文件，我们需要您的存储权限");
        }
    }

}
