/*
 * Lists the saved play history, dropping entries whose files no longer exist, and lets the user
 * play an entry, delete one, or clear everything. initRecyclerView reads the list from
 * HistoryUtils, filters it, fills a new adapter and wires its clicks; it is run again after each
 * delete or clear, so the screen is always rebuilt from what was just saved. Playing hands the
 * adapter's whole list to Activity_Video through Constant.videoInfolist with the clicked index. A
 * feed ad is shown under the "video_history" tag and cancelled in onPause.
 */
package com.mj.videoclip.video.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.video.adapter.ClipVideoScanAdapter4;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.utils.HistoryUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Clip_A_VideoHistory extends VBaseActivity implements View.OnClickListener {
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    TextView tvRight;
    RelativeLayout relativeTitle;
    LinearLayout llNoData;
    FrameLayout mFeedContainer;
    int old_position=10000;
    LinearLayout llPb;
    private ClipVideoScanAdapter4 mAdapter;
    private DaoSession daoSession = new MyApplication().getDaoSession();
    private FavoriteVideoDao favoriteVideoDao = daoSession.getFavoriteVideoDao();

    @Override
    protected int intiLayout() {
        return R.layout.clip_a_video_scan_layout4;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        relativeTitle = findViewById(R.id.relativeTitle);
        llNoData = findViewById(R.id.ll_no_data);
        mFeedContainer = findViewById(R.id.feed_container);
        // The no-data view stays visible until initRecyclerView finds at least one existing file.
        llNoData.setVisibility(View.VISIBLE);
        llPb = findViewById(R.id.ll_pb);
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
    }

    @Override
    protected void initData() {
        tvTitle.setText("播放历史");
        tvRight.setText("清空");
        scanVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the feed ad loaded under the same tag in scanVideo.
        Ad_Feed_Utils.cancelTag("video_history");
    }

    private void scanVideo() {
        Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
        // The feed ad is requested before the list is built, and the progress view is hidden at
        // once because the history is read synchronously.
        ad_feed_utils.show_ad(this, mFeedContainer, "video_history", 0);
        llPb.setVisibility(View.GONE);
        initRecyclerView();
    }

    /**
     * 初始化recyclerView adapter
     */
    private void initRecyclerView() {
        mAdapter = new ClipVideoScanAdapter4(R.layout.item_video_scan4, this, new ClipVideoScanAdapter4.Listener() {
            @Override
            public void success() {
                recyclerView.scrollToPosition(0);
            }
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        //设置布局管理器
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
        List<VideoInfo> history = HistoryUtils.getHistory(this);
        if (Utils.isEmptyList(history)){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            // Removing through the iterator avoids a ConcurrentModificationException. Missing
            // files are dropped only from what is shown; the stored history is not rewritten here.
            // With 3 entries and one deleted file, 2 are listed and the no-data view is hidden.
            Iterator<VideoInfo> iterator = history.iterator();
            while (iterator.hasNext()) {
                VideoInfo next = iterator.next();
                if (!new File(next.getPath()).exists()) {
                    iterator.remove();
                }
            }
            llNoData.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
        }
        mAdapter.setNewData(history);
        // All entries are loaded in one pass, so load-more is ended immediately.
        mAdapter.loadMoreEnd();
        initOnClick(mAdapter);
    }

    /**
     * 设置点击事件
     */
    private void initOnClick(final ClipVideoScanAdapter4 mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                to_video_play(position, mAdapter);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        deleteFile(adapter, position, mAdapter);//删除记录
                        break;
                }
            }
        });
    }

    /**
     * 点击播放视频
     */
    private void to_video_play(int position, ClipVideoScanAdapter4 adapter) {
        // Below Android 8 a click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, Activity_Video.class);
            intent.putExtra("intent_type", "videoScan");
            intent.putExtra("file_path", adapter.getData().get(position).getPath());
            intent.putExtra("file_name", adapter.getData().get(position).getDisplayName());
            // Activity_Video reads this shared list as its playlist, and the passed position
            // indexes into it.
            Constant.videoInfolist = adapter.getData();
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    private void deleteFile(final BaseQuickAdapter adapter, final int position, final ClipVideoScanAdapter4 mAdapter) {
        new CustomCancelDialog(this, "del", "确认删除本条记录? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    // Removes the row, saves the remaining list as the new history, then rebuilds
                    // the screen from storage.
                    if (adapter.getData().size() > 0) {
                        mAdapter.remove(position);
                        HistoryUtils.saveHistory(Clip_A_VideoHistory.this,mAdapter.getData());
                        initRecyclerView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                new CustomCancelDialog(this, "del", "确认清空全部播放历史? ", new CustomCancelDialog.Listener() {
                    @Override
                    public void callBack() {
                        try {
                            // Saving an empty list clears the history; the rebuild then shows the
                            // no-data view.
                            HistoryUtils.saveHistory(Clip_A_VideoHistory.this, new ArrayList<VideoInfo>());
                            initRecyclerView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
        }
    }
}
