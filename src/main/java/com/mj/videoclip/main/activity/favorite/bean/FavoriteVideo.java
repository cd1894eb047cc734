/*
 * Holds one favourite video as a greenDAO row: a key the database assigns, plus nine text columns
 * that describe the file, its thumbnail and its media metadata. Every metadata value, including
 * duration, date and size, is stored as a String, so sorting or arithmetic on them needs parsing
 * first. greenDAO can build a row with either the all-fields constructor or the empty one. A
 * setter changes only the object in memory until it is saved again.
 */
package com.mj.videoclip.main.activity.favorite.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A favourite video. greenDAO entity.
 */
@Entity
public class FavoriteVideo {
    /**
     * Null until insert; with autoincrement the database picks the next key and never reuses one
     * from a deleted row.
     */
    @Id(autoincrement = true)
    private Long id;
    private String type;
    private String title;
    private String thumbPath;
    private String path;
    private String displayName;
    private String mimeType;
    private String duration;
    private String date;
    private String size;

    /**
     * Every parameter after id is a String, so a swapped pair, such as path and thumbPath, still
     * compiles and stores the values in the wrong columns.
     */
    public FavoriteVideo(Long id, String type, String title, String thumbPath, String path, String displayName, String mimeType, String duration, String date, String size) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.thumbPath = thumbPath;
        this.path = path;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.duration = duration;
        this.date = date;
        this.size = size;
    }

    public FavoriteVideo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
