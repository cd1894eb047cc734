/*
 * Plain mutable record of one picker entry, with no logic of its own. type is an unchecked String,
 * so whatever a caller sets is kept as is. duration is also text, so any formatting or parsing to
 * a number happens in the code that fills or reads it.
 */
package com.mj.videoclip.video.bean;

/**
 * A picture or video found on the device, as the picker grids show it.
 */
public class PhotoInfo {
    private String type;
    private String path;
    private String name;
    /**
     * Stored as text, so sorting by length needs parsing first; an unset value stays null.
     */
    private String duration;
    private boolean favorite;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
