/*
 * Takes an m3u8 link typed by the user and, after a storage permission request, has FFmpeg
 * stream-copy it into a new MP4 in the app's output folder; it also opens the local-file
 * conversion screen. A tv_get click validates the text and calls requestPermisss.
 * onPermissionsResult then reads the field again and calls getMp4File, which builds the command
 * and opens the progress window with CutRxFFmpegSubscriber.
 */
package com.yl.videocut.cut.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.utils.currency.Utils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

public class Activity_m3u8_get extends VBaseActivity {
    FrameLayout flAd;
    ImageView ivBack;
    TextView tvTitle;
    EditText etLink;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_m3u8_get;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        flAd = findViewById(R.id.fl_ad);
        tvTitle = findViewById(R.id.tv_title);
        etLink = findViewById(R.id.et_link);
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screen that converts m3u8 files already stored on the device.
                startActivity(new Intent(Activity_m3u8_get.this, Activity_m3u8_change.class));
            }
        });
        findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = Utils.getText(etLink);
                if (TextUtils.isEmpty(link)) {
                    Toast.makeText(Activity_m3u8_get.this, "请输入m3u8地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!link.endsWith(".m3u8")){
                    Toast.makeText(Activity_m3u8_get.this, "请输入m3u8结尾的链接地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    return;
                }
                // The download starts from onPermissionsResult, not here.
                requestPermisss();
            }
        });
    }

    @Override
    protected void initData() {
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        tvTitle.setText("m3u8提取mp4");
        // The ad is tagged with this class name, and onDestroy cancels it by that tag.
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
        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false, "为了保存提取的mp4文件，我们需要您的存储权限，请同意权限申请");
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        // Reads the field again at callback time, so an edit made while the permission dialog was
        // open is what gets downloaded; requestCode is not consulted.
        getMp4File(Utils.getText(etLink));
    }


    private void getMp4File(String link) {
        // The file is named by the current millisecond, e.g. "<millis>.mp4", so each run gets a
        // new name instead of reusing an earlier output.
        String savePath = CutFileUtil.getAppNamePath(this, 0) + "/" + System.currentTimeMillis() + ".mp4";
        RxFFmpegCommandList list=new RxFFmpegCommandList();
        // The URL goes straight to "-i", without the "-allowed_extensions" option used for local
        // files.
        list.append("-i");
        list.append(link);
        Log.e("qyh", "file===" + savePath);
        list.append("-c");
        list.append("copy");
        list.append(savePath);
        // Uses the same subscriber tag, "cut_m3u8", as the local conversion screen.
        FlotWindowUtils.openProgress(list.build(), new CutRxFFmpegSubscriber(this, "cut_m3u8", savePath));
    }

}
