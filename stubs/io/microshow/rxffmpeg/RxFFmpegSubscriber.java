package io.microshow.rxffmpeg;

/**
 * Stand-in for RxFFmpeg's subscriber (io.microshow:rxffmpeg, which no registry serves). It receives
 * one run of {@link RxFFmpegInvoke} on the main thread: progress in percent with the output time in
 * microseconds, then exactly one of finish, cancel or error.
 */
public abstract class RxFFmpegSubscriber {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
