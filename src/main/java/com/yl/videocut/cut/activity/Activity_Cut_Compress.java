/*
 * Re-encodes a video at one of two bitrates to shrink it. initData reads the source path from the
 * "bean" extra, and toPlay shows two size estimates, reads the display size from metadata and
 * starts the preview. Tapping either option row or its label stores 1 or 2 in bit_Rate and moves
 * the highlight. The save icon asks for file permission, then builds an ffmpeg command from the
 * stored size and bitrate and hands its split arguments to the progress window with a
 * "cut_compress" subscriber.
 */
package com.yl.videocut.cut.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.PermissionManager;

import java.io.File;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class Activity_Cut_Compress extends VBaseActivity {


    ImageView ivBack;
    TextView tvTitle;
    ImageView ivSave;
    VideoView player;
    TextView tv11;
    TextView tv22;
    TextView tv1;
    TextView tv2;
    RelativeLayout rl1;
    RelativeLayout rl2;
    private String filePath;
    /**
     * The display size: a 90 or 270 degree rotation swaps the stored size, as ffmpeg turns the
     * frames upright before the scale filter.
     */
    private String width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate, so the flag is already in place when the base
        // class's onCreate runs.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_compress_layout;
    }


    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        ivSave = findViewById(R.id.iv_save);
        ivSave.setOnClickListener(this::onClick);
        player = findViewById(R.id.player);
        tv11 = findViewById(R.id.tv11);
        tv22 = findViewById(R.id.tv22);
        tv1 = findViewById(R.id.tv1);
        tv1.setOnClickListener(this::onClick);
        tv2 = findViewById(R.id.tv2);
        tv2.setOnClickListener(this::onClick);
        rl1 = findViewById(R.id.rl1);
        rl1.setOnClickListener(this::onClick);
        rl2 = findViewById(R.id.rl2);
        rl2.setOnClickListener(this::onClick);

    }

    @Override
    protected void initData() {
        tvTitle.setText("视频压缩");
        filePath = getIntent().getStringExtra("bean");
        toPlay();
    }

    private String path_url = "";

    private void toPlay() {
        try {
            path_url = filePath;
            // The two estimates pass the source file with factors 0.5 and 0.7 to
            // CutFileUtil.stringForLength, and each result is shown with a prefix in tv11 and
            // tv22.
            String tv1 = "约" + CutFileUtil.stringForLength(new File(path_url), 0.5F);
            String tv2 = "约" + CutFileUtil.stringForLength(new File(path_url), 0.7F);
            this.tv11.setText(tv1);
            this.tv22.setText(tv2);

            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path_url);
            width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Only 90 or 270 swap the values; 0, 180 or a missing tag keep the width and height
            // read just above.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            }
            // The retriever is released before playback starts, because the player opens the file
            // on its own from the same path.
            media.release();

            player.setUrl(path_url); //设置视频地址
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("标题", false);
            player.setVideoController(controller); //设置控制器
            player.start(); //开始播放，不调用则不自动播放
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Bitrate in megabits used by save; it stays 1 until a row is tapped, and only 1 or 2 are ever
     * assigned to it.
     */
    private int bit_Rate = 1;

    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_save) {
            PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "为了将视频保存到外部存储路径，我们获取您的所有文件存储权限，点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    save();
                }

                @Override
                public void onDenied() {

                }
            });

        } else if (v.getId() == R.id.tv1 || v.getId() == R.id.rl1) {
            bit_Rate = 1;
            rl1.setBackground(getResources().getDrawable(R.drawable.bg_compress));
            rl2.setBackground(getResources().getDrawable(R.color.black));

        } else if (v.getId() == R.id.tv2 || v.getId() == R.id.rl2) {
            bit_Rate = 2;
            rl2.setBackground(getResources().getDrawable(R.drawable.bg_compress));
            rl1.setBackground(getResources().getDrawable(R.color.black));
        }
    }


    private void save() {
        String file_path = CutFileUtil.getAppNamePath(this, 0);
        // The output is always mp4 and is named by the current time in milliseconds.
        String path = file_path + "/" + System.currentTimeMillis() + ".mp4";
        // -y lets ffmpeg overwrite an existing output file. With bit_Rate 2 the command carries
        // "-b 2M". Escaping spaces as %20 keeps paths that contain spaces as single arguments
        // through getCmd.
        String cmd = "ffmpeg -y -i " + filePath.replaceAll(" ", "%20") + " -filter_complex scale=" + width + ":" + height + ",setdar=" + width + "/" + height + " -b " + bit_Rate + "M -preset superfast " + path.replaceAll(" ", "%20");
        // CutRxFFmpegSubscriber receives the output path and the "cut_compress" tag.
        FlotWindowUtils.openProgress(getCmd(cmd), new CutRxFFmpegSubscriber(this, "cut_compress", path));


    }

    // Splits on spaces, then restores spaces that were escaped as %20 inside paths
    private String[] getCmd(String cmd) {
        String[] cmds = cmd.split(" ");
        for (int i = 0; i < cmds.length; i++) {
            if (cmds[i].contains("%20")) {
                cmds[i] = cmds[i].replaceAll("%20", " ");
            }
        }
        return cmds;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave and releasing on destroy stop the preview from running on or holding
        // the player.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
