package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for RxFFmpeg's runner (io.microshow:rxffmpeg, which no registry serves). Instead of the
 * bundled native FFmpeg it runs the system's ffmpeg binary (/usr/bin/ffmpeg) with the same argument
 * list on a background thread, reads the progress from ffmpeg's output (Duration: and time=, or the
 * -t length) and reports it to the subscriber on the main thread: onProgress(percent, output time in
 * microseconds), then onFinish on exit code 0 or onError with the last lines of the output.
 * exit() kills the running ffmpeg and reports onCancel.
 */
public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    private Run current;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Like RxJava's Flowable, the command starts when it is subscribed to. */
    public Run runCommandRxJava(String[] command) {
        return new Run(command);
    }

    public void exit() {
        final Run run;
        synchronized (this) {
            run = current;
            current = null;
            if (run == null) {
                return;
            }
            run.cancelled = true;
            run.process.destroy();
        }
        run.handler.post(run.subscriber::onCancel);
    }

    public class Run {
        private final String[] command;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RxFFmpegSubscriber subscriber;
        private Process process;
        private boolean cancelled;

        Run(String[] command) {
            this.command = command;
        }

        public void subscribe(RxFFmpegSubscriber subscriber) {
            this.subscriber = subscriber;
            new Thread(this::execute, "ffmpeg").start();
        }

        private void execute() {
            List<String> args = new ArrayList<>();
            // This needs ffmpeg at this path on the host. Without it, start() throws and the run
            // ends in onError, whereas RxFFmpeg ships its own FFmpeg.
            args.add("/usr/bin/ffmpeg");
            args.add("-nostdin");
            args.add("-hide_banner");
            for (int i = 0; i < command.length; i++) {
                if (i > 0 || !"ffmpeg".equals(command[i])) {
                    args.add(command[i]);
                }
            }
            if (!args.contains("-y")) {
                args.add(3, "-y");
            }
            // A -t length is the output's whole length; otherwise it is the sum of the inputs'.
            int t = args.indexOf("-t");
            long totalUs = t > 0 && t + 1 < args.size() ? seconds(args.get(t + 1)) : 0;
            boolean fixedTotal = totalUs > 0;
            LinkedList<String> tail = new LinkedList<>();
            int code;
            try {
                synchronized (RxFFmpegInvoke.this) {
                    process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    current = this;
                }
                Reader in = new InputStreamReader(process.getInputStream());
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = in.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        long us = Long.parseLong(m.group(2)) * 3600_000_000L + Long.parseLong(m.group(3)) * 60_000_000L
                                + (long) (Double.parseDouble(m.group(4)) * 1_000_000);
                        if (m.group(1).startsWith("D")) {
                            totalUs += fixedTotal ? 0 : us;
                        } else {
                            final int progress = totalUs > 0 ? (int) (us * 100 / totalUs) : 0;
                            handler.post(() -> subscriber.onProgress(progress, us));
                            line.setLength(0);
                            continue;
                        }
                    }
                    if (line.length() > 0) {
                        tail.add(line.toString());
                        if (tail.size() > 10) {
                            tail.removeFirst();
                        }
                    }
                    line.setLength(0);
                }
                code = process.waitFor();
            } catch (Exception e) {
                tail.add(e.toString());
                code = -1;
            }
            synchronized (RxFFmpegInvoke.this) {
                if (cancelled) {
                    return;
                }
                if (current == this) {
                    current = null;
                }
            }
            if (code == 0) {
                handler.post(subscriber::onFinish);
            } else {
                String message = String.join("\n", tail);
                handler.post(() -> subscriber.onError(message));
            }
        }
    }

    /** "5.5" or "00:00:05.5" in microseconds. */
    private static long seconds(String s) {
        try {
            double sec = 0;
            for (String part : s.split(":")) {
                sec = sec * 60 + Double.parseDouble(part);
            }
            return (long) (sec * 1_000_000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
