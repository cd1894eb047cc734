package com.mj.videoclip.video.bean;

import java.util.List;

/**
 * One album of the photo browsers: its name and its pictures.
 */
public class FileAlbumBean {
    public String name;
    /**
     * Public and never initialised here, so it is null until someone assigns it.
     */
    public List<PhotoInfo> list;
}
