/*
 * Re-encodes a video at one of two chosen bitrates with FFmpeg. initData takes the path from the
 * launching intent, and toPlay fills the two option labels with size estimates, reads the display
 * size (swapped for rotated video) and starts playback. Tapping either option's icon or text sets
 * bit_Rate and opens a confirm dialog. When the user confirms, save builds an ffmpeg command that
 * passes bit_Rate to -b with an M suffix and runs it through RxFFmpeg.
 */
package com.mj.videoclip.video.clipvideo;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.videoclip.R;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.utils.WyRxFFmpegSubscriber;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class Wy_Activity_Clip_Zip extends VBaseActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_title;
    VideoView player;
    ImageView iv1, iv2;
    TextView tv1,tv2;
    private String path_url = "";//视频路径
    private String width, height;//视频宽高
    /**
     * 1 for the normal option and 2 for the HD option; save writes it as -b 1M or -b 2M.
     */
    private int bit_Rate = 1;//压缩程度
    private String filePath;

    @Override
    protected int intiLayout() {
        return R.layout.wy_activity_clip_zip;
    }

    @Override
    protected void initView() {
        iv_back =  findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //标题控件
        tv_title =  findViewById(R.id.tv_title);

        //播放器
        player =  findViewById(R.id.player);
        iv1 =  findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2 =  findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        tv1 =  findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 =  findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("视频压缩");
        filePath = getIntent().getStringExtra("photos");
        // There is no existence check here. A null path makes new File throw inside toPlay, and
        // its catch leaves the screen without labels or playback.
        toPlay();
    }

    private void toPlay() {
        try {
            path_url = filePath;
            // Both labels come from WyFileUtil.stringForLength on the source file, with factors .5
            // and .7 for the two options, each prefixed with 约.
            String filesize1 = WyFileUtil.stringForLength(new File(path_url), .5f);
            filesize1 = "约" + filesize1;
            String filesize2 = WyFileUtil.stringForLength(new File(path_url), .7f);
            filesize2 = "约" + filesize2;
            tv1.setText(filesize1);
            tv2.setText(filesize2);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path_url);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            // Swapping for 90 and 270 degrees makes scale in save target the displayed shape
            // rather than the stored one.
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
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv1 || id == R.id.tv1) {
            // Set before the dialog so that save, run later from callBack, reads the option that
            // was tapped. Every tap sets it again, so a cancelled choice does not carry over.
            bit_Rate = 1;
            new CustomCancelDialog(Wy_Activity_Clip_Zip.this, "cut_zip", "确定压缩成普通视频？", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    save();
                }
            }, false).show();
        } else if (id == R.id.iv2 || id == R.id.tv2) {
            bit_Rate = 2;
            new CustomCancelDialog(Wy_Activity_Clip_Zip.this, "cut_zip", "确定压缩成高清视频？", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    save();
                }
            }, false).show();
        }
    }

    private void save() {
        String cmd;
        String out_Path = WyFileUtil.getAppNamePath(this) + "/" + System.currentTimeMillis() + ".mp4";
        // Uses the same %20 encoding as the time clip, so getCmd keeps paths with spaces as single
        // arguments. The output name is the current time in milliseconds.
        cmd = "ffmpeg -y -i " + filePath.replaceAll(" ", "%20") + " -filter_complex scale=" + width + ":" + height + ",setdar=" + width + "/" + height + " -b "+bit_Rate+"M -preset superfast " + out_Path.replaceAll(" ", "%20");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(getCmd(cmd))
                .subscribe(new WyRxFFmpegSubscriber(this, "cut_compress", out_Path));
    }

    /**
     * Splits on single spaces, then restores the %20 tokens to spaces to rebuild the paths.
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
        // Stops playback while the screen is not in front.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the screen is destroyed.
        player.release();
    }
}
