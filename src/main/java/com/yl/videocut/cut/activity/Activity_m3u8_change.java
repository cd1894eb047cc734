/*
 * Lists the .m3u8 files that MediaLoader finds on the device and converts a chosen one to MP4 by
 * stream-copying it with FFmpeg into the app's output folder. initView binds the views and wires
 * the listeners. initData checks the all-files permission, and onPermissionsResult starts scanFile
 * once that permission is granted. scanFile runs the loader on a worker thread and posts the
 * result to toUi on the UI thread. There, the list is filtered into the adapter and the refresh
 * spinner is stopped. Tapping an item's convert view opens a confirm dialog, then changeItem
 * builds the command and hands it to FlotWindowUtils.openProgress.
 */
package com.yl.videocut.cut.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.mclibrary.views.EmptyView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;
import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.adapter.M3u8Adapter;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Activity_m3u8_change extends VBaseActivity {
    FrameLayout flAd;
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyData;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with no data in setListener; toUi replaces its whole list after each scan.
     */
    M3u8Adapter adapter;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_m3u8_change;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        flAd = findViewById(R.id.fl_ad);
        tvTitle = findViewById(R.id.tv_title);
        recyData = findViewById(R.id.recy_data);
        swipeRefreshLayout = findViewById(R.id.swip_refresh);
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new M3u8Adapter(null);
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ll_change child starts a conversion; clicks on other child views are
                // ignored.
                if (view.getId() == R.id.ll_change) {
                    // The item is read when the dialog opens, so a refresh before the confirm
                    // cannot shift which file is converted.
                    FileItem item = Activity_m3u8_change.this.adapter.getItem(position);
                    new CustomCancelDialog(Activity_m3u8_change.this, "确认转换?", new CustomCancelDialog.Listener() {
                        @Override
                        public void callBack() {
                            // Runs only after the user confirms in the dialog.
                            changeItem(item);
                        }
                    }).show();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rescans the whole device; the spinner is already on, so scanFile
                // does not toggle it again.
                scanFile();
            }
        });
    }

    @Override
    protected void initData() {
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        tvTitle.setText("m3u8转mp4");
        // Both branches lead to a scan only through onPermissionsResult: the granted branch
        // re-requests straight away, and the denied branch waits for a tap on the prompt.
        if (XXPermissions.isGranted(this, LConstant.getAllFilePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermisss();
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermisss();
                }
            });
        }
        // The ad is tagged with this class name, and onDestroy cancels requests by that same tag;
        // the success callback does nothing.
        new Ad_Feed_Utils().show_ad(this, flAd, getLocalClassName(), 0, new Ad_Feed_Utils.Listener() {
            @Override
            public void success(TTFeedAd ttFeedAd) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag(getLocalClassName());
    }

    private void requestPermisss() {
        requestPermission(new String[]{LConstant.getAllFilePermission()}, 1001, true, false, "为了读取您的m3u8格式文件用于转换mp4，我们需要您的本地文件存储权限");
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        // Rechecks the permission itself instead of using requestCode, so a denial leaves the
        // prompt visible and no scan runs.
        if (XXPermissions.isGranted(this, LConstant.getAllFilePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            scanFile();
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
    }


    private void scanFile() {
        // Turns the spinner on when the scan comes from onPermissionsResult rather than from a
        // pull gesture.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        //开启子线程扫描文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaLoader.getLoader().loadFiles(Activity_m3u8_change.this, new OnFileLoaderCallBack() {
                    @Override
                    public void onResult(FileResult result) {
                        // The result is posted to the UI thread because toUi changes the adapter
                        // and views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toUi(result);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void toUi(FileResult result) {

        List<FileItem> list = new ArrayList<>();
        List<FileItem> items = result.getItems();
        for (FileItem item : items) {
            // The match is case-sensitive, so "a.m3u8" is kept and "a.M3U8" is dropped; null
            // entries are skipped.
            if (item != null && item.getPath().endsWith(".m3u8")) {
                list.add(item);
            }
        }
        // Replaces the previous list, so files removed since the last scan disappear.
        adapter.setNewData(list);

        EmptyView emptyView = new EmptyView(this, "暂无内容");
        adapter.setEmptyView(emptyView);
        // Ends the spinner started either in scanFile or by the pull gesture.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void changeItem(FileItem item) {
        // The output name drops everything from the last dot of the display name and adds ".mp4"
        // in the folder from getAppNamePath(this, 0). For example, "clip.m3u8" becomes
        // ".../clip.mp4".
        String savePath = CutFileUtil.getAppNamePath(this, 0) + "/" + item.getDisplayName().substring(0, item.getDisplayName().lastIndexOf(".")) + ".mp4";
        // If the output already exists, no conversion starts in this call; after deleting it, the
        // user must tap convert again.
        if (new File(savePath).exists()) {
            showHasFile(savePath);
            return;
        }
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        // An FFmpeg input option, so it must come before "-i"; it lets the HLS demuxer open
        // segment files of any extension.
        list.append("-allowed_extensions");
        list.append("ALL");
        list.append("-i");
        File source = new File(item.getPath());
        Log.e("qyh", "file===" + source.getPath() + "  " + source.length());
        list.append(source.getPath());
        // Remuxes the streams without re-encoding, which keeps the conversion fast and lossless.
        list.append("-c");
        list.append("copy");
        list.append(savePath);
        FlotWindowUtils.openProgress(list.build(), new CutRxFFmpegSubscriber(this, "cut_m3u8", savePath));
    }


    private void showHasFile(String saveName) {
        new CustomCancelDialog(this, "该文件已存在我的作品中，是否删除重新转换", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                // Only removes the old MP4; the conversion is not restarted from here.
                new File(saveName).delete();
                Toast.makeText(Activity_m3u8_change.this, "删除成功", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

}
