package com.yl.videocut.works.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.yl.videocut.R;
import com.yl.videocut.works.bean.VideoInfo;

import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The works player's controller: dkplayer's standard controls plus previous/next buttons over a
 * list of videos. It reports a tap on previous/next (Success_Cut), asks for the next video when
 * one ends (Success), and tells whether playback runs (false) or the list has played out, the
 * moment for an ad (true) (Success_Playing).
 */
public class CutVideoController extends StandardVideoController {
    private final List<VideoInfo> list;
    /**
     * Index into list of the video on screen. It moves with previous/next and when a video
     * completes.
     */
    private int position;
    private final Success success;
    private final Success_Cut successCut;
    private final Success_Playing successPlaying;
    private View cutView;

    public interface Success {
        void Success(int position);
    }

    public interface Success_Cut {
        /** value 0 previous, 1 next; minePosition is the video on screen. */
        void Success(int minePosition, int value);
    }

    public interface Success_Playing {
        void Success(boolean showAd);
    }

    public CutVideoController(Context context, String type, List<VideoInfo> list, int position,
                              Success success, Success_Cut successCut, Success_Playing successPlaying) {
        super(context);
        this.list = list;
        this.position = position;
        this.success = success;
        this.successCut = successCut;
        this.successPlaying = successPlaying;
    }

    @Override
    public void addDefaultControlComponent(String title, boolean isLive) {
        super.addDefaultControlComponent(title, isLive);
        cutView = LayoutInflater.from(getContext()).inflate(R.layout.cut_video_controller, this, false);
        addView(cutView);
        cutView.findViewById(R.id.iv_up).setOnClickListener(v -> {
            // Reports the old position, then steps. At 0 it stays 0, so every further tap reports
            // (0, 0).
            successCut.Success(position, 0);
            if (position > 0) {
                position--;
            }
        });
        cutView.findViewById(R.id.iv_next).setOnClickListener(v -> {
            successCut.Success(position, 1);
            // Stops at the last index. For example, with size 3 the position is at most 2.
            if (position < list.size() - 1) {
                position++;
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        // cutView is null until addDefaultControlComponent runs.
        if (cutView != null) {
            cutView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Every move into playing reports false, resumes after a pause included.
        if (playState == VideoView.STATE_PLAYING) {
            successPlaying.Success(false);
        } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            if (position < list.size() - 1) {
                position++;
                // Posted so that the next video is requested after this state change has finished,
                // not inside the player's callback.
                post(() -> success.Success(position));
            } else {
                // At the last video the position stays put, and the caller hears true.
                successPlaying.Success(true);
            }
        }
    }
}
