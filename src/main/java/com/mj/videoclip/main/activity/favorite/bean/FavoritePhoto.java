/*
 * Holds one favourite photo as a greenDAO row: a key the database assigns, plus type, name,
 * duration and path as text, each with a plain getter and setter. Duration is kept as a String, so
 * any arithmetic on it needs parsing first.
 */
package com.mj.videoclip.main.activity.favorite.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A favourite photo, kept by its path. greenDAO entity.
 */
@Entity
public class FavoritePhoto {
    /**
     * A Long rather than a long, so a new row can carry null until insert assigns the next key;
     * with autoincrement, a deleted row's key is not given out again.
     */
    @Id(autoincrement = true)
    private Long id;
    private String type;
    private String name;
    private String duration;
    private String path;

    public FavoritePhoto(Long id, String type, String name, String duration, String path) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    public FavoritePhoto() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
