package com.yl.videocut.cut.activity;

/**
 * 转GIF: saves the chosen video as a GIF, 10 frames a second and 320 pixels wide.
 */
public class Activity_Video2Gif extends Activity_Cut_Tool {

    @Override
    protected String title() {
        return "转GIF";
    }

    @Override
    protected void save() {
        // The -1 keeps the shape, so a 1280x720 video becomes 320x180.
        run(input().append("-vf").append("fps=10,scale=320:-1"), "togif", outPath(0, "gif"));
    }
}
