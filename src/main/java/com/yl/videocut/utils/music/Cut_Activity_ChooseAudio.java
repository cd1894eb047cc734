/*
 * Lists the device's audio files and lets the user pick from them, then acts on the chosen mode.
 * It can return one file to the caller, open the trimming screen with the first picked file, or
 * join the picked files with FFmpeg. initData reads the "type" and "num" extras and handles
 * storage permission. Scanning starts from onPermissionsResult on a worker thread, and initRv
 * builds the sorted list back on the UI thread. Click handlers edit the shared beans selection,
 * and the right-hand title button dispatches on type.
 */
package com.yl.videocut.utils.music;

import android.content.Intent;
import android.os.Bundle;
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
import com.yl.videocut.cut.activity.Activity_Audio_Cut_Time;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**选择音频
 * 拼接音频、裁剪音频、选择背景音乐
 *
 */

public class Cut_Activity_ChooseAudio extends VBaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    TextView tvPermissionMsg;
    LinearLayout llNoData;
    TextView tvRight;
    /**
     * Mode taken from the intent; the code compares it against "add_audio", "cut_audio" and
     * "choose_bg_audio".
     */
    private String type;
    TextView tvNoDataMessage;
    /**
     * Scan result, written on the worker thread in setAudioList and read in initRv only after
     * runOnUiThread hands control back.
     */
    private List<CutAudioBean> audioBeans;
    /**
     * Selection cap; it is set only for "add_audio" and "cut_audio" and otherwise stays 0.
     */
    private int maxNum;
    LinearLayout llPb;
    /**
     * Files the user has ticked, in the order ticked; that order becomes the concatenation order
     * in save.
     */
    private List<CutAudioBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_scanner_audio;
    }

    @Override
    protected void initView() {

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        tvPermissionMsg = findViewById(R.id.tv_permission_msg);
        llNoData = findViewById(R.id.ll_no_data);
        tvRight = findViewById(R.id.tv_right);
        tvNoDataMessage = findViewById(R.id.tv_no_data_message);
        tvRight.setOnClickListener(this::onClick);
        llNoData.setVisibility(View.VISIBLE);
        llPb = findViewById(R.id.ll_pb);
    }


    @Override
    protected void initData() {
        tvTitle.setText("选择音频");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));

        type = getIntent().getStringExtra("type");//添加音频  裁剪音频

        if ("add_audio".equals(type) || "cut_audio".equals(type)) {
            tvRight.setText("确认");
            // Defaults to 0 when "num" is absent, and then no item can be ticked because
            // beans.size() < 0 never holds.
            maxNum = getIntent().getIntExtra("num", 0) ;
        }
        beans = new ArrayList<>();
        // Scanning starts only from onPermissionsResult, so the request is issued even when the
        // permission is already held.
        if(XXPermissions.isGranted(this, LConstant.getStorePermission())){
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermisss();
        }else{
            tvPermissionMsg.setText("音频拼接功能需要获取您的本地音频文件进行拼接，为了获取可拼接的音频文件，我们需要您的本地文件存储权限，点击确定进行权限申请");
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermisss();
                }
            });
        }
    }

    /**
     * 请求权限
     */
    private void requestPermisss() {
        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false,"音频拼接功能需要获取您的本地音频文件进行拼接，为了获取可拼接的音频文件，我们需要您的本地文件存储权限，点击确定进行权限申请");
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        // The permission panel follows the result, but the loading indicator and the scan start
        // whether or not the permission was granted.
        if( XXPermissions.isGranted(this,LConstant.getStorePermission())){
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
        llPb.setVisibility(View.VISIBLE);
        Ad_Screen_Utils ad_screen_utils = new Ad_Screen_Utils();
        ad_screen_utils.init(this);

        // The scan runs off the UI thread; setAudioList posts back with runOnUiThread before
        // touching any views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAudioList();
            }
        }).start();

    }

    private void setAudioList() {
        // The selection is cleared on each scan, since the list is rebuilt from new scan results.
        beans = new ArrayList<>();
        audioBeans = FileMusicScanManager.getInstance().scanMusic(this);
        for (int i = 0; i < audioBeans.size(); i++) {
            audioBeans.get(i).setType("add_audio");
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
        // A null or empty scan result shows the no-data panel instead of a list.
        if (audioBeans != null && audioBeans.size() > 0) {
            llNoData.setVisibility(View.GONE);

            // Sorts by getlTime in descending order. For example, with values 300 and 100,
            // compare(300, 100) returns -1, so 300 is listed first.
            Collections.sort(audioBeans, new Comparator<CutAudioBean>() {
                @Override
                public int compare(CutAudioBean o1, CutAudioBean o2) {
                    if (o1.getlTime() < o2.getlTime())
                        return 1;
                    else if (o1.getlTime() == o2.getlTime())
                        return 0;
                    else
                        return -1;

                }
            });
            FileAdapter mAdapter = new FileAdapter(R.layout.cut_item_scan_file);
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
            mAdapter.setNewData(audioBeans);
            // The whole list is loaded at once, so load-more is ended straight away.
            mAdapter.loadMoreEnd();
            initOnClick(mAdapter);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoDataMessage.setText("仅支持mp3文件");
        }
    }

    private void initOnClick(FileAdapter mAdapter) {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CutAudioBean bean = mAdapter.getData().get(position);
                // Tapping a row only does something in "choose_bg_audio" mode, where the bean goes
                // back under "bean" with RESULT_OK.
                if ("choose_bg_audio".equals(type)) {//选择背景音乐
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Delete asks for confirmation first. The callback deletes the file, then drops it
                // from both the selection and the adapter.
                if (id == R.id.iv_file_del) {
                        CustomCancelDialog dialog = new CustomCancelDialog(
                                Cut_Activity_ChooseAudio.this,
                                "删除'" + mAdapter.getData().get(position).getFileName() + "' ?",
                                new CustomCancelDialog.Listener() {
                                    @Override
                                    public void callBack() {
                                        try {
                                            CutFileUtil.deleteFolderFile(Cut_Activity_ChooseAudio.this,
                                                    mAdapter.getData().get(position).getPath(),
                                                    true);
                                            // Must run before mAdapter.remove, because once the
                                            // row is removed, position refers to the following
                                            // item. If anything throws, the error is only printed.
                                            beans.remove(mAdapter.getData().get(position));
                                            mAdapter.remove(position);
                                            mAdapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        dialog.show();
                } else if (id == R.id.iv_choose) {
                        CutAudioBean bean = mAdapter.getData().get(position);
                        // In background-music mode the choose icon returns at once, just like a
                        // row tap.
                        if ("choose_bg_audio".equals(type)) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", bean);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Toggles selection. Unticking removes the bean from beans. Ticking
                            // succeeds only while fewer than maxNum are chosen, so with maxNum 3 a
                            // fourth tick only shows the toast.
                            if (bean.isChecked()) {
                                bean.setChecked(false);
                                mAdapter.notifyDataSetChanged();
                                if (beans.contains(bean)) {
                                    beans.remove(bean);
                                }
                            } else {
                                if (beans != null&&beans.size()<maxNum) {
                                    bean.setChecked(true);
                                    mAdapter.notifyDataSetChanged();
                                    if (!beans.contains(bean)) {
                                        beans.add(bean);
                                    }
                                } else {
                                    Toast.makeText(Cut_Activity_ChooseAudio.this, "最多只能选择"+maxNum+"个音频", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                }
            }
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
                finish();
        } else if (id == R.id.tv_right) {
                // Logs every selected path before dispatching.
                for (int i = 0; i < beans.size(); i++) {
                    LogKK.e(beans.get(i).getPath());
                }
                LogKK.e("-------------------------");

                // Joining needs at least two files. With 0 or 1 selected, a toast explains the
                // problem and nothing is run.
                if ("add_audio".equals(type)) {
                    if (beans != null && beans.size() == 0) {
                        Toast.makeText(this, "请先选择要拼接的音频", Toast.LENGTH_SHORT).show();
                    }else if(beans != null && beans.size() == 1){
                        Toast.makeText(this, "最少选择两个音频才能拼接", Toast.LENGTH_SHORT).show();
                    }  else if (beans != null && beans.size() > maxNum) {
                        Toast.makeText(this, "最多只能选择"+maxNum+"个音频", Toast.LENGTH_SHORT).show();
                    } else {
                        addAudio();
                    }
                } else if ("cut_audio".equals(type)) {
                    // Trimming uses only the first selected path, passed as a String under "bean"
                    // to Activity_Audio_Cut_Time.
                    if (beans != null && beans.size() == 0) {
                        Toast.makeText(this, "请先选择裁剪的音频", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Cut_Activity_ChooseAudio.this, Activity_Audio_Cut_Time.class);
                        intent.putExtra("bean", (Serializable) beans.get(0).getPath());
                        startActivity(intent);
                        finish();
                    }
                }
        }
    }


    /**
     * 添加音频
     */
    private void addAudio() {
        save();
    }

    /**
     * 合成音频
     */
    private void save() {
        // The output goes to a file under the app's directory, named from the current time in
        // milliseconds with an .mp3 suffix.
        String savePath = CutFileUtil.getAppNamePath(this, 1) + "/" + System.currentTimeMillis() + ".mp3";
        StringBuffer strBuf = new StringBuffer();
        // Paths are joined with "|", with no separator after the last one. For example, a.mp3 and
        // b.mp3 give "a.mp3|b.mp3".
        if (beans != null && beans.size() > 1) {
            for (int i=0 ; i<beans.size() ; i++) {
                if (i == (beans.size() - 1)) {
                    strBuf.append(beans.get(i).getPath());
                } else {
                    strBuf.append(beans.get(i).getPath() + "|");
                }
            }
        } else {
            Toast.makeText(this, "请重新选择两个音频或更多", Toast.LENGTH_SHORT).show();
        }
        // Builds the arguments -i concat:a.mp3|b.mp3 -acodec copy <savePath>. FFmpeg's concat
        // protocol with stream copy joins the inputs without re-encoding.
        RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.append("-i");
        commandList.append("concat:" + strBuf.toString());
        commandList.append("-acodec");
        commandList.append("copy");
        commandList.append( savePath);
        for (int t =0; t< commandList.size() ; t++) {
            LogKK.e("cmd="+commandList.get(t));
        }
        // The command runs through FlotWindowUtils.openProgress, and CutRxFFmpegSubscriber is
        // given the "add_audio" tag and the output path.
        FlotWindowUtils.openProgress(commandList.build(), new CutRxFFmpegSubscriber(this,"add_audio",savePath));

    }


}
