package com.yl.videocut.scanner.adapter;

import com.yl.videocut.scanner.bean.CheckedPhotoBean;

/**
 * Told when a file of an album strip is tapped.
 */
public interface OnFileClickListener {
    /**
     * Receives the bean of the tapped file.
     */
    void changeSelect(CheckedPhotoBean bean);
}
