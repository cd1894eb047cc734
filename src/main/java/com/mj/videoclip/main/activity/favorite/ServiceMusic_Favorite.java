/*
 * Plays the favorite-music playlist held in the static Constant.MUSIC_BEAN_FAVORITE inside a bound
 * Service. A client binds, gets this instance through MyBinder, sets a MediaPlayerStateChange
 * listener, and then drives play/pause, a chosen track, next and previous. music_position is the
 * shared cursor into the list, with -1 meaning nothing chosen or playback ended. Most changes save
 * it, with the current title, to SharedPreferences through saveMusicData. The listener should be
 * set before any play method, since those methods call it directly.
 */
package com.mj.videoclip.main.activity.favorite;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.utils.MyAudioManager;
import com.yl.vlibrary.utils.SpManager;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.LogK;

import java.io.File;
import java.io.IOException;

public class ServiceMusic_Favorite extends Service {
    /**
     * Created on the first play, next or previous call and then reused; to_play resets it before
     * loading each track.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Index into Constant.MUSIC_BEAN_FAVORITE; -1 means no track.
     */
    int music_position = -1;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //这个方法是Service被启动的时候触发的方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 播放音乐
     */
    public void start_music() {
        // The first call starts from the saved Constant.MUSIC_POSITION_FAVORITE, or track 0 when
        // that is -1. Later calls toggle between pause and resume.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();

            if (Constant.MUSIC_POSITION_FAVORITE != -1)
                music_position = Constant.MUSIC_POSITION_FAVORITE;
            else
                music_position = 0;

            // The listener is told before playback starts, so the title and art come from the
            // newly chosen position.
            listener.toMusicUpOrNext(getBitmap(), getName());
            to_play(music_position);
        } else {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                listener.toStart(false);
                LogK.e("1111111111");
            } else {
                LogK.e("222222222222");
                LogK.e("getBitmap()=" + getBitmap() + "  getName()=" + getName());
                audioFocus();
                mMediaPlayer.start();
                listener.toStart(true);
                listener.toMusicUpOrNext(getBitmap(), getName());
            }
        }
        saveMusicData();//保存数据
    }


    /**
     * 暂停音乐
     */
    public void start_music_loadad() {
        // Pauses without telling the listener, so the client's play state is not updated through
        // the callback.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }


    /**
     * 播放指定位置的
     */
    public void start_music_to_position(int music_position, boolean isPlaying) {
        audioFocus();
        // Picking the current track toggles it using the caller's isPlaying flag, not the player's
        // own state. Picking another track switches to it.
        if (this.music_position == music_position) {
            this.music_position = music_position;

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlaying) {
                mMediaPlayer.pause();
                listener.toStart(false);
            } else {
                mMediaPlayer.start();
                listener.toStart(true);
            }
        } else {
            this.music_position = music_position;
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                listener.toMusicUpOrNext(getBitmap(), getName());
                to_play(this.music_position);
            } else {
                to_play(music_position);
            }
            listener.toMusicUpOrNext(getBitmap(), getName());
        }
        saveMusicData();//保存数据
    }


    /**
     * 播放指定位置音乐
     */
    private void to_play(int position) {
        saveMusicData();//保存数据
        audioFocus();//获取播放权
        try {
            // Plays only when the list is non-empty, the index is below its size and the file
            // exists. Otherwise the cursor becomes -1 and the listener gets toPlayFinish.
            if (Constant.MUSIC_BEAN_FAVORITE != null && Constant.MUSIC_BEAN_FAVORITE.size() > 0 && position < Constant.MUSIC_BEAN_FAVORITE.size() && new File(Constant.MUSIC_BEAN_FAVORITE.get(position).getPath()).exists()) {
                // reset() returns the reused player to its idle state so a new data source can be
                // set. prepare() loads the track synchronously before start().
                mMediaPlayer.reset();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(Constant.MUSIC_BEAN_FAVORITE.get(position).getPath());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // The completion listener moves on to the next track until the last one, then
                // stores -1 and reports the end. The listener is sent the next track's title,
                // after the position is incremented.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Example: with 3 tracks, finishing track 1 plays track 2, and finishing
                        // track 2 sets -1 and reports the end.
                        if (music_position < Constant.MUSIC_BEAN_FAVORITE.size() - 1) {
                            music_position++;
                            listener.toMusicUpOrNext(getBitmap(), getName());
                            saveMusicData();//保存数据
                            to_play(music_position);
                        } else {
                            music_position = -1;
                            saveMusicData();//保存数据
                            listener.toPlayFinish();
                        }
                    }
                });
            } else {
                music_position = -1;
                listener.toPlayFinish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            music_position = 9999;
        }
    }


    //存储当前播放音乐位置
    private void saveMusicData() {
        // commit() writes synchronously. With the cursor at -1, getName fails and the saved title
        // is "".
        SharedPreferences.Editor edit = SpManager.startWrite(MyApplication.getContext(), LConstant.SP_NAME);
        edit.putInt("MUSIC_POSITION_FAVORITE", music_position);//播放位置
        edit.putString("MUSIC_NAME_FAVORITE", getName());//title
        edit.commit();
    }


    /**
     * 索取音频焦点
     */
    private void audioFocus() {
        // Focus changes start or pause this service's player through the callback.
        MyAudioManager.requestAudioFocus(new MyAudioManager.AudioListener() {
            @Override
            public void audioStart() {
                mMediaPlayer.start();
            }

            @Override
            public void audioPause() {
                mMediaPlayer.pause();
            }
        });
    }


    /**
     * 上一首
     */
    public void start_up_music() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        // Wraps backwards: from 0 or -1 it goes to the last track. Example: 4 tracks at 0 gives 3.
        if (music_position > 0) {
            music_position = music_position - 1;
        } else {
            music_position = Constant.MUSIC_BEAN_FAVORITE.size() - 1;
        }
        listener.toMusicUpOrNext(getBitmap(), getName());
        to_play(music_position);
    }


    /**
     * 下一首
     */
    public void start_next_music() {
        try {
            if (Constant.MUSIC_BEAN_FAVORITE != null && Constant.MUSIC_BEAN_FAVORITE.size() > 0) {

                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }

                // Wraps forwards: the last track goes to 0, and -1 also goes to 0.
                if (music_position < Constant.MUSIC_BEAN_FAVORITE.size() - 1) {
                    music_position = music_position + 1;
                } else {
                    music_position = 0;
                }
                listener.toMusicUpOrNext(getBitmap(), getName());
                to_play(music_position);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在播放
     */
    public boolean isPlaying() {
        // Returns false until a player has been created.
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public int getMusicPosition() {
        return music_position;
    }

    /**
     * Only moves the cursor; the track changes on the next to_play.
     */
    public void setMusicPosition(int music_position) {
        this.music_position = music_position;
    }


    /**
     * 获取音乐title
     */
    public String getName() {
        // Any failure, such as a cursor of -1 or a null list, yields "".
        String title = "";
        try {
            title = Constant.MUSIC_BEAN_FAVORITE.get(music_position).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }


    /**
     * 获取音乐图片
     */
    public Bitmap getBitmap() {
        // A cursor of -1 passes the size check, but get(-1) throws, and the catch returns null. A
        // file with no embedded picture also ends in the catch and returns null.
        if (Constant.MUSIC_BEAN_FAVORITE != null && Constant.MUSIC_BEAN_FAVORITE.size() > 0
                && music_position < Constant.MUSIC_BEAN_FAVORITE.size()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(Constant.MUSIC_BEAN_FAVORITE.get(music_position).getPath());
                byte[] data = mmr.getEmbeddedPicture();
                Bitmap m_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//转换成bitmap
                return m_bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 自定义binder
     */
    public class MyBinder extends Binder {
        //在这个方法中,我们最后返回的是一个这个Service的实例
        public ServiceMusic_Favorite getMyService() {
            return ServiceMusic_Favorite.this;
        }
    }


    /**
     * 音乐播放状态
     */
    public static interface MediaPlayerStateChange {
        /**
         * 音乐播放状态
         */
        void toStart(boolean isAlling);

        /**
         * 音乐播放完成后或者点击下一首后返回
         */
        void toMusicUpOrNext(Bitmap bitmap, String title);

        /**
         * 音乐播放完成后返回
         */
        void toPlayFinish();
    }


    /**
     * Set by the bound client; every playback path calls it.
     */
    private MediaPlayerStateChange listener;

    // 监听
    public void setOnMediaPlayerStateChange(MediaPlayerStateChange listener) {
        this.listener = listener;
    }


}
