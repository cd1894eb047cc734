/*
 * Lets the user mark a start and an end point on a video with a two-handle bar, then exports that
 * span to a new MP4 with FFmpeg. initData reads the file path from the launching intent. If the
 * path names a real file, toplay measures the duration and display size, sets up the bar and
 * starts playback. The bar callbacks turn handle positions (0 to 100) into the millisecond fields
 * start_time and end_time, seek the player to the moved handle and update the length label. After
 * a confirm dialog, save builds an ffmpeg command from those times and the size, splits it into
 * arguments and runs it through RxFFmpeg.
 */
package com.mj.videoclip.video.clipvideo;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bar.DoubleHeadedDragonBar;

import com.mj.videoclip.R;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.utils.WyRxFFmpegSubscriber;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class Wy_Activity_Clip_Time extends VBaseActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_title;
    VideoView player;
    TextView tv_right;
    DoubleHeadedDragonBar bar;
    TextView tv_long_time;

    private String path_url = "";//视频路径
    private String filePath;//视频路径
    private String width, height;//视频宽高
    private int int_duration = 0;//视频时长
    /**
     * Last handle percentages the callbacks acted on, so a callback that reports an unchanged
     * value does no work.
     */
    int value_left = 0;//左边实际值
    int value_right = 100;//右边实际值
    /**
     * Both are milliseconds into the video; initSeekBar sets end_time to the full duration, so the
     * default range is the whole clip.
     */
    long start_time = 0;//开始时间
    long end_time = 0;//结束时间


    @Override
    protected int intiLayout() {
        return R.layout.wy_activity_clip_time;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //标题控件
        tv_title = findViewById(R.id.tv_title);
        //播放器
        player = findViewById(R.id.player);
        //保存
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        //进度条
        bar = findViewById(R.id.bar);
        //时长
        tv_long_time = findViewById(R.id.tv_long_time);
    }

    @Override
    protected void initData() {
        tv_title.setText("时长裁剪");
        tv_right.setText("保存");
        filePath = getIntent().getStringExtra("photos");
        // With a null or non-file path only the toast is shown, and the player and bar are never
        // set up.
        if (filePath != null && new File(filePath).isFile()) {
            toplay();
        } else {
            Toast.makeText(this, "请重新选择视频", Toast.LENGTH_SHORT).show();
        }
    }

    //准备播放
    private void toplay() {
        int duration = 0;
        //获取录像时长
        MediaPlayer info = MediaPlayer.create(Wy_Activity_Clip_Time.this, Uri.fromFile(new File(filePath)));
        // MediaPlayer.create returns null when it cannot open the file; getDuration then throws,
        // the catch swallows it and duration stays 0.
        try {
            duration = info.getDuration();
            info.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            path_url = filePath;
            int_duration = duration;
            tv_long_time.setText(PlayerUtils.stringForTime(duration));
            // Must follow the int_duration assignment, because initSeekBar copies it into end_time
            // and the right-hand label.
            initSeekBar();
            //获取视频宽高
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path_url);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            // For rotated video the stored size is swapped so that save scales to the displayed
            // shape, e.g. 1920x1080 with rotation 90 becomes width 1080, height 1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                String w = width; width = height; height = w;
            }

            player.setUrl(path_url);
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("标题", false);
            player.setVideoController(controller);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSeekBar() {
        final DoubleHeadedDragonBar dhd_bar = findViewById(R.id.bar);
        end_time = int_duration;
        dhd_bar.setUnit("00:00", PlayerUtils.stringForTime(int_duration));
        dhd_bar.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
            @Override
            public void onEndTouch(float currentLeftValue, float currentRightValue) {
            }

            @Override
            public String getMinString(int currentMin) {
                // The bar asks for label text often; only a real change of the left handle pauses,
                // recomputes and seeks.
                if (currentMin != value_left) {
                    value_left = currentMin;
                    player.pause();
                    long duration = player.getDuration();
                    // Multiplied as long before dividing, e.g. a 60000 ms video at 25 gives 60000
                    // * 25 / 100 = 15000 ms; this uses the player's duration, not int_duration.
                    start_time = duration * currentMin / 100;
                    dhd_bar.setUnit(PlayerUtils.stringForTime((int) start_time), PlayerUtils.stringForTime((int) end_time));
                    // Seeking to the new start lets the user see the first frame that will be
                    // kept.
                    player.seekTo((int) start_time);
                    tv_long_time.setText(PlayerUtils.stringForTime((int) (end_time - start_time)));
                }
                return currentMin + "";
            }

            @Override
            public String getMaxString(int currentMax) {
                if (currentMax != value_right) {
                    value_right = currentMax;
                    player.pause();
                    long duration = player.getDuration();
                    // Same mapping as the left handle, e.g. 60000 ms at 80 gives 48000 ms; the
                    // player then seeks to this last kept frame.
                    end_time = duration * currentMax / 100;
                    dhd_bar.setUnit(PlayerUtils.stringForTime((int) start_time), PlayerUtils.stringForTime((int) end_time));
                    player.seekTo((int) end_time);
                    tv_long_time.setText(PlayerUtils.stringForTime((int) (end_time - start_time)));
                }
                return currentMax + "";
            }

            @Override
            public String getMinMaxString(int currentMin, int currentMax) {
                return currentMin + "~" + currentMax;
            }
        });
        TextView tv_toast = (TextView) LayoutInflater.from(this).inflate(R.layout.wy_layout_toast_view, null);
        dhd_bar.setToastView(tv_toast);
        TextView toastView = (TextView) LayoutInflater.from(this).inflate(R.layout.wy_layout_toast_view, null);
        dhd_bar.setToastView1(toastView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // Equal times mean a zero-length clip, so saving is refused before the dialog is
            // shown.
            if (start_time == end_time) {
                Toast.makeText(this, "视频长度不能为0！ ", Toast.LENGTH_SHORT).show();
                return;
            }
            // save runs only from the dialog's callBack, so nothing is encoded unless the user
            // confirms.
            new CustomCancelDialog(Wy_Activity_Clip_Time.this, "cut_time","确定裁剪视频时长？", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    save();
                }
            }, false).show();
        }
    }

    private void save() {
        String cmd;
        // The file name is the current time in milliseconds, placed in the folder from
        // WyFileUtil.getAppNamePath.
        String out_Path = WyFileUtil.getAppNamePath(this) + "/" + System.currentTimeMillis() + ".mp4";
        float start = start_time / 1000f;
        // This is the length passed to -t, not the end point. For example, start 2000 ms and end
        // 7900 ms give 7.9 - 2 = 5.9 seconds.
        float stop = end_time / 1000f - start;
        // Spaces in both paths become %20 so that getCmd's split on single spaces keeps each path
        // as one argument. -ss comes before -i, and scale and setdar use the rotation-adjusted
        // width and height.
        cmd = "ffmpeg -y -ss " + start + " -t " + stop + " -accurate_seek -i " + filePath.replaceAll(" ", "%20") + " -filter_complex scale=" + width + ":" + height + ",setdar=" + width + "/" + height + " -preset superfast " + out_Path.replaceAll(" ", "%20");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(getCmd(cmd))
                .subscribe(new WyRxFFmpegSubscriber(this, "cut_time", out_Path));
    }

    /**
     * Splits on each single space and turns every %20 in a token back into a space, which rebuilds
     * the paths encoded in save.
     */
    private String[] getCmd(String cmd) {
        String[] split = cmd.split(" ");
        for (int i = 0; i < split.length; i++) {
            split[i] = split[i].replaceAll("%20", " ");
        }
        return split;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is not in front.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is gone; onPause has already paused it.
        player.release();
    }
}
