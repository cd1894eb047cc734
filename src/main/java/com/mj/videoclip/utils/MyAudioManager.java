package com.mj.videoclip.utils;

import android.content.Context;
import android.media.AudioManager;

import com.mj.videoclip.app.MyApplication;

/**
 * Audio focus for the music player: asks the system for focus on the music stream and reports
 * regaining it (audioStart) and losing it (audioPause) to the last listener that asked.
 */
public class MyAudioManager {

    public interface AudioListener {
        void audioStart();

        void audioPause();
    }

    /**
     * There is one listener for the whole app. Each request replaces the previous one, which then
     * gets no more callbacks.
     */
    private static AudioListener listener;

    private static final AudioManager.OnAudioFocusChangeListener focusChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (listener == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.audioStart();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                listener.audioPause();
            }
        }
    };

    public static void requestAudioFocus(AudioListener audioListener) {
        listener = audioListener;
        AudioManager am = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The result is ignored. Being granted focus doesn't call the listener, so audioStart
        // comes only from a later regain.
        am.requestAudioFocus(focusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
