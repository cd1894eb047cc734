/*
 * Plays one audio file from a list passed in the Intent and moves through that list with previous,
 * play/pause and next buttons. initData finds the starting index by matching paths, to_play
 * releases the player and starts the entry at position, and stateChange wires up the seek bar and
 * the player state listener. When a track completes, int_pattern decides what plays next. A
 * background thread started by setProgress copies the playback position into the seek bar, and
 * progressThread and is_seekbar decide when that thread stops.
 */
package com.yl.videocut.works.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.videocut.R;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.videocut.utils.music.CutAudioBean;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 音频播放界面
 */
public class CutActivity_Audio extends VBaseActivity {
    /**
     * Set when a track completes; the next play/pause press clears it and restarts the track at
     * position.
     */
    private boolean is_completed=false;//当前资源播放完毕
    /**
     * Volatile because the progress thread reads it while the UI thread writes it; it is false
     * during a drag so the thread stops and does not overwrite the user's choice.
     */
    private volatile boolean is_seekbar=true;//seekbar是否需要读取进度
    /** The one thread that follows the player; a thread that is no longer this one ends. */
    private volatile Thread progressThread;
    private List<CutAudioBean> fileBeans;
    /**
     * Every navigation path changes this index before calling to_play.
     */
    private int position;//开启播放的音频位置

