/*
 * Binds one full-screen page: it sets the title, points the VideoView at the item's URL with a
 * fresh StandardVideoController, and animates an upward swipe hint. Page 0 runs a first-run guide.
 * Unless the stored "video_scan_no_first_in" flag is true, the player pauses one second after
 * binding and the rlClose overlay appears. Tapping close, or binding any later page, hides the
 * overlay and stores the flag. Binding page 1 also starts Ad_Screen_Utils.
 */
package com.mj.videoclip.video.vcvp.holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mj.videoclip.R;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.SpManager;

import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    protected Context mContext;
    VideoView videoPlayer;
    RelativeLayout rlClose;
    ImageView ivSlideTop;
    ImageView ivClose;
    TextView tvName;
    ImageView imageView;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        this.mContext = context;

        videoPlayer = v.findViewById(R.id.video_player);
        rlClose = v.findViewById(R.id.rl_close);
        ivSlideTop = v.findViewById(R.id.iv_slide_top);
        ivClose = v.findViewById(R.id.iv_close);
        tvName = v.findViewById(R.id.tv_name);
        imageView = new ImageView(context);
    }

    public void onBind(int position, List<SlideVideo> itemDataList) {
        //数据显示逻辑
        SlideVideo slideVideo = itemDataList.get(position);
        slideVideo.getVideoType();
        String videoUrl = slideVideo.getVideoUrl();
        String videoName = slideVideo.getVideoName();
        Glide.with(mContext).load(slideVideo.getVideoCover()).into(imageView);
        tvName.setText(videoName);

        // Holders are recycled, so the player is released first to drop the previous page's
        // playback before the new URL is set.
        videoPlayer.release();
        videoPlayer.setUrl(videoUrl);
        {
            //这里通过StandardVideoController设置控制器
            StandardVideoController controller = new StandardVideoController(mContext);
            controller.addDefaultControlComponent(videoName, false);
            videoPlayer.setVideoController(controller);
        }
        if (position == 1) {
            // Only position 1 triggers this, and it runs each time that page is bound, not just
            // once.
            new Ad_Screen_Utils().init(mContext);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putTrueNoFirst();
                if (videoPlayer != null) {
                    videoPlayer.resume();
                }
            }
        });
        startArrowMove();
        // Binding any page past the first hides the overlay and stores the flag as true, so the
        // guide on page 0 is not shown again.
        if (position > 0) {
            putTrueNoFirst();
        } else {
            boolean video_scan_no_first_in = SpManager.startRead(mContext, LConstant.SP_NAME).getBoolean("video_scan_no_first_in", false);
            if (!video_scan_no_first_in) {
                // The handler uses the binding thread's looper. One second later the runnable
                // pauses playback and shows the overlay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer != null) {
                            videoPlayer.pause();
                        }
                        rlClose.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        }
    }

    private void putTrueNoFirst() {
        rlClose.setVisibility(View.GONE);
        SharedPreferences.Editor video_scan_no_first_in = SpManager.startWrite(mContext, LConstant.SP_NAME);
        video_scan_no_first_in.putBoolean("video_scan_no_first_in", true);
        // commit writes synchronously, so the flag is stored before this method returns.
        video_scan_no_first_in.commit();
    }

    /**
     * The player is released on every call before it is returned.
     */
    public VideoView getPlayer() {
        videoPlayer.release();
        return videoPlayer;
    }

    private void startArrowMove() {
        // At density 2.0 the hint moves 660 × 2.0 / 5 = 264 px up over 2 seconds. It then restarts
        // from its starting position and repeats forever at constant speed.
        int length = 660;
        float density = mContext.getResources().getDisplayMetrics().density;
        float distance = (length * density) / 5;

        //Android位移
        TranslateAnimation tanimation = new TranslateAnimation(0, 0, 0, -distance);
        tanimation.setDuration(2000);
        tanimation.setRepeatCount(Animation.INFINITE);
        tanimation.setInterpolator(new LinearInterpolator());
        ivSlideTop.startAnimation(tanimation);
    }
}
