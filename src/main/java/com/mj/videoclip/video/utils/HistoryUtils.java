package com.mj.videoclip.video.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.SpManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The play history: the videos played, newest first, kept as JSON in the program's preferences.
 */
public class HistoryUtils {

    private static final String KEY = "video_history";

    public static List<VideoInfo> getHistory(Context context) {
        String json = SpManager.startRead(context, LConstant.SP_NAME).getString(KEY, null);
        // A missing key gives a new empty list; otherwise the list is whatever fastjson parses.
        return json == null ? new ArrayList<VideoInfo>() : JSON.parseArray(json, VideoInfo.class);
    }

    public static void saveHistory(Context context, List<VideoInfo> list) {
        SpManager.startWrite(context, LConstant.SP_NAME).putString(KEY, JSON.toJSONString(list)).commit();
    }

    /** Puts the video first; an earlier entry of the same file is dropped. */
    public static void addHistory(Context context, VideoInfo info) {
        if (info == null) {
            return;
        }
        List<VideoInfo> list = getHistory(context);
        Iterator<VideoInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Matching is by path only; info's path must be non-null, or this throws.
            if (info.getPath().equals(iterator.next().getPath())) {
                iterator.remove();
            }
        }
        // Newest goes first; there is no size cap, so the list grows with each new file.
        list.add(0, info);
        saveHistory(context, list);
    }
}
