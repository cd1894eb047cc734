package com.mj.videoclip.utils;

import android.content.Context;
import android.media.AudioManager;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Audio focus for the player: taking it stops other sound (e.g. the music player); when another
 * app takes it back, the video pauses.
 */
public class VideoViewFocusUtils {

    public static void audioFocus(VideoView videoView) {
        AudioManager audioManager = (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusChange -> {
            // Every loss code (permanent, transient, duck) is below zero, so any loss pauses. A
            // regain doesn't resume.
            if (focusChange < 0) {
                videoView.pause();
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
