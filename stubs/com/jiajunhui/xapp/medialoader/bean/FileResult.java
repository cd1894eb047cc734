package com.jiajunhui.xapp.medialoader.bean;

import java.util.List;

/**
 * Stand-in for MediaLoader's result (com.jiajunhui.xapp.medialoader, which no registry serves): the
 * files one load found.
 */
public class FileResult {

    private final List<FileItem> items;

    public FileResult(List<FileItem> items) {
        this.items = items;
    }

    public List<FileItem> getItems() {
        return items;
    }
}