    ImageView ivBack;
    TextView tvTitle;
    ImageView ivPhoto;
    VideoView videoView;
    ImageView ivUp;
    ImageView ivStart;
    ImageView ivNext;
    TextView tvCurrentTime;
    SeekBar seekBar;
    TextView tvTotalTime;
    TextView tvName;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_audio_layout;
    }

    @Override
    protected void initView() {
        ivBack=findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);

        ivPhoto=findViewById(R.id.iv_photo);

        tvTitle = findViewById(R.id.tv_title);

        videoView = findViewById(R.id.player);

        ivUp=findViewById(R.id.iv_up);
        ivUp.setOnClickListener(this::onClick);

        ivStart=findViewById(R.id.iv_start);
        ivStart.setOnClickListener(this::onClick);

        ivNext=findViewById(R.id.iv_next);
        ivNext.setOnClickListener(this::onClick);

        tvCurrentTime = findViewById(R.id.tv_current_time);
        seekBar = findViewById(R.id.seek_bar);

        tvTotalTime = findViewById(R.id.tv_total_time);

        //音频名称
        tvName = findViewById(R.id.tv_name);
    }

    @Override
    protected void initData() {
        //标题
        tvTitle.setText("播放音乐");
        ThemeUtils.RenderIcon(ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));

        fileBeans= (List<CutAudioBean>) getIntent().getSerializableExtra("listbean");
        CutAudioBean bean= (CutAudioBean) getIntent().getSerializableExtra("bean");
        // The loop keeps the last index whose path equals the chosen bean's path; if none matches,
        // position stays 0.
        for (int i = 0; i <fileBeans.size() ; i++) {
            if (fileBeans.get(i).getPath().equals(bean.getPath())){
                position=i;
            }
        }
        LogK.e("position="+position);
        to_play();
    }

    /**
     * 切换歌曲并播放
     */
    private void to_play() {
        // The previous track is released before the new URL is set, and a new controller is
        // attached on every switch.
        videoView.release();
        seekBar.setProgress(0);
        String movie_path=fileBeans.get(position).getPath();
        tvName.setText(fileBeans.get(position).getFileName());

        videoView.setUrl(movie_path);
        StandardVideoController controller = new StandardVideoController(this);
        videoView.setVideoController(controller);
        videoView.start();
        stateChange();
    }

    /**
     * 播放监听
     */
    private void stateChange() {
        is_start=true;
        ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.image_audio_pause));

        // The total time comes from the file path through AppUtil with the "hm" format, not from
        // the player's duration.
        tvTotalTime.setText(AppUtil.stringForTime(fileBeans.get(position).getPath(),"hm"));

        // Setting the listener again on each track replaces the earlier seek bar listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: duration 200000 ms, progress 25, max 100 gives 200000*25/100 = 50000
                // ms; multiplying before dividing keeps small progress values from rounding to
                // zero.
                long newPosition = videoView.getDuration() * progress / seekBar.getMax();
                tvCurrentTime.setText(PlayerUtils.stringForTime((int) newPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                is_seekbar=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Turning the flag back on is not enough on its own, because the old update loop
                // has already ended, so a new thread is started after the seek.
                is_seekbar=true;
                long playPosition = videoView.getDuration() * seekBar.getProgress() / seekBar.getMax();
                videoView.seekTo((int) playPosition);
                setProgress();
            }
        });

        videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Each state that starts a thread replaces the previous one, so only one update
                // thread keeps running; the thread writes only while isPlaying is true.
                switch (playState) {
                    case BaseVideoView.STATE_IDLE:

                        break;
                    case BaseVideoView.STATE_PLAYING:
                        setProgress();
                        break;
                    case BaseVideoView.STATE_PAUSED:
                        setProgress();
                        break;
                    case BaseVideoView.STATE_PREPARED:
                        setProgress();
                        break;
                    case BaseVideoView.STATE_ERROR:
                        setProgress();
                        break;
                    case BaseVideoView.STATE_BUFFERED:
                        setProgress();
                        break;
                    case BaseVideoView.STATE_BUFFERING:

                        break;
                    case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                        //播放完毕，按播放模式继续
                        ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.image_audio_start));

                        // Resets the icon and the seek position, then follows int_pattern: 0 moves
                        // ahead unless this is the last track, 1 replays the same index, and 2
                        // picks a random index.
                        is_completed=true;
                        is_start=false;
                        seekBar.setProgress(0);
                        videoView.seekTo(0);
                        switch (int_pattern){
                            case 0:
                                to_play_order_next();
                                break;
                            case 1:
                                to_play();
                                break;
                            case 2:
                                to_play_random();
                                break;
                        }
                        break;
                    case BaseVideoView.STATE_START_ABORT:

                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }
        });
    }

    /**
     * 顺序播放下一个
     */
    private void to_play_order_next() {
        // There is no wrap-around: at the last index nothing plays and is_completed stays true.
        if (position<fileBeans.size()-1){
            position++;

            to_play();
        }
    }

    /**
     * 随机播放
     */
    private void to_play_random(){
       // Math.random() lies in [0,1), so for 5 tracks this gives 0 to 4, and the current track can
       // come up again.
       int ran= (int) (Math.random()*fileBeans.size());
       position=ran;
       to_play();
    }

    /**
     * 实时更新进度
     */
    private void setProgress() {
        // Each call starts a new thread, which replaces the one before; it runs until is_seekbar
        // is false, another call replaces it, or the screen is destroyed.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The identity check makes an older thread exit as soon as a newer one is
                    // assigned, or once onDestroy sets the field to null.
                    while (is_seekbar && progressThread == Thread.currentThread()) {
                        if (videoView.isPlaying()) {
                            try {
                                long pos = videoView.getCurrentPosition();
                                long duration = videoView.getDuration();
                                // Example: pos 30000, duration 120000, max 100 gives 0.25*100 =
                                // 25.
                                int position= (int) ((pos*1.0 / duration) * seekBar.getMax());
                                seekBar.setProgress(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The field is assigned before start so the new thread's first loop check finds itself as
        // the current one.
        progressThread = thread;
        thread.start();
    }

    private boolean is_start;//播放状态 是否点击播放
    private int int_pattern=0;//音乐播放模式（0顺序播放，1单曲循环，2随机播放）

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_up) {//上一首
            // Modes 0 and 1 step back one index with a lower-bound check; mode 2 picks a random
            // track instead.
            switch (int_pattern){
                case 0:
                case 1:
                    if (position>0) {
                        position -= 1;
                        to_play();
                    } else {
                        Toast.makeText(CutActivity_Audio.this, "当前已经为第一个", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    to_play_random();
                    break;
            }
        } else if (id == R.id.iv_start) {//开始暂停
            // Toggles between pause and resume and swaps the icon to match.
            if (is_start){
                is_start=false;
                ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.image_audio_start));
                videoView.pause();
            }else{
                is_start=true;
                ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.image_audio_pause));
                videoView.resume();
            }

            // After completion, the press also restarts the track at position through to_play,
            // which follows the resume call above.
            if (is_completed){
                is_completed=false;
                to_play();
            }
        } else if (id == R.id.iv_next) {//下一首
            switch (int_pattern){
                case 0:
                case 1:
                    // This check repeats the one in to_play_order_next so the user sees a toast at
                    // the last track.
                    if (position<fileBeans.size()-1) {
                        to_play_order_next();
                    } else {
                        Toast.makeText(CutActivity_Audio.this, "当前已经为最后一个", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    to_play_random();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView!=null){
            // Resetting is_start and the icon here means the next play press resumes playback.
            is_start=false;
            ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.image_audio_start));
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field ends the update loop through its identity check.
        progressThread = null;
        if (videoView!=null){
            videoView.release();
        }
    }
}
