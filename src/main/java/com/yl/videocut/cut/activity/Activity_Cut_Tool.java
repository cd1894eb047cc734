package com.yl.videocut.cut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.PermissionManager;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.Serializable;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The frame the tool screens share, built as Activity_Cut_Pts and Activity_Cut_Compress are: a title
 * bar, a preview of the chosen video, and a save action (after the file permission) that runs one
 * ffmpeg job through the runner.
 */
public abstract class Activity_Cut_Tool extends VBaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    VideoView player;
    /** The chosen file: "bean" holds a list of CheckedPhotoBean or a path; the videoclip picker passes "photos". */
    protected String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the base class creates the
        // screen.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_tool_layout;
    }

    protected abstract String title();

    /** Builds the job's command and hands it to {@link #run}. */
    protected abstract void save();

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_save).setOnClickListener(this::onClick);
        player = findViewById(R.id.player);
    }

    @Override
    protected void initData() {
        tvTitle.setText(title());
        // A list gives only its first item, so it must not be empty. A value that is neither a
        // List nor a String fails the cast.
        Serializable bean = getIntent().getSerializableExtra("bean");
        if (bean instanceof List) {
            filePath = ((List<CheckedPhotoBean>) bean).get(0).get_path();
        } else {
            // With no "bean" at all, the "photos" extra is used, and it may also be null.
            filePath = bean != null ? (String) bean : getIntent().getStringExtra("photos");
        }
        // Layouts without a player view leave player null, so every use of it checks first.
        if (player != null) {
            player.setUrl(filePath); //设置视频地址
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("", false);
            player.setVideoController(controller); //设置控制器
            player.start();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_save) {
            // save runs only after the file permission is granted. On denial nothing happens.
            PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "为了将视频保存到外部存储路径，我们获取您的所有文件存储权限，点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    save();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /** A new output file in the app's video (kind 0) or audio (kind 1) folder, named by the time. */
    protected String outPath(int kind, String ext) {
        return CutFileUtil.getAppNamePath(this, kind) + "/" + System.currentTimeMillis() + "." + ext;
    }

    /** A command that starts "ffmpeg -y -i <chosen file>". */
    protected RxFFmpegCommandList input() {
        return new RxFFmpegCommandList().append("-i").append(filePath);
    }

    /**
     * The output path is appended last because ffmpeg takes the final argument as the output.
     * Every option the job needs must already be on cmdlist. type names the job for the
     * subscriber.
     */
    protected void run(RxFFmpegCommandList cmdlist, String type, String out) {
        FlotWindowUtils.openProgress(cmdlist.append(out).build(), new CutRxFFmpegSubscriber(this, type, out));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Stops playback while the screen is hidden.
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player when the screen goes.
            player.release();
        }
    }
}
