/*
 * Plays a video in a full-screen player activity, either a single file or one entry of the shared
 * list in Constant.videoInfolist. For the two scan intent types, play builds a VideoController
 * whose callbacks feed back into this class for previous and next, speed, zoom, play order,
 * floating window, ads and picture-in-picture. toPlay switches entries on the existing controller,
 * while sortVideo installs a completion listener that moves on for list loop and random order. The
 * position field is kept one past the entry playing. A message posted five seconds after start
 * shows a dialog and closes the activity if nothing is playing by then; completed, paused and
 * playing states cancel it.
 */
package com.mj.videoclip.video.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.main.custom.VideoClipDialog;
import com.yl.vlibrary.utils.AppUtil;
import com.mj.videoclip.utils.VideoViewFocusUtils;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.controller.VideoController;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class Activity_Video extends VBaseActivity {
    private String intentType;
    private int position = 0;
    int sort_position;
    VideoView videoView;
    VideoController mController;
    TextView tvTitle;
    private List<VideoInfo> bean;
    private String width, height;
    private int mWidthPixels;
    private boolean b_ad_show = false;
    /**
     * Handles the startup timeout posted as what 100 in initData: if the player is still not
     * playing when it fires, the player is hidden, the title shows an error text, and the dialog's
     * callback finishes the activity. Exceptions are logged so the handler never crashes the
     * activity.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what ==100){
                try {
                    if (!videoView.isPlaying()){
                        videoView.setVisibility(View.GONE);
                        tvTitle.setText("非正确链接");
                        new VideoClipDialog(Activity_Video.this, "playUrl", new VideoClipDialog.Listener() {
                            @Override
                            public void callBack() {
                                finish();
                            }
                        }).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Set only by sortVideo (mode 3); while true, the previous and next buttons both jump to a
     * random entry instead of stepping through the list.
     */
    boolean position_random=false;
    /**
     * A single builder is shared, so actions set by updatePictureInPictureActions are carried into
     * the params passed to enterPictureInPictureMode. Below Android 8 there is none.
     */
    private final PictureInPictureParams.Builder mPictureInPictureParamsBuilder =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new PictureInPictureParams.Builder() : null;

    public Activity_Video(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_video_layout;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.player);
        tvTitle=findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        TitleBarUtils.hideTitle(false,this, R.color.black);
        // Constant.is_pip is set while the player is in picture-in-picture, so a new launch in
        // that state starts paused.
        if (Constant.is_pip){
            videoView.pause();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidthPixels = dm.widthPixels;
        try {
            String url = getIntent().getStringExtra("file_path");
            intentType = getIntent().getStringExtra("intent_type");
            // A null file_path skips playback, but the timeout is still posted, so the error
            // dialog appears after five seconds.
            if (url != null) {
                // Both scan types read the clicked index and the shared list and go through play,
                // which wires the controller; any other type goes to playFile with no controller
                // or list.
                if ("videoScan".equals(intentType) ) {
                    position = getIntent().getIntExtra("position",0);
                    bean= Constant.videoInfolist;
                    LogK.e(""+bean.size());
                    play(url);
                }else if ("videoScan_twolines".equals(intentType)){
                    position = getIntent().getIntExtra("position",0);
                    bean= Constant.videoInfolist;
                    play(url);
                } else {
                    playFile(url);
                }
            }
            Message message=new Message();
            message.what=100;
            handler.sendMessageDelayed(message,5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAd() {
        Ad_Screen_Utils ad_screen_utils=new Ad_Screen_Utils();
        ad_screen_utils.init(this);
    }

    /**
     * Instead of reusing this instance, the current task is finished and a fresh activity is
     * started with the new intent, so initData runs again with its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishAndRemoveTask();
        startActivity(intent);
    }

    /**
     * Builds a new controller on every call (from initData, play_random and the list-loop
     * completion), attaches the state listener, then adjusts orientation for the file.
     */
    private void play(final String file_path) {
        videoView.setUrl(file_path);
        mController = new VideoController(this,intentType,bean,position,sort_position, new VideoController.Success() {
            @Override
            public void Success(int position) {
                toPlay(position);
            }
        }, new VideoController.Success_Speed() {
            @Override
            public void Success(float speed) {
                videoView.setSpeed(speed);
            }
        }, new VideoController.Success_Pattern() {
            // Applies a play-order choice; the stored position becomes one past the entry playing,
            // as toPlay also keeps it.
            @Override
            public void Success( int position, int sort_position) {
                Activity_Video.this.position = ++position;
                Activity_Video.this.sort_position = sort_position;
                sortVideo(sort_position);
            }
        }, new VideoController.Success_Cut() {
            @Override
            public void Success(int position, int b) {
                // As in Success_Pattern, the stored position is the entry after the one playing.
                Activity_Video.this.position = position + 1;
                // b 0 means previous and b 1 means next; other values do nothing. With 5 entries,
                // next at index 4 shows the current_last toast, and previous at index 0 shows
                // current_first.
                if (b == 0) {
                    if (position_random){
                        play_random();
                    }else {
                        if (position > 0) {
                            toPlay(position - 1);
                        } else {
                            Toast.makeText(Activity_Video.this, R.string.current_first, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (b == 1) {
                    if (position_random){
                        play_random();
                    }else {
                        if (position < bean.size() - 1) {
                            toPlay(position + 1);
                        } else {
                            Toast.makeText(Activity_Video.this, R.string.current_last, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, new VideoController.Success_SmallWindow() {
            @Override
            public void Success() {
                int[] screenDispaly = AppUtil.getScreenDispaly(Activity_Video.this);
                int width = screenDispaly[0];
                int height = screenDispaly[1];
                startFloatWindow(file_path);
            }
        }, new VideoController.Success_Zoom() {
            @Override
            public void Success(int i_position) {
                zoom(i_position);
            }
        }, new VideoController.Success_Playing() {
            // While the controller reports true, b_ad_show is set and a screen ad is started;
            // onResume then does not resume the player.
            @Override
            public void Success(boolean b) {
                LogK.e("b="+b);
                if (b){
                    b_ad_show=true;
                    initAd();
                }else {
                    b_ad_show=false;
                }
            }
        }, new VideoController.Success_PIP() {
            @Override
            public void Success(boolean b) {
                //进入小窗模式
                try {
                    // Fixes the picture-in-picture window at a 10:9 aspect ratio. Below Android 8
                    // the builder is null and the exception is caught, so nothing happens.
                    Rational aspectRatio = new Rational(10, 9);
                    mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
                    enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                    VideoViewFocusUtils.audioFocus(videoView);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            // Titles the controller with the entry at position; if this throws, the controller and
            // state listener are not attached, but the orientation is still applied below.
            mController.addDefaultControlComponent(bean.get(position).getDisplayName(), false);
            videoView.setVideoController(mController);
            videoView.start();
            mController.show();
            mController.stopFadeOut();
            videoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener(){
                @Override
                public void onPlayStateChanged(int playState) {
                    // Each state swaps the single picture-in-picture button to the opposite action
                    // (completion offers replay, pause offers play, playing offers pause) and
                    // cancels the startup timeout, since the file has been shown to play.
                    switch (playState){
                        case VideoView.STATE_IDLE:  // 初始状态
                            break;
                        case 5: // 播放完成
                            updatePictureInPictureActions(R.drawable.dkplayer_ic_action_replay,
                                    "重新播放", CONTROL_TYPE_REPLAY, REQUEST_REPLAY);
                            //播放完成移除
                            handler.removeMessages(100);
                            break;
                        case VideoView.STATE_PAUSED: // 暂停
                            updatePictureInPictureActions(R.drawable.dkplayer_ic_action_play_arrow,
                                    "播放", CONTROL_TYPE_PLAY, REQUEST_PLAY);
                            handler.removeMessages(100);
                            break;
                        case VideoView.STATE_PLAYING:// 正在播放
                            updatePictureInPictureActions(R.drawable.dkplayer_ic_action_pause,
                                    "暂停", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
                            handler.removeMessages(100);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        applyVideoOrientation(file_path);
    }

    /**
     * Picks an index in 0..size-1 by flooring Math.random() times the list size; with 4 entries,
     * 0.74 gives 2.96 and so index 2. The same entry can be picked again.
     */
    private void play_random() {
        videoView.release();
        position =(int) (Math.random()*(bean.size()));
        play(bean.get(position).getPath());
    }

    /**
     * Maps menu indexes 0 to 3 to the player's scale types; any other value leaves the scale
     * unchanged.
     */
    private void zoom(int i_position) {
        switch (i_position){
            case 0: // 适应
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                break;
            case 1:
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                break;
            case 2:
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_4_3);
                break;
            case 3: // 裁切
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                break;
        }
    }

    /**
     * Reuses the existing controller instead of building a new one as play does. The field is set
     * one past the entry played, so list loop goes on with the entry after it.
     */
    private void toPlay(int position) {
        this.position = position + 1;
        // Releases the current player first, so start opens the new URL from the beginning.
        videoView.release();
        videoView.setUrl(bean.get(position).getPath());
        videoView.start();
        mController.show();
        mController.stopFadeOut();
    }

    /**
     * Modes 0 to 3 set looping and the random flag; single-entry repeat relies on the player's own
     * looping, while list loop and random are carried out in the completion listener below.
     */
    private void sortVideo(int i_position) {
        switch (i_position){
            case 0: // 顺序播放
                position_random=false;
                videoView.setLooping(false);
                break;
            case 1: // 单曲循环
                position_random=false;
                videoView.setLooping(true);
                break;
            case 2: // 列表循环
                position_random=false;
                videoView.setLooping(false);
                break;
            case 3: // 随机播放
                position_random=true;
                videoView.setLooping(false);
                break;
        }
        videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                switch (state) {
                    //已经播放完成
                    case 5: {
                        // Only list loop and random act on completion; sequential and single-entry
                        // repeat fall through with nothing done here.
                        switch (i_position) {
                            case 2://列表循环
                                //播放玩了播放下一个, after the last entry the first
                                if (position >= bean.size()) {
                                    position = 0;
                                }
                                videoView.release();
                                play(bean.get(position).getPath());
                                // Advances past the entry just started, so the next completion
                                // plays the one after it.
                                position = position+1;
                                break;
                            case 3://随机播放
                                play_random();
                                break;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }
        });
    }

    /**
     * Plain playback for other intent types: no controller, list, state listener or orientation
     * change.
     */
    private void playFile(String file_path) {
        videoView.setUrl(file_path);
        videoView.start();
    }

    /**
     * Forces landscape and full screen when width / height > 1.2 and rotation is 0 or 180.
     * 1920x1080 gives 1.78 and switches; 1080x1920 gives 0.56 and does not. Missing width, height
     * or duration makes the parsing throw, and the orientation is then left as it is.
     */
    private void applyVideoOrientation(String file_path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(file_path);   // the video file path
            width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retr.release();
            long timeInMillisec = Long.valueOf( duration ) * 1000L;
            LogK.e("width=" + width +" height="+height+ " rotation="+rotation+" duration="+timeInMillisec);
            float v = Float.parseFloat(width) / Float.parseFloat(height);
            LogK.e("v = "  + v);
            if (v>1.2){
                // Wide videos rotated 90 or 270 degrees keep the current orientation.
                if ("0".equals(rotation)||"180".equals(rotation)){
                    //设置横屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    videoView.startFullScreen();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape makes sure landscape is requested and enters full screen; portrait leaves full
     * screen. Other orientations change nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            LogK.d("横屏");
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoView.startFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            LogK.d("竖屏");
            videoView.stopFullScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android also calls onPause when entering picture-in-picture;
        // onPictureInPictureModeChanged resumes playback afterwards.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips resuming while a screen ad is showing, as flagged by the Success_Playing callback.
        if (!b_ad_show){
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        // Drops a pending startup timeout so the error dialog cannot appear after the activity is
        // destroyed.
        handler.removeMessages(100);
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself, the activity stays open.
        if (videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only rotates the player view 90 degrees when width / height > 1.2. Missing metadata makes
     * the parsing throw and leaves the view as it is, as in applyVideoOrientation.
     */
    public void startFloatWindow(String file_path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(file_path);   // the video file path
            width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retr.release();
            long timeInMillisec = Long.valueOf( duration ) * 1000L;
            LogK.d("width=" + width +" height="+height+ " rotation="+rotation+" duration="+timeInMillisec);
            float v = Float.parseFloat(width) / Float.parseFloat(height);
            if (v>1.2){
                videoView.setRotation(90);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each action uses its own request code, so PendingIntent.getBroadcast keeps a separate intent
     * per action rather than reusing one with an old extra.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_REPLAY = 3;

    /**
     * The same action string is used by the PendingIntents and by the receiver's IntentFilter; the
     * control type in the extra chooses what the receiver does.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_REPLAY = 3;

    /**
     * Registered only while in picture-in-picture and null otherwise, so leaving that mode
     * unregisters it only when set.
     */
    private BroadcastReceiver mReceiver;
    /**
     * 更新小窗播放器上的播放状态
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void updatePictureInPictureActions(
            @DrawableRes int iconId, String title, int controlType, int requestCode) {
        // Called on every state change, whether or not picture-in-picture is active. Below
        // Android 8 it does nothing; any failure is logged so playback carries on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            final PendingIntent intent =
                    PendingIntent.getBroadcast(
                            this,
                            requestCode,
                            new Intent(ACTION_MEDIA_CONTROL)
                                    .putExtra(EXTRA_CONTROL_TYPE, controlType),
                            0);
            final Icon icon = Icon.createWithResource(this, iconId);
            actions.add(new RemoteAction(icon, title, title, intent));
            // Replaces the builder's action list, so the small window shows exactly one button,
            // matching the latest play state.
            mPictureInPictureParamsBuilder.setActions(actions);
            // This is how you can update action items (or aspect ratio) for Picture-in-Picture mode.
            // Note this call can happen even when the app is not in PiP mode. In that case, the
            // arguments will be used for at the next call of #enterPictureInPictureMode.
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置小窗开始
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPictureInPictureModeChanged(
            boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering picture-in-picture sets the shared flag, resumes playback, removes the
        // controller so its controls are not drawn in the small window, shrinks the layout, and
        // starts listening for button clicks.
        if (isInPictureInPictureMode) {
            // Starts receiving events from action items in PiP mode.
            Constant.is_pip=true;
            videoView.resume();
            videoView.setVideoController(null);
            videoView.setLayoutParams(new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    // This is where we are called back from Picture-in-Picture action items.
                    final int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    // A missing extra gives 0, which matches no case and is ignored.
                    switch (controlType) {
                        case CONTROL_TYPE_PLAY:
                            videoView.start();
                            break;
                        case CONTROL_TYPE_PAUSE:
                            videoView.pause();
                            break;
                        case CONTROL_TYPE_REPLAY:
                            try {
                                videoView.replay(true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            break;
                    }
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        } else {
            // We are out of PiP mode. We can stop receiving events from it.
            Constant.is_pip=false;
            if (mReceiver!=null){
                unregisterReceiver(mReceiver);
            }
            mReceiver = null;
            // Leaving restores the full-size layout and reattaches the controller removed on
            // entry.
            videoView.setLayoutParams(new
                    LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            videoView.setVideoController(mController);
            videoView.requestLayout();
            videoView.setVideoController(mController);
        }
    }
}
