/*
 * Plays videos in one of two modes picked by the "type" extra: a list shared through
 * CutConstant.videoInfolist, starting at the "position" extra, or a single "url" extra. In list
 * mode play attaches a CutVideoController whose callbacks switch entries through toPlay and report
 * an ad flag. In url mode no controller is set, and a message queued for two seconds later checks
 * whether playback began. The lifecycle methods pause, resume and release the one VideoView, and
 * the handler's pending message is removed on destroy.
 */
package com.yl.videocut.works.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.videocut.app.CutConstant;
import com.yl.videocut.works.bean.VideoInfo;
import com.yl.videocut.works.controller.CutVideoController;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.TitleBarUtils;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class Cut_Activity_Video extends VBaseActivity {

    /**
     * Found in initView; the other methods use it without a null check, so they assume initView
     * has run.
     */
    VideoView videoView;
    CutVideoController mController;
    /**
     * Handles only what == 100, which initData queues in url mode to check the player two seconds
     * after play.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100){
                try {
                    // The playing branch is empty on purpose, so a link that started within the
                    // delay needs no further handling, also when onPause has paused it since.
                    if (videoView.isPlaying() || videoView.getCurrentPlayState() == VideoView.STATE_PAUSED){

                    }else {
                        // Neither playing nor paused after the delay: the player is released and a
                        // dialog is shown whose callback finishes the activity.
                        videoView.release();
                        CustomCancelDialog customCancelDialog = new CustomCancelDialog(Cut_Activity_Video.this, "playUrl", "请输入正确的链接地址", new CustomCancelDialog.Listener() {
                            @Override
                            public void callBack() {
                                finish();
                            }
                        });
                        customCancelDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Copied from the "type" extra; "videolist" and "url" pick the mode, and any other value or
     * null leaves nothing playing.
     */
    private String type;
    private int position = 0;
    /**
     * Set only in list mode, so play, toPlay and the callbacks treat non-null as "a controller
     * exists".
     */
    private List<VideoInfo> bean;

    /**
     * Set by the controller's Success_Playing callback; while true, onResume does not resume
     * playback.
     */
    private boolean b_ad_show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.cut_a_video_layout;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.player);
    }

    @Override
    protected void initData() {
        TitleBarUtils.hideTitle(false,this, R.color.black);
        try {
            type = getIntent().getStringExtra("type");
            LogK.e("type="+type);
            if (type != null && type.equals("videolist")){
                // The list is read from a static field that the scan screen fills before it starts
                // this activity; a missing list or out-of-range position throws and is caught
                // below, so nothing plays.
                bean = CutConstant.videoInfolist;
                position = getIntent().getIntExtra("position",0);
                play(bean.get(position).getPath());
            }else if (type != null && type.equals("url")){
                findViewById(R.id.iv_url_back).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_url_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                String url = getIntent().getStringExtra("url");
                // The check is queued before play, so the two-second delay is counted from just
                // before start.
                Message msg = new Message();
                msg.what = 100;
                handler.sendMessageDelayed(msg,2000);
                play(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initAd() {
        new Ad_Screen_Utils().init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Instead of reusing this instance, it finishes with its task and the new intent starts a
        // fresh activity, so initData reads the new extras.
        finishAndRemoveTask();
        startActivity(intent);
    }

    private void play(String path) {
        // A null path returns before any controller is built or start is called.
        if (path != null){
            videoView.setUrl(path);
        }else {
            return;
        }
        //创建控制器
        if (bean != null){
            // Success plays the given index; Success_Cut moves to the previous (value 0) or next
            // (value 1) entry within bounds; Success_Playing sets the ad flag.
            mController = new CutVideoController(this, type, bean, position, new CutVideoController.Success() {
                @Override
                public void Success(int position) {
                    toPlay(position);
                }
            }, new CutVideoController.Success_Cut() {
                @Override
                public void Success(int mine_position, int value) {
                    // For example, with five entries, mine_position 2 and value 1 plays index 3,
                    // while mine_position 4 only shows a toast.
                    position = mine_position;
                    if (value == 0){ //上一个
                        if (mine_position > 0){
                            toPlay(mine_position-1);
                        }else {
                            Toast.makeText(Cut_Activity_Video.this,"已经是第一个了",Toast.LENGTH_SHORT).show();
                        }
                    }else if (value == 1){ //下一个
                        if (mine_position < bean.size()-1){
                            toPlay(mine_position+1);
                        }else {
                            Toast.makeText(Cut_Activity_Video.this,"已经是最后一个了",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new CutVideoController.Success_Playing() {
                @Override
                public void Success(boolean show_ad) {
                    if (show_ad){
                        b_ad_show = true;
                        initAd();
                    }else {
                        b_ad_show = false;
                    }
                }
            });
        }
        try {
            if (bean != null){
                mController.addDefaultControlComponent(null,false);
                videoView.setVideoController(mController);
            }
            videoView.start();//开始播放，不调用则不自动播放
            if (bean != null){
                mController.show();
                // show and stopFadeOut keep the controls on screen rather than letting them hide
                // on their timer.
                mController.stopFadeOut();
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches the source on the same VideoView and controller, so it only works in list mode; the
     * parameter shadows the field, which stays unchanged here.
     */
    private void toPlay(int position) {
        videoView.release();
        videoView.setUrl(bean.get(position).getPath());
        videoView.start();
        mController.show();
        mController.stopFadeOut();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //监听屏幕的转动，做处理，主要两个方向，横向和竖向
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            LogK.d("横屏");
            if (getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoView.startFullScreen();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            LogK.d("竖屏");
            videoView.stopFullScreen();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while an ad is flagged, so the video does not resume under the ad screen.
        if (!b_ad_show){
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping message 100 keeps the delayed check from running on a player released just
        // below.
        handler.removeMessages(100);
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The VideoView returns true when it handled back itself, such as leaving full screen, and
        // then the activity stays open.
        if (videoView.onBackPressed()) return;
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
