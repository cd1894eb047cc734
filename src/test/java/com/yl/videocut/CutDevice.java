package com.yl.videocut;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.yl.frame.Launch;
import com.yl.frame.MediaStoreProvider;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The device's part in the 剪辑 tests: media files made with ffmpeg, a MediaStore provider listing
 * them, the media shadows reporting what the files hold, and waiting for ffmpeg jobs.
 */
public final class CutDevice {

    /** The files the device's MediaStore lists. */
    static final List<File> media = new ArrayList<>();

    private CutDevice() {
    }

    /** Storage permission granted and a MediaStore that lists {@link #media}. */
    public static void setUp() {
        // media is static and outlives each test, so it is emptied here to keep one test's files
        // out of the next test's MediaStore.
        media.clear();
        // Both storage permissions are granted before any activity starts, so permission checks in
        // the app find them already held.
        Shadows.shadowOf((Application) Launch.context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the "media" authority that MediaStore content URIs use, so the app's
        // MediaStore queries reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A 2 s 320x240 video with sound, white on its left half, at 4 Mbit/s, listed by MediaStore. */
    public static File video(String name) {
        // Only the name overloads add to media. video(File) makes a file MediaStore does not list,
        // for example one placed straight into a works folder.
        File file = video(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
        media.add(file);
        return file;
    }

    /** The same video made at the given place, described to the media shadows. */
    public static File video(File file) {
        file.getParentFile().mkdirs();
        // The box fills the left 160 of the 320 pixels, which the brightness checks depend on. The
        // temporal noise gives the encoder content to spend its bits on. -y overwrites a file left
        // from an earlier run.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "color=black:s=320x240:r=25:d=2,drawbox=w=160:h=240:color=white:t=fill,noise=alls=30:allf=t",
                "-f", "lavfi", "-i", "sine=d=2", "-c:v", "libx264", "-preset", "ultrafast", "-b:v", "4M", "-c:a", "aac", "-shortest",
                file.getPath());
        // Robolectric's media shadows read nothing from disk, so without this the app sees no
        // size, length or tracks for the file.
        describe(file);
        return file;
    }

    /** A sine tone mp3 of the given seconds in Music, listed by MediaStore. */
    public static File audio(String name, int seconds) {
        File file = audio(new File(Environment.getExternalStorageDirectory(), "Music/" + name), seconds);
        media.add(file);
        return file;
    }

    /** A sine tone mp3 of the given seconds made at the given place, which the media shadows and the player know. */
    public static File audio(File file, int seconds) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=d=" + seconds, "-b:a", "64k", file.getPath());
        // The length is taken from ffprobe rather than from seconds, so it matches the real file.
        // For example, a probed 2.04 s becomes 2040 ms.
        int ms = (int) (duration(file) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        // This provider ignores its source and replaces any earlier one. After several audio()
        // calls, the player reports the last file's length for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    /** Has the media shadows report the file's size, length and tracks, as the device would. */
    public static void describe(File file) {
        String path = file.getPath();
        // nw=1 drops the section wrappers and nk=1 drops the keys, leaving width on the first line
        // and height on the second.
        String[] size = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "default=nw=1:nk=1", path).trim().split("\n");
        int ms = (int) (Double.parseDouble(probe(file, "format=duration")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        // The video track always claims 320x240 whatever was probed, and it carries no sample
        // data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        // codec_type prints one line per stream, so an "audio" line means the file has a sound
        // stream.
        if (probe(file, "stream=codec_type").contains("audio")) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
        }
        // The media info is added under both the plain path and the file Uri, so the player finds
        // it whichever form it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Launch.context(), Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** ffprobe's values of the given entries, one a line. */
    public static String probe(File file, String entries) {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    /** Mean brightness (0-255) of the first frame's part that the crop filter keeps. */
    public static int brightness(File file, String crop) {
        try {
            // Area scaling to 1x1 averages the cropped part into one gray pixel. For the left half
            // of video(), that pixel is near 255.
            Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-vf", crop + ",scale=1:1:flags=area",
                    "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
            // This is the single gray byte (0-255), or -1 if ffmpeg wrote nothing.
            int value = process.getInputStream().read();
            process.waitFor();
            return value;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // "\A" reads the whole stream as one token. Empty output throws
            // NoSuchElementException, which returns "" below.
            String out = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
            // stderr is merged into out, so a nonzero exit shows ffmpeg's own error text as the
            // failure message.
            assertTrue(out, process.waitFor() == 0);
            return out;
        } catch (java.util.NoSuchElementException e) {
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the runner's dialog to say the job is done and returns the newest output file. */
    public static File awaitJob(File dir) {
        // Waiting for either word lets a failed job fail at once with the dialog's text.
        Launch.await(() -> content().contains("完成") || content().contains("失败"));
        if (!content().contains("完成")) {
            fail(content());
        }
        // dir must exist and hold the output. A null or empty listing fails here rather than
        // returning a file.
        File[] files = dir.listFiles(File::isFile);
        // Sorted newest first by modification time, so files[0] is the job's output even when
        // older files share the folder.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files[0];
    }

    static String content() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog or no content view this returns "", so callers can poll before the dialog
        // appears.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    /** Waits for the picker's scan, then ticks the grid cells at the given positions. */
    public static void pick(Cut_Activity_PhotoScan picker, int... positions) {
        GridView grid = picker.findViewById(R.id.main_grid);
        // The grid's adapter is set only once the picker's scan has finished.
        Launch.await(() -> grid.getAdapter() != null);
        for (int position : positions) {
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_photo_scan_check).performClick();
        }
        // Runs the work the clicks posted, so the ticks have taken effect before the caller
        // confirms.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the first visible view under root whose text is text. */
    public static void click(View root, String text) {
        View view = Launch.find(root, text);
        if (view == null) {
            fail("no " + text + " in " + Launch.texts(root));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device's MediaStore: lists {@link #media} for the picker's query. */
    public static class MediaProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are named as MediaStore names them, since the picker reads them by these
            // names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name", "duration", "date_modified", "artist", "album"});
            for (File file : media) {
                // Pictures have no length (ffprobe says N/A)
                String duration = probe(file, "format=duration");
                cursor.addRow(new Object[]{file.getPath(), file.getName(),
                        duration.equals("N/A") ? 0L : (long) (Double.parseDouble(duration) * 1000), file.lastModified() / 1000,
                        "<unknown>", "<unknown>"});
            }
            return cursor;
        }
    }
}
