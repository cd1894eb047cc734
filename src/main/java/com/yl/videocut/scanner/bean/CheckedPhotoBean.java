package com.yl.videocut.scanner.bean;

import java.io.Serializable;

/**
 * A media file of the picker: its name, path, whether it is chosen, when it was chosen (ms), and
 * for a video its duration (ms).
 */
public class CheckedPhotoBean implements Serializable {
    /**
     * Lists of these travel in Intent extras under "bean", so every field must stay Serializable.
     */
    private String _name;
    private String _path;
    private boolean _check;
    private String _date;
    private String duration;

    public String get_name() {
        return _name;
    }

    public void set_name(String name) {
        _name = name;
    }

    public String get_path() {
        return _path;
    }

    public void set_path(String path) {
        _path = path;
    }

    public boolean is_check() {
        return _check;
    }

    public void set_check(boolean check) {
        _check = check;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String date) {
        _date = date;
    }

    public String getDuration() {
        return duration;
    }
}
