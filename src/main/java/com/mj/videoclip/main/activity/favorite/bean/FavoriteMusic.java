/*
 * Holds one favourite music file's metadata as a greenDAO entity, with an autoincrement id as its
 * key and the other fields stored as plain columns. The all-field constructor takes values in
 * field order, and the empty constructor leaves every field at its default. The getters and
 * setters read and write the fields one by one with no checks or conversion.
 */
package com.mj.videoclip.main.activity.favorite.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A favourite music file. greenDAO entity.
 */
@Entity
public class FavoriteMusic {
    /**
     * id is null until the row is inserted, when SQLite assigns it; it is the table key and
     * separate from music_id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive long fields such as music_id, duration, fileSize and date can never be null and
     * default to 0.
     */
    private long music_id;
    private String title;
    private String artist;
    private String album;
    /**
     * albumId is a Long, unlike music_id, so it can hold null.
     */
    private Long albumId;
    private String coverPath;
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;
    private long date;

    /**
     * The arguments follow the field order; swapping two longs, such as duration and fileSize,
     * still compiles but stores the wrong values.
     */
    public FavoriteMusic(Long id, long music_id, String title, String artist, String album, Long albumId, String coverPath, long duration, String path, String fileName, long fileSize, long date) {
        this.id = id;
        this.music_id = music_id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.coverPath = coverPath;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.date = date;
    }

    /**
     * Leaves id, the strings and albumId null and every long field at 0.
     */
    public FavoriteMusic() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMusic_id() {
        return this.music_id;
    }

    public void setMusic_id(long music_id) {
        this.music_id = music_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public Long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
