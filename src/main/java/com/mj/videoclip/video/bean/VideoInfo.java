/*
 * Mutable record of one video row, with every MediaStore value kept as a String. Numeric sorting
 * by duration, date or size therefore needs parsing. HistoryUtils stores whole VideoInfo objects
 * as JSON through these getter and setter pairs, so a renamed property no longer matches entries
 * already saved.
 */
package com.mj.videoclip.video.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A video file as the lists show it (MediaStore columns as text); type "video" or an ad row ("ad", "f_ad").
 */
public class VideoInfo {
    private String thumbPath;
    /**
     * HistoryUtils.addHistory calls equals on this value of the entry being added, so it must be
     * non-null there. It is also the key that drops an older copy of the same file from the
     * history.
     */
    private String path;
    private String title;
    /**
     * VideoController shows this name both in its list menu and as the title of the entry now
     * playing.
     */
    private String displayName;
    private String mimeType;
    private String duration;
    private String date;
    private String size;
    private String type;
    private boolean favorite;
    /**
     * Per-row flag with no effect inside this class; it is saved with the row into the history
     * JSON like the other properties.
     */
    private boolean onClick;
    private TTFeedAd ad;

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isOnClick() {
        return onClick;
    }

    public void setOnClick(boolean onClick) {
        this.onClick = onClick;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }
}
