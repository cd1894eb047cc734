/*
 * Lists the video files in the app's folder and lets the user play, rename, share or delete them.
 * initData shows a feed ad and checks storage read permission; whatever the permission result,
 * onPermissionsResult calls setVideoList, which scans, filters, sorts newest first and builds rows
 * in initRecyclerView. beans holds the plain paths; videoInfos holds the adapter rows, where an ad
 * row may be inserted at index 1, so an adapter index can differ from a beans index. A child click
 * stores the row in i_position for the option popup's actions. Tapping a row copies the non-ad
 * rows to CutConstant.videoInfolist and opens Cut_Activity_Video.
 */
package com.yl.videocut.works.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.yl.videocut.R;
import com.yl.videocut.app.CutConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.yl.videocut.utils.CutCustomOptionPw;
import com.yl.videocut.utils.CutFileUtil;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.yl.videocut.works.adapter.VideoScanAdapter;
import com.yl.videocut.works.bean.VideoInfo;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.LoopAd;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Cut_Activity_VideoSacn extends VBaseActivity {

    /**
     * Paths left after filtering and sorting; rename checks for duplicates against it, and rename
     * and delete update it.
     */
    private List<String> beans;
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    LinearLayout llNoData;
    FrameLayout mFeedContainer;
    private VideoScanAdapter mAdapter;
    /**
     * Rows handed to the adapter; init_sys_list and renameFile edit this list and then notify the
     * adapter.
     */
    private List<VideoInfo> videoInfos;
    /**
     * Adapter position of the row whose more button was tapped last; the popup actions and both
     * dialogs read it.
     */
    private int i_position;

    CustomCancelDialog dialog;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_video_scan_layout;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        mFeedContainer = findViewById(R.id.feed_container);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTitle.setText("作品-视频");
        tvTitle.setTextSize(15);
        ThemeUtils.RenderIcon(ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));
        Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
        ad_feed_utils.show_ad(this,mFeedContainer,"video_scan",16);

        if (XXPermissions.isGranted(this, LConstant.getStoreReadPermission())){
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            // setVideoList is only called from onPermissionsResult, so the request is made here
            // even when the permission is already granted.
            requestPermisss();
        }else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermisss();
                }
            });
        }
    }

    private void requestPermisss() {
        requestPermission(new String[]{LConstant.getStoreReadPermission()}, 1001,
                true,false,"为了扫描您的视频文件，我们需要您的本地文件存储权限");
    }

    @Override
    protected void onPermissionsResult(int code) {
        if (XXPermissions.isGranted(this, LConstant.getStoreReadPermission())){
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
        // The scan runs whether or not access was granted; the prompt row only reflects the
        // current permission state.
        setVideoList();
    }

    private void setVideoList() {
        List<String> suffixList = Arrays.asList("mp4","mov","avi","ts");
        // Only the four suffixes above are collected, from the app folder for index 0.
        beans = CutFileUtil.getFileName(new File(CutFileUtil.getAppNamePath(this,0)).listFiles(), suffixList, new ArrayList<String>());
        reSolveBeans();
        if (beans != null && beans.size()>0){
            // Newer lastModified first: times 200 and 100 compare as -1, so the 200 file comes
            // first; equal times return 0 and keep their scan order.
            Collections.sort(beans, new Comparator<String>() {
                @Override
                public int compare(String path1, String path2) {
                    //按照最后修改时间降序排列
                    //获取最后修改时间
                    long firstTime = new File(path1).lastModified();
                    long secondTime = new File(path2).lastModified();
                    if (firstTime > secondTime) {
                        return -1;
                    }else if (firstTime < secondTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            initRecyclerView();
            llNoData.setVisibility(View.GONE);
        }else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a path only if the file exists, is over 51200 bytes and reports a duration over 1000
     * ms. For example, a 40 KB file is dropped, and so is a 2 MB file of 800 ms. A missing
     * duration drops the file, but any exception while reading metadata, including a duration that
     * is not an integer, keeps it.
     */
    private void reSolveBeans() {
        List<String> beanNews = new ArrayList<>();
        for (String pathk : beans){
            if (pathk != null && new File(pathk).exists() && new File(pathk).length() > 50*1024){
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(pathk);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null && Integer.parseInt(duration) > 1000){
                        beanNews.add(pathk);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    beanNews.add(pathk);
                }
            }
        }
        beans = beanNews;
    }

    private void initRecyclerView() {
        videoInfos = new ArrayList<>();
        // Each path becomes a "not_ad" row in the same order as beans.
        for (int p = 0;p<beans.size();p++){
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setType("not_ad");
            videoInfo.setPath(beans.get(p));
            videoInfos.add(videoInfo);
        }

        mAdapter = new VideoScanAdapter(R.layout.cut_item_video_scan, this, new VideoScanAdapter.Listener() {
            @Override
            public void success() {
                recyclerView.scrollToPosition(0);
            }
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        RecyclerViewHelper.initRecyclerViewV(this,recyclerView,mAdapter);
        mAdapter.setNewData(videoInfos);
        // Every row is loaded at once, so load-more is ended right away.
        mAdapter.loadMoreEnd();
        initOnClick();

        String feedId = LoopAd.getCurrentFeedID();
        boolean show_ad = false;
        // No ad when the feed id is empty, or is longer than 7 characters and ends in "0":
        // "12345670" gives no ad, while the 7-character "1234567" allows one.
        if (TextUtils.isEmpty(feedId) || (feedId.length() > 7 && feedId.endsWith("0"))){
            show_ad = false;
        }else {
            show_ad = true;
        }

        // An ad also needs the ADUtils check to pass and a network connection.
        if (new ADUtils("GMNativeAd",this).regex() && AppUtil.connectStatus(LApp.getContext())){
            if (show_ad){
                Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
                ad_feed_utils.get_ad(this, 16,new Ad_Feed_Utils.ListenerAD() {
                    @Override
                    public void success(TTFeedAd ad) {
                        init_sys_list(ad);
                    }
                },"list_video");
            }
        }
    }

    private void init_sys_list(TTFeedAd ad) {
        if (ad != null){
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setType("ad");
            videoInfo.setAd(ad);
            // beans is non-empty when this runs, so index 1 is valid; with a single video the ad
            // row is appended after it.
            videoInfos.add(1,videoInfo);
            mAdapter.notifyDataSetChanged();
        }
        // Scrolls to the top even when no ad was returned.
        recyclerView.scrollToPosition(0);
    }

    private void initOnClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                to_video_play(position,mAdapter);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                i_position = position;
                if (view.getId() == R.id.iv_more_h){
                    try {
                        CutCustomOptionPw customOptionPw = new CutCustomOptionPw(Cut_Activity_VideoSacn.this,"video",listener());
                        // Negative offsets shift the popup left and up from its anchor.
                        customOptionPw.showAsDropDown(view,-390,-205);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a list of the non-ad rows and finds the tapped row in it by path. For example, rows
     * [A, ad, B, C] with position 2 give [A, B, C] and p = 1; p stays 0 if no path matches. The
     * player reads the list from the static field, so it is set before startActivity.
     */
    private void to_video_play(int position, VideoScanAdapter mAdapter) {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        for (int i=0;i<videoInfos.size();i++){
            if ("not_ad".equals(videoInfos.get(i).getType())){
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(videoInfos.get(i).getPath());
                videoInfo.setDisplayName(videoInfos.get(i).getDisplayName());
                videoInfo.setTitle(videoInfos.get(i).getTitle());
                videoInfoList.add(videoInfo);
            }
        }
        int p = 0;
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (mAdapter.getData().get(position).getPath().equals(videoInfoList.get(i).getPath())){
                p = i;
                break;
            }
        }
        Intent intent = new Intent(this, Cut_Activity_Video.class);
        intent.putExtra("type","videolist");
        intent.putExtra("file_path",mAdapter.getData().get(position).getPath());
        intent.putExtra("file_name",mAdapter.getData().get(position).getDisplayName());
        CutConstant.videoInfolist = videoInfoList;
        intent.putExtra("position",p);
        startActivity(intent);
    }

    private CutCustomOptionPw.Success listener() {
        return new CutCustomOptionPw.Success() {
            @Override
            public void Success(int state) {
                switch (state){
                    case 1: //重命名
                        renameFile();
                        break;
                    case 2:  //分享
                        // Share uses the path of the row the popup was opened for.
                        File file = new File(mAdapter.getData().get(i_position).getPath());
                        AppUtil.share(Cut_Activity_VideoSacn.this,file);
                        break;
                    case 3:  //删除
                        delFile();
                        break;
                }
            }
        };
    }

    private void renameFile() {
        List<String> filesTemp = new ArrayList<>();
        for (int i=0;i<beans.size();i++){
            File fileC = new File(beans.get(i));
            if(fileC.exists() && fileC.isFile()){ // 判断文件是否存在，并排除文件夹
                filesTemp.add(beans.get(i));
            }
        }

        dialog = new CustomCancelDialog(Cut_Activity_VideoSacn.this, "rename","文件重命名","请输入新文件名称", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String string) {
                // The path with its file name removed, leaving the directory with its trailing
                // separator: "/d/v/a.mp4" gives "/d/v/".
                String replaceS = mAdapter.getData().get(i_position).getPath().replace(new File(mAdapter.getData().get(i_position).getPath()).getName(), "");
                if (TextUtils.isEmpty(string)){
                    Toast.makeText(Cut_Activity_VideoSacn.this,"文件名称不能为空！",Toast.LENGTH_SHORT).show();
                }else if (beans.contains(replaceS+string+mAdapter.getData().get(i_position).getPath().replaceAll(".*(\\.[^.]*)$", "$1"))){
                    Toast.makeText(Cut_Activity_VideoSacn.this,"文件名称已存在，请重新输入",Toast.LENGTH_SHORT).show();
                }else {
                    String path = mAdapter.getData().get(i_position).getPath();
                    // The old extension is appended, so the user types the name without it.
                    path = path.substring(path.lastIndexOf("."));
                    string = string+path;
                    CutFileUtil.rename(new File(mAdapter.getData().get(i_position).getPath()), string);
                    dialog.dismiss();
                    // beans is updated where it holds the old path; videoInfos (the rows) at the
                    // adapter index, which is shifted by one past an ad row.
                    beans.set(beans.indexOf(mAdapter.getData().get(i_position).getPath()),replaceS+string);
                    // The new row carries only the new path and its type.
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setPath(replaceS+string);
                    videoInfo.setType("not_ad");
                    videoInfos.set(i_position,videoInfo);
                    mAdapter.notifyItemChanged(i_position);
                }
            }
        });
        dialog.show();
    }

    private void delFile() {
        // Asks for confirmation, showing just the file name.
        String msg = "删除文件 '"+new File(mAdapter.getData().get(i_position).getPath()).getName()+"' ?";
        new CustomCancelDialog(this, msg, new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                // After the file is deleted, the path is removed from beans and the row from the
                // adapter, which renumbers the rows below it.
                CutFileUtil.deleteFolderFile(Cut_Activity_VideoSacn.this,mAdapter.getData().get(i_position).getPath(),true);
                try {
                    beans.remove(mAdapter.getData().get(i_position).getPath());
                    mAdapter.remove(i_position);
                    // Rebinds the rows from the removed position on, so their positions are
                    // current for later clicks.
                    mAdapter.notifyItemRangeChanged(i_position, mAdapter.getData().size());
                    // The no-data view returns only when the adapter has no rows left.
                    if (mAdapter.getData().isEmpty()){
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).show();
    }

    public void onClick(View view) {
        // Only the back icon is wired to this handler; it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
