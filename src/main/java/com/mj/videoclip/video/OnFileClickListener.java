/*
 * Callback pair for file items: openPic takes a type string and startTp a path.
 */
package com.mj.videoclip.video;

public interface OnFileClickListener  {
    void openPic(String type);
    void startTp(String path);
}
