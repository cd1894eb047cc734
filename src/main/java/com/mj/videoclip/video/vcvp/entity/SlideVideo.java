/*
 * Mutable row object for the slide and two-column video screens. It holds display fields, a
 * favourite flag, the VideoInfo it was built from and, for ad rows, the feed ad.
 * Video2ColumnAdapter loads videoUrl as the thumbnail, shows a null videoName as empty text, and
 * picks the favourite icon from favorite.
 */
package com.mj.videoclip.video.vcvp.entity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mj.videoclip.video.bean.VideoInfo;

/**
 * A video in the slide and two-column lists; videoType "video" or an ad row ("ad", "f_ad").
 */
public class SlideVideo {
    private String videoName;
    private String videoUrl;
    private String videoType;
    private String displayName;
    private String videoCover;
    private boolean favorite;
    /**
     * Holds the full record behind the row. Nothing here copies its fields into videoName or
     * videoUrl, so the two can differ.
     */
    private VideoInfo videoInfo;
    private TTFeedAd ad;
    /** The row's action panel is open. */
    private boolean onClick;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }

    public boolean isOnClick() {
        return onClick;
    }
}
