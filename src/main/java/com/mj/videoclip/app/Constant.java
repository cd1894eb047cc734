package com.mj.videoclip.app;

import android.app.Service;

import com.mj.videoclip.video.bean.AudioBean;
import com.mj.videoclip.video.bean.VideoInfo;

import java.util.List;

/**
 * Values the 视频 part's screens hand to each other.
 */
public class Constant {
    /** The playlist handed to the player. */
    public static List<VideoInfo> videoInfolist;
    /** True while the player is in picture-in-picture. */
    public static boolean is_pip = false;
    /** The favourite music list the favourites player plays. */
    public static List<AudioBean> MUSIC_BEAN_FAVORITE;
    /** The bound favourites player service, kept while the app runs. */
    public static Service MUSIC_SERVICE_FAVORITE;
    /** Saved position (-1 = none) and title of the favourites player, loaded at start by MyApplication. */
    public static int MUSIC_POSITION_FAVORITE = -1;
    /**
     * This is "" when no name has been saved. All the statics above are null until a screen sets
     * them.
     */
    public static String MUSIC_NAME_FAVORITE;
}
