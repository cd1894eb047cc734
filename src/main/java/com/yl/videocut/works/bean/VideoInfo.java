/*
 * A holder for one row of the video works list, read by VideoScanAdapter and CutVideoController.
 * The type decides whether the path or the ad is used. It implements neither Serializable nor
 * Parcelable, so unlike CutAudioBean it cannot be put into an intent as an extra.
 */
package com.yl.videocut.works.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A row of the video works list: a video file ("not_ad") or a feed ad ("ad").
 */
public class VideoInfo {
    private String type;
    private String path;
    private TTFeedAd ad;
    /**
     * VideoScanAdapter does not read displayName or title; it takes the shown name from the path.
     */
    private String displayName;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
