package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * Stand-in for RxFFmpeg's command builder (io.microshow:rxffmpeg, which no registry serves): a list
 * of ffmpeg arguments that starts as "ffmpeg -y" and is built into the array that
 * {@link RxFFmpegInvoke#runCommandRxJava(String[])} takes.
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public void clearCommands() {
        clear();
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
