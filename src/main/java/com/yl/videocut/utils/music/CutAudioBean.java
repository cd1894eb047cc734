/*
 * A plain holder with getters and setters, filled by the media-store scan and by the audio works
 * screen, and passed as a Serializable intent extra. A bean whose type is "ad" carries only the
 * feed ad. Because ad is transient, serialization leaves it out, so a bean read back from an
 * intent has a null ad.
 */
package com.yl.videocut.utils.music;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * One audio file of a list (or, with type "ad", a feed-ad row). Travels in intents, so the ad is
 * transient.
 */
public class CutAudioBean implements Serializable {
    /**
     * The shown callers set "ad" or "not_ad". FileMusicScanManager never sets it, so its beans
     * keep null here, which the audio screen's checks treat as a file row.
     */
    private String type;
    private String path;
    private String fileName;
    private String artist;
    private String album;
    /** Last modified time of the file, ms. */
    private long lTime;
    private boolean checked;
    /**
     * Transient, so it is left out when the bean is serialized into an intent.
     */
    private transient TTFeedAd ad;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getlTime() {
        return lTime;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }
}
