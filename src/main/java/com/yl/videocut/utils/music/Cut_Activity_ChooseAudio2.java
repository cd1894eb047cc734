/*
 * Shows the device's scanned audio files in a list and lets the user either pick one track to
 * return to the caller or pick several to join into one new mp3 with FFmpeg. The intent extra
 * "type" picks the mode, and "num" caps how many tracks can be selected. Setup runs initData, then
 * the storage permission request, then onPermissionsResult. That starts a background scan, and its
 * result reaches initRv on the UI thread, where it is sorted newest first and bound to a
 * FileAdapter2. Row clicks keep the ordered selection list `beans` up to date. The right title
 * button checks the selection count and then runs save, which builds and launches the concat
 * command.
 */
package com.yl.videocut.utils.music;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.LogKK;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Cut_Activity_ChooseAudio2 extends VBaseActivity {

    /**
     * Mode from the intent. "add_audio" turns on multi-select with a confirm button, and
     * "choose_bg_audio" returns the tapped bean as the activity result.
     */
    private String type;
    /**
     * Scan result. It is filled on the worker thread and then sorted in place and handed to the
     * adapter as its data list.
     */
    private List<CutAudioBean> audioBeans;
    /**
     * Selection limit, read only in "add_audio" mode. In any other mode it stays 0, so every
     * attempt to check a row hits the limit toast.
     */
    private int maxNum;
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    TextView tvRight;

    LinearLayout llNoData;
    TextView tvNoDataMessage;
    /**
     * Selected beans in the order they were checked. This order becomes the order of the joined
     * audio.
     */
    private List<CutAudioBean> beans;
    LinearLayout llPb;
    TextView tvPermissionMsg;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_scanner_audio2;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvRight = findViewById(R.id.tv_right);
        tvPermissionMsg = findViewById(R.id.tv_permission_msg);
        tvRight.setOnClickListener(this::onClick);
        tvNoDataMessage = findViewById(R.id.tv_no_data_message);
        llNoData.setVisibility(View.VISIBLE);
        llPb = findViewById(R.id.ll_pb);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择音频");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        type = getIntent().getStringExtra("type");
        // Only the multi-select mode labels the right button and reads the selection limit.
        if ("add_audio".equals(type)) {
            tvRight.setText("确定");
            maxNum = getIntent().getIntExtra("num", 0);
        }
        findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermisss();
            }
        });
        beans = new ArrayList<>();
        // Without the permission, the first entry requests it right away and hides the explanation
        // panel, while later entries show the panel and its button. With the permission already
        // granted, requestPermisss still runs, because that call is what leads into
        // onPermissionsResult and the scan.
        if (!XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            tvPermissionMsg.setText("音频拼接功能需要获取您的本地音频文件进行拼接，为了获取可拼接的音频文件，我们需要您的本地文件存储权限，点击确定进行权限申请");
            if (LConstant.isFirstEnter) {
                // callOnClick fires the listener set just above, so that listener must be
                // registered before this branch runs.
                findViewById(R.id.tv_permission).callOnClick();
                findViewById(R.id.ll_permission).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermisss();
        }
    }

    private void requestPermisss() {
        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false, "音频拼接功能需要获取您的本地音频文件进行拼接，为了获取可拼接的音频文件，我们需要您的本地文件存储权限，点击确定进行权限申请");
    }

    @Override
    public void onPermissionRefuse(int requestCode) {
        super.onPermissionRefuse(requestCode);
        // Shows the explanation panel again so the user can retry from its button.
        findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        if (!XXPermissions.isGranted(this, LConstant.getStorePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
        }
        // The progress view stays up until initRv hides it on the UI thread.
        llPb.setVisibility(View.VISIBLE);
        Ad_Screen_Utils ad_screen_utils = new Ad_Screen_Utils();
        ad_screen_utils.init(this);
        // The file scan runs off the main thread, and its result comes back through runOnUiThread
        // in setAudioList.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAudioList();
            }
        }).start();

    }

    private void setAudioList() {
        //创建数据源
        beans = new ArrayList<>();
        audioBeans = FileMusicScanManager.getInstance().scanMusic(this);
        //给list设置类型
        for (int i = 0; i < audioBeans.size(); i++) {
            CutAudioBean musicBean = audioBeans.get(i);
            musicBean.setType("add_audio");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initRv();
            }
        });
    }

    private void initRv() {
        llPb.setVisibility(View.GONE);
        // A null or empty scan result shows the no-data view instead of the list.
        if (audioBeans != null && audioBeans.size() > 0) {
            llNoData.setVisibility(View.GONE);
            // Sorts descending by getlTime, so a track with 200 comes before one with 100.
            // Collections.sort is stable, so equal values keep their scan order.
            Collections.sort(audioBeans, new Comparator<CutAudioBean>() {
                public int compare(CutAudioBean o1, CutAudioBean o2) {
                    if (o1.getlTime() < o2.getlTime()) {
                        return 1;
                    } else if (o1.getlTime() == o2.getlTime()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            FileAdapter2 mAdapter;
            mAdapter = new FileAdapter2(R.layout.cut_item_scan_file2);
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
            mAdapter.setNewData(audioBeans);
            // The whole list is loaded at once, so load-more is ended straight away and no paging
            // happens.
            mAdapter.loadMoreEnd();
            initOnClick(mAdapter);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoDataMessage.setText("仅支持mp3文件");
        }
    }

    private void initOnClick(FileAdapter2 mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row returns a result only in "choose_bg_audio" mode. In multi-select
                // mode, selection happens only through the choose icon.
                CutAudioBean bean = mAdapter.getData().get(position);
                if ("choose_bg_audio".equals(type)) {
                    Intent intent = new Intent();
                    // putExtra accepts the bean only because CutAudioBean is Serializable or
                    // Parcelable, so the caller receives a copy.
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_file_del) {
                    // On confirm, the file is deleted first, then the bean is removed from the
                    // selection and from the adapter. beans.remove has to read the item before
                    // mAdapter.remove shifts the positions.
                    CustomCancelDialog customCancelDialog = new CustomCancelDialog(Cut_Activity_ChooseAudio2.this, "删除'" + mAdapter.getData().get(position).getFileName() + "' ?", new CustomCancelDialog.Listener() {
                        @Override
                        public void callBack() {
                            try {
                                CutFileUtil.deleteFolderFile(Cut_Activity_ChooseAudio2.this, mAdapter.getData().get(position).getPath(), true);
                                beans.remove(mAdapter.getData().get(position));
                                mAdapter.remove(position);
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    customCancelDialog.show();
                } else if (i == R.id.iv_choose) {
                    CutAudioBean bean = mAdapter.getData().get(position);
                    if ("choose_bg_audio".equals(type)) {
                        Intent intent = new Intent();
                        intent.putExtra("bean", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Unchecking always works. Checking works only below the limit: with
                        // maxNum 3 and three tracks already chosen, a fourth tap only shows the
                        // toast and nothing changes.
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                            mAdapter.notifyItemChanged(position);
                            if (beans.contains(bean)) {
                                beans.remove(bean);
                            }
                        } else {
                            if (beans != null && beans.size() < maxNum) {
                                bean.setChecked(true);
                                mAdapter.notifyItemChanged(position);
                                // The contains check keeps the same bean from being added twice.
                                if (!beans.contains(bean)) {
                                    beans.add(bean);
                                }
                            } else {
                                Toast.makeText(Cut_Activity_ChooseAudio2.this, "最多只能选择" + maxNum + "个音频", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }
            }
        });
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_right) {
            for (int j = 0; j < beans.size(); j++) {
                LogKK.e(beans.get(j).getPath());
            }
            LogKK.e("-------------------------");
            // Joining needs between 2 and maxNum tracks. For example, 0 selected asks for a
            // choice, 1 selected says at least two are needed, and only a count in range goes on
            // to save.
            if (beans != null && beans.size() == 0) {
                Toast.makeText(this, "请先选择要拼接的音频", Toast.LENGTH_SHORT).show();
            } else if (beans != null && beans.size() == 1) {
                Toast.makeText(this, "最少选择两个音频才能拼接", Toast.LENGTH_SHORT).show();
            } else if (beans != null && beans.size() > maxNum) {
                Toast.makeText(this, "最多只能选择" + maxNum + "个音频", Toast.LENGTH_SHORT).show();
            } else {
                addAudio();
            }

        }
    }

    private void addAudio() {
        save();
    }

    private void save() {
        // The output goes in the app folder returned for index 1 and is named by the current time
        // in milliseconds, for example "<folder>/1700000000000.mp3".
        String dubPath = CutFileUtil.getAppNamePath(this, 1) + "/" + System.currentTimeMillis() + ".mp3";
        StringBuffer stringBuffer = new StringBuffer();
        // Paths are joined with "|": a.mp3 and b.mp3 become "a.mp3|b.mp3", which is the input list
        // for FFmpeg's concat protocol.
        if (beans != null && beans.size() > 1) {
            for (int i = 0; i < beans.size(); i++) {
                if (i == beans.size() - 1) {
                    stringBuffer.append(beans.get(i).getPath());
                } else {
                    stringBuffer.append(beans.get(i).getPath() + "|");
                }
            }
        } else {
            Toast.makeText(this, "请重新选择两个音频或更多", Toast.LENGTH_SHORT).show();
        }

        // The command is -i concat:a.mp3|b.mp3 -acodec copy out.mp3. The streams are copied
        // without re-encoding, so the inputs are joined byte-for-byte in selection order.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append("concat:" + stringBuffer.toString());
        cmdlist.append("-acodec");
        cmdlist.append("copy");
        cmdlist.append(dubPath);
        for (int a = 0; a < cmdlist.size(); a++) {
            LogKK.e("cmd=" + cmdlist.get(a));
        }
        // The built command runs through the progress window, and the subscriber gets the
        // "add_audio" tag and the output path.
        FlotWindowUtils.openProgress(cmdlist.build(), new CutRxFFmpegSubscriber(Cut_Activity_ChooseAudio2.this, "add_audio", dubPath));
    }
}
