/*
 * Plain mutable record of one music file's metadata, filled through its setters and read back
 * through getters that neither check nor convert anything. The same type also stands for ad rows
 * in a music list, so list code reads ad_type and ad next to the file fields. No method here ties
 * the two groups of fields together.
 */
package com.mj.videoclip.video.bean;

import android.graphics.Bitmap;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A music file as the music lists and players use it; ad_type "ad"/"f_ad" marks an ad row.
 */
public class AudioBean {
    /**
     * Source kind of the entry. LOCAL is the only value defined, so the only other state getType
     * can return is null.
     */
    public enum Type {
        LOCAL
    }

    private Type type;
    private long id;
    private String title;
    private String artist;
    private String album;
    /**
     * Boxed, unlike id, so it stays null until set, and callers that unbox it must check for null
     * first.
     */
    private Long albumId;
    private String coverPath;
    /**
     * Kept as a raw long in whatever unit the setter's caller supplies; nothing here converts it.
     */
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;
    private long date;
    private boolean favorite;
    /**
     * Decoded image kept on the row itself. CoverLoader's loadThumbnail only reads getPath and
     * never writes this field.
     */
    private Bitmap bitmap;
    private String ad_type;
    /**
     * Feed ad object for ad rows; it defaults to null on every row until a caller sets it.
     */
    private TTFeedAd ad;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }
}
