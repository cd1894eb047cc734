package com.yl.videocut.scanner.bean;

import java.util.List;

/**
 * One album of the picker: its name and its files.
 */
public class FileAlbumBean {
    /**
     * Public fields with no constructor: whoever builds an album sets name and list directly.
     */
    public String name;
    public List<CheckedPhotoBean> list;
}
