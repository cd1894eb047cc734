package com.yl.videocut.utils.music;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * An audio file of the audio picker (or a feed-ad row, type "ad"): path, name, time, chosen.
 */
public class CutAudioBean implements Serializable {
    private String type;
    private String path;
    private String fileName;
    private long lTime;
    private boolean checked;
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

    /** Last change of the file, ms. */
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
}
