/*
 * Lists the audio works once the storage read permission is in hand. initData shows a header feed
 * ad, then either asks for the permission right away when it is already granted or shows a panel
 * whose button asks for it. onPermissionsResult hides the panel and calls setAudioList, which
 * builds the beans, binds a new FileAdapter and sets the click handlers, then may fetch a list ad
 * and insert it into audioBeans. The click handlers skip ad rows and hand only file beans to the
 * player.
 */
package com.yl.videocut.works.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.yl.videocut.R;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.music.CutAudioBean;
import com.yl.videocut.utils.music.FileAdapter;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.LoopAd;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Audio works: the audio files of the app's audio folder, newest first, with an optional feed ad
 * at index 1. A tap plays the file in CutActivity_Audio; the row's delete button removes it.
 */
public class Cut_Activity_AudioScan extends VBaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    LinearLayout llNoData;
    FrameLayout mFeedContainer;
    private FileAdapter mAdapter;
    private List<CutAudioBean> audioBeans;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_video_scan_layout;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        mFeedContainer = findViewById(R.id.feed_container);
        // The no-data panel starts out visible, and setAudioList hides it once files are found.
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTitle.setText("作品-音频");
        tvTitle.setTextSize(15);
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Feed_Utils().show_ad(this, mFeedContainer, "audio_scan", 16);
        // The list is only built in onPermissionsResult, so both branches go through
        // requestPermisss, even when the permission is already granted.
        if (XXPermissions.isGranted(this, LConstant.getStoreReadPermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermisss();
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_permission).setOnClickListener(v -> requestPermisss());
        }
    }

    private void requestPermisss() {
        requestPermission(new String[]{LConstant.getStoreReadPermission()}, 1001,
                true, false, "为了扫描您的音频文件，我们需要您的本地文件存储权限");
    }

    /**
     * The code is not checked, so every result hides the panel and builds the list.
     */
    @Override
    protected void onPermissionsResult(int code) {
        findViewById(R.id.ll_permission).setVisibility(View.GONE);
        setAudioList();
    }

    private void setAudioList() {
        // Looks through the audio folder (kind 1) and its subfolders. Extensions are compared in
        // lower case, so "A.MP3" counts.
        List<String> paths = CutFileUtil.getFileName(new File(CutFileUtil.getAppNamePath(this, 1)).listFiles(),
                Arrays.asList("mp3", "aac", "m4a", "wav"), new ArrayList<String>());
        // Newest first.
        Collections.sort(paths, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        // audioBeans and the adapter are both made anew on each call, so a second permission
        // result replaces the list instead of adding to it.
        audioBeans = new ArrayList<>();
        for (String path : paths) {
            CutAudioBean bean = new CutAudioBean();
            bean.setType("not_ad");
            bean.setPath(path);
            bean.setFileName(new File(path).getName());
            bean.setlTime(new File(path).lastModified());
            audioBeans.add(bean);
        }
        llNoData.setVisibility(audioBeans.isEmpty() ? View.VISIBLE : View.GONE);
        // The third argument is a callback that scrolls the list back to the top.
        mAdapter = new FileAdapter(R.layout.cut_item_scan_file, this, () -> recyclerView.scrollToPosition(0));
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
        mAdapter.setNewData(audioBeans);
        // All files are read in one go, so the list is marked complete at once and no further page
        // is loaded.
        mAdapter.loadMoreEnd();
        initOnClick();

        // The same in-list ad rule as the video works.
        String feedId = LoopAd.getCurrentFeedID();
        // Worked cases: an empty id gives no ad; "1234560" has 7 characters, so it is not over 7
        // and an ad is allowed; "12345670" has 8 characters and ends in 0, so no ad.
        boolean showAd = !TextUtils.isEmpty(feedId) && !(feedId.length() > 7 && feedId.endsWith("0"));
        // Requiring at least one file keeps index 1 valid for the insert below: with one file,
        // add(1, …) appends after it, while on an empty list it would throw
        // IndexOutOfBoundsException.
        if (showAd && !audioBeans.isEmpty() && new ADUtils("GMNativeAd", this).regex() && AppUtil.connectStatus(LApp.getContext())) {
            new Ad_Feed_Utils().get_ad(this, 16, new Ad_Feed_Utils.ListenerAD() {
                @Override
                public void success(TTFeedAd ad) {
                    if (ad != null) {
                        CutAudioBean bean = new CutAudioBean();
                        bean.setType("ad");
                        bean.setAd(ad);
                        // Inserting at 1 keeps the newest file on top and puts the ad second.
                        audioBeans.add(1, bean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, "list_audio");
        }
    }

    private void initOnClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which includes the ad row when there is
                // one.
                CutAudioBean bean = mAdapter.getData().get(position);
                if ("ad".equals(bean.getType())) {
                    return;
                }
                // The player gets only file rows, so when an ad is present, positions after index
                // 1 in this list are one lower than the adapter positions.
                ArrayList<CutAudioBean> list = new ArrayList<>();
                for (CutAudioBean b : mAdapter.getData()) {
                    if (!"ad".equals(b.getType())) {
                        list.add(b);
                    }
                }
                Intent intent = new Intent(Cut_Activity_AudioScan.this, CutActivity_Audio.class);
                intent.putExtra("listbean", list);
                // The tapped bean travels as its own extra next to the whole list. Neither extra
                // can hold an ad row.
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_file_del) {
                    // The bean is captured now, and the confirm callback looks up its index again
                    // with indexOf, because inserting the ad can shift positions while the dialog
                    // is open.
                    CutAudioBean bean = mAdapter.getData().get(position);
                    new CustomCancelDialog(Cut_Activity_AudioScan.this, "删除文件 '" + bean.getFileName() + "' ?", new CustomCancelDialog.Listener() {
                        @Override
                        public void callBack() {
                            // With true, the file is deleted and a media-scan notice is sent only
                            // if the delete succeeds. The row is removed in either case.
                            CutFileUtil.deleteFolderFile(Cut_Activity_AudioScan.this, bean.getPath(), true);
                            mAdapter.remove(mAdapter.getData().indexOf(bean));
                            if (mAdapter.getData().isEmpty()) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }).show();
                }
            }
        });
    }
}
