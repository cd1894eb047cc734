package com.jiajunhui.xapp.medialoader.bean;

/**
 * Stand-in for MediaLoader's file entry (com.jiajunhui.xapp.medialoader, which no registry serves):
 * one row of the MediaStore Files query.
 */
public class FileItem {

    private final String path;
    private final String displayName;

    public FileItem(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }
}
