/*
 * Changes a video's playback speed and saves the result with ffmpeg. Each of the five speed icons
 * sets the speed field to 0.75, 1, 1.5, 2 or 3, applies it to the preview player at once and marks
 * the chosen icon through initTv. After file permission is granted, save turns that same speed
 * into a setpts video filter and, when the source has audio, an atempo audio filter. It then
 * builds the argument list with RxFFmpegCommandList and passes it to the progress window with a
 * "cut_pts" subscriber.
 */
package com.yl.videocut.cut.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.PermissionManager;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class Activity_Cut_Pts extends VBaseActivity {


    ImageView ivBack;
    TextView tvTitle;
    ImageView ivSave;
    VideoView player;
    /**
     * The five speed choices are ImageViews whose checked or unchecked icon shows the current
     * selection.
     */
    ImageView tv1;
    ImageView tv2;
    ImageView tv3;
    ImageView tv4;
    ImageView tv5;
    private String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_cut_pts_layout;
    }


    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        ivSave = findViewById(R.id.iv_save);
        ivSave.setOnClickListener(this::onClick);
        player = findViewById(R.id.player);
        tv1 = findViewById(R.id.tv1);
        tv1.setOnClickListener(this::onClick);
        tv2 = findViewById(R.id.tv2);
        tv2.setOnClickListener(this::onClick);
        tv3 = findViewById(R.id.tv3);
        tv3.setOnClickListener(this::onClick);
        tv4 = findViewById(R.id.tv4);
        tv4.setOnClickListener(this::onClick);
        tv5 = findViewById(R.id.tv5);
        tv5.setOnClickListener(this::onClick);

    }

    @Override
    protected void initData() {
        tvTitle.setText("视频变速");
        filePath = getIntent().getStringExtra("bean");
        toPlay();
    }

    private String path_url = "";
    /**
     * The preview and save share this field, so the encoded speed matches what was last played.
     * Its start value of 1 matches the icon that initTv(2) marks.
     */
    private float speed = 1f;

    private void toPlay() {
        try {
            path_url = filePath;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // The retriever only opens and releases the file; if setDataSource throws, the player
            // setup and the first initTv(2) are skipped.
            media.setDataSource(path_url);
            media.release();


            player.setUrl(path_url); //设置视频地址
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("", false);
            player.setVideoController(controller); //设置控制器
            player.start(); //开始播放，不调用则不自动播放
            initTv(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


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

        } else if (v.getId() == R.id.tv1) {
            // Every branch keeps the field, the player speed and the icon index in step: tv1 is
            // 0.75x, tv2 1x, tv3 1.5x, tv4 2x and tv5 3x.
            speed = 0.75f;
            player.setSpeed(speed);
            initTv(1);
        } else if (v.getId() == R.id.tv2) {
            speed = 1f;
            player.setSpeed(speed);
            initTv(2);
        } else if (v.getId() == R.id.tv3) {
            speed = 1.5f;
            player.setSpeed(speed);
            initTv(3);
        } else if (v.getId() == R.id.tv4) {
            speed = 2f;
            player.setSpeed(speed);
            initTv(4);
        } else if (v.getId() == R.id.tv5) {
            speed = 3f;
            player.setSpeed(speed);
            initTv(5);
        }
    }


    private void save() {
        String file_path = CutFileUtil.getAppNamePath(this, 0);
        String path = file_path + "/" + System.currentTimeMillis() + ".mp4";

        // Arguments are appended one at a time, so paths with spaces need no %20 escaping here.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(filePath);

        // atempo only accepts 0.5..2.0, so values outside are chained
        String str = "atempo=" + speed;
        if (speed < 0.5f) {
            str = "atempo=0.5,atempo=" + speed / 0.5f;
        } else if (speed > 2.0) {
            // For speed 3 this gives "atempo=2.0,atempo=1.5", whose product is 3.
            str = "atempo=2.0,atempo=" + speed / 2.0f;
        }

        cmdlist.append("-filter_complex");
        if (!CutFileUtil.isNoAudioTrack(filePath)) {
            // setpts scales timestamps by 1/speed: speed 2 gives 0.5*PTS, which halves the
            // duration, and speed 0.75 gives about 1.333*PTS. The outputs are labelled [v] and [a]
            // for the map options below.
            cmdlist.append("[0:v]setpts=" + 1 / speed + "*PTS[v];[0:a]" + str + "[a]");

        } else {
            // Without an audio track the graph holds only the video chain, because a [0:a] input
            // would have no stream to bind.
            cmdlist.append("[0:v]setpts=" + 1 / speed + "*PTS[v]");
        }
        cmdlist.append("-map");
        cmdlist.append("[v]");
        // [a] is mapped under the same check as the filter, so the map never names a label that
        // the graph lacks.
        if (!CutFileUtil.isNoAudioTrack(filePath)) {
            cmdlist.append("-map");
            cmdlist.append("[a]");
        }
        cmdlist.append("-preset");
        cmdlist.append("superfast");
        // The output is always mp4 and is named by the current time in milliseconds.
        cmdlist.append(path);
        FlotWindowUtils.openProgress(cmdlist.build(), new CutRxFFmpegSubscriber(this, "cut_pts", path));


    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * Resets all five icons to their unchecked image, then sets the checked image for index i from
     * 1 to 5; any other value leaves all five unchecked.
     */
    private void initTv(int i) {
        tv1.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_01_check));
        tv2.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_02_check));
        tv3.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_03_check));
        tv4.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_04_check));
        tv5.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_05_check));
        switch (i) {
            case 1:
                tv1.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_01_checked));
                break;
            case 2:
                tv2.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_02_checked));

                break;
            case 3:
                tv3.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_03_checked));

                break;
            case 4:
                tv4.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_04_checked));

                break;
            case 5:
                tv5.setImageDrawable(getResources().getDrawable(R.mipmap.image_pts_05_checked));

                break;
        }
    }
}
