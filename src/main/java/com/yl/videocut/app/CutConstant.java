/*
 * Holds static lists of audio strings and VideoInfo entries shared between screens; both are null
 * until assigned.
 */
package com.yl.videocut.app;

import com.yl.videocut.works.bean.VideoInfo;

import java.util.List;

public class CutConstant {
    public static List<String> dataAudio;
    public static List<VideoInfo> videoInfolist;
}
