/*
 * Opens the audio whose path comes in the "bean" extra, reads its length in milliseconds, and
 * plays it in the preview. The bar's label callbacks report where the heads are, which sets
 * start_time and end_time and moves the preview. Save first refuses a zero-length range, then asks
 * for confirmation. The confirmed action builds an ffmpeg cut command and hands it to
 * FlotWindowUtils with a subscriber of type "audio_cut_time". start_time and end_time are the only
 * state that the bar callbacks, changed and save share.
 */
package com.yl.videocut.cut.activity;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bar.DoubleHeadedDragonBar;

import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.File;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Audio time cut: the two heads of the bar pick start and end (0..100 of the length), save cuts
 * that part into a new mp3 in the audio folder.
 */
public class Activity_Audio_Cut_Time extends VBaseActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_title;
    VideoView player;
    TextView tv_right;
    DoubleHeadedDragonBar bar;
    TextView tv_long_time;

    private String filePath;
    private int int_duration;
    /**
     * The last percents seen for each head. They start at the full range, 0 and 100, so a callback
     * that repeats the current position does not trigger changed.
     */
    int value_left = 0;
    int value_right = 100;
    /**
     * Cut bounds in milliseconds. initSeekBar sets end_time to the full length, so saving without
     * moving a head keeps the whole file.
     */
    long start_time = 0;
    long end_time = 0;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_audio_cut_time;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        player = findViewById(R.id.player);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        bar = findViewById(R.id.bar);
        tv_long_time = findViewById(R.id.tv_long_time);
    }

    @Override
    protected void initData() {
        tv_title.setText("音频时长裁剪");
        tv_right.setText("保存");
        ThemeUtils.RenderIcon(iv_back, getResources().getColor(R.color.ylTitleBarTitleColor));
        filePath = getIntent().getStringExtra("bean");
        if (filePath == null || !new File(filePath).isFile()) {
            Toast.makeText(this, "请重新选择音频", Toast.LENGTH_SHORT).show();
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(new File(filePath).getName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The duration metadata is a millisecond string. If reading or parsing fails, the
            // trace is printed and int_duration stays 0, so every head position maps to 0 ms and
            // save refuses.
            int_duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_long_time.setText(PlayerUtils.stringForTime(int_duration));
        initSeekBar();
        player.setUrl(filePath);
        player.setVideoController(new StandardVideoController(this));
        player.start();
    }

    private void initSeekBar() {
        end_time = int_duration;
        bar.setUnit("00:00", PlayerUtils.stringForTime(int_duration));
        bar.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
            @Override
            public void onEndTouch(float currentLeftValue, float currentRightValue) {
            }

            @Override
            public String getMinString(int currentMin) {
                // The bar asks for this label whenever it draws the left head, so the code doubles
                // it as a change notice and acts only when the percent really differs.
                if (currentMin != value_left) {
                    value_left = currentMin;
                    // The cast to long comes before multiplying so that duration × 100 cannot
                    // overflow an int. For example, 200000 ms with the head at 25 gives 50000 ms.
                    start_time = (long) int_duration * currentMin / 100;
                    changed(start_time);
                }
                return currentMin + "";
            }

            @Override
            public String getMaxString(int currentMax) {
                if (currentMax != value_right) {
                    value_right = currentMax;
                    // With 200000 ms and the head at 75, end_time is 150000 ms.
                    end_time = (long) int_duration * currentMax / 100;
                    changed(end_time);
                }
                return currentMax + "";
            }

            @Override
            public String getMinMaxString(int currentMin, int currentMax) {
                return currentMin + "~" + currentMax;
            }
        });
        bar.setToastView(new TextView(this));
        bar.setToastView1(new TextView(this));
    }

    /** A head moved: show the new range and length, and let the preview stand at that point. */
    private void changed(long at) {
        player.pause();
        bar.setUnit(PlayerUtils.stringForTime((int) start_time), PlayerUtils.stringForTime((int) end_time));
        // Seeks to whichever bound moved, so the preview stands at the new start or end.
        player.seekTo((int) at);
        // For example, 50000 to 150000 ms shows a length of 100000 ms.
        tv_long_time.setText(PlayerUtils.stringForTime((int) (end_time - start_time)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // The bounds are equal when both heads sit on the same percent or when the length is
            // 0.
            if (start_time == end_time) {
                Toast.makeText(this, "音频长度不能为0！", Toast.LENGTH_SHORT).show();
                return;
            }
            new CustomCancelDialog(this, "确定裁剪音频时长？", this::save).show();
        }
    }

    private void save() {
        // Kind 1 is the app's audio folder; the file name is the current time in milliseconds.
        String outPath = CutFileUtil.getAppNamePath(this, 1) + "/" + System.currentTimeMillis() + ".mp3";
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        // Milliseconds become seconds for ffmpeg: 50000 becomes "50.0". Placed before -i, it seeks
        // in the input.
        list.append("-ss").append(String.valueOf(start_time / 1000f));
        // The length to keep: (150000 − 50000) / 1000 gives "100.0".
        list.append("-t").append(String.valueOf((end_time - start_time) / 1000f));
        list.append("-accurate_seek").append("-i").append(filePath);
        // The output path goes last, and its .mp3 extension sets the output format.
        list.append(outPath);
        FlotWindowUtils.openProgress(list.build(), new CutRxFFmpegSubscriber(this, "audio_cut_time", outPath));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the screen is hidden.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed.
        player.release();
    }
}
