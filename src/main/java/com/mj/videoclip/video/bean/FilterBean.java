/*
 * Plain name and preview pair for one filter choice. filter_path holds an int rather than a path
 * string, so callers pass a numeric reference for the preview.
 */
package com.mj.videoclip.video.bean;

/**
 * A photo filter row: its name and preview image.
 */
public class FilterBean {
    private String filter_name;
    private int filter_path;

    public String getFilter_name() {
        return filter_name;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public int getFilter_path() {
        return filter_path;
    }

    public void setFilter_path(int filter_path) {
        this.filter_path = filter_path;
    }
}
