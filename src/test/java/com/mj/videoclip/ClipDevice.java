package com.mj.videoclip;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.yl.frame.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the 视频 part's tests: media files made with ffmpeg on the device storage, the
 * media library (a provider for "media" listing them, oldest first), granted storage permissions,
 * and what the device's player and metadata reader report for each file (measured with ffprobe).
 */
public class ClipDevice {

    /**
     * Every file made in the current test, in creation order. The provider lists them from here
     * and uses index + 1 as _id.
     */
    static final List<File> files = new ArrayList<>();

    /** A video of the given seconds (testsrc + sine), made with extra ffmpeg output options. */
    public static File video(String name, int seconds, String... outputArgs) {
        // Two lavfi inputs of the same length: a test-pattern video and a 440 Hz sine tone for
        // audio.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:d=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:d=" + seconds));
        cmd.addAll(List.of(outputArgs));
        File file = add(name, cmd);
        String path = file.getAbsolutePath();
        // ffprobe gives seconds as a decimal, and the fraction below a millisecond is cut. For
        // example, "1.023000" gives 1023.
        int ms = (int) (Double.parseDouble(probe(file, "format=duration")) * 1000);
        // Registered under both the plain path and the file uri, because the player may be handed
        // either form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        // Width and height of the first video stream, one per line.
        String[] wh = probe(file, "stream=width,height").split("\n");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // The extractor tracks carry fixed formats, 320x240 avc and 44.1 kHz mono aac, with empty
        // sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
        return file;
    }

    /** Marks the video as filmed upright: a 90° display rotation, as a phone stores portrait clips. */
    public static void rotate(File video) {
        File tmp = new File(video.getParent(), "r_" + video.getName());
        // Stream copy, with no re-encoding. ffmpeg cannot write over its own input, so the output
        // goes to tmp first.
        run("ffmpeg", "-y", "-loglevel", "error", "-i", video.getAbsolutePath(), "-c", "copy", "-metadata:s:v:0", "rotate=90", tmp.getAbsolutePath());
        tmp.renameTo(video);
        // The metadata shadow does not read the file, so it is told about the rotation as well.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
    }

    /** A picture. */
    public static File image(String name) {
        return add(name, new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=64x64", "-frames:v", "1")));
    }

    /** A w x h picture; the name may start with a sub-folder of DCIM ("Screenshots/c.png"). */
    public static File image(String name, int w, int h) {
        // Creates the sub-folder in the name; add only makes DCIM itself.
        new File(Environment.getExternalStorageDirectory(), "DCIM/" + name).getParentFile().mkdirs();
        return add(name, new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=" + w + "x" + h, "-frames:v", "1")));
    }

    private static File add(String name, List<String> cmd) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        cmd.add(file.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        // Each file is stamped 1000 s before now plus 1 s per file already made, so the first is
        // now − 1000 s and the second now − 999 s. Later files are newer and all lie in the past.
        file.setLastModified(System.currentTimeMillis() - 1000_000 + files.size() * 1000L);
        files.add(file);
        return file;
    }

    /** Registers the media library and grants the storage permissions. */
    public static void setUp() {
        // The list is static, so it is emptied before every test.
        files.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the "media" authority, so queries for MediaStore uris reach the
        // provider below.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** ffprobe's values of the entries, one per line. */
    public static String probe(File file, String entries) {
        // nw=1:nk=1 drops section wrappers and keys, leaving bare values.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
    }

    static String run(String... cmd) {
        try {
            // stderr is merged in, so a failure message carries ffmpeg's own errors.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // All output is read before waitFor, so a full pipe cannot block the process.
            String out = new String(p.getInputStream().readAllBytes());
            // A non-zero exit fails the test with the command line and its output.
            if (p.waitFor() != 0) {
                throw new AssertionError(String.join(" ", cmd) + "\n" + out);
            }
            return out;
        } catch (Exception e) {
            // AssertionError is not an Exception, so the one above passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** The newest file with the extension in a folder, or null. */
    public static File newest(String dir, String ext) {
        File best = null;
        File[] list = new File(dir).listFiles();
        // listFiles gives null for a missing folder, and the result is then null.
        for (File f : list == null ? new File[0] : list) {
            // With >=, the last file listed wins among equal times.
            if (f.getName().endsWith(ext) && (best == null || f.lastModified() >= best.lastModified())) {
                best = f;
            }
        }
        return best;
    }

    /** The device's media library: the test's files, pictures or videos by the queried table. */
    public static class MediaProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A path containing /images/ lists pictures; any other table lists videos.
            boolean images = uri.getPath().contains("/images/");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "title",
                    "duration", "date_modified", "date_added", "_size", "mime_type"});
            // Rows come in creation order. Projection, selection, args and sortOrder are not
            // applied.
            for (File f : files) {
                String name = f.getName();
                // Only .png and .jpg count as pictures. Every other file is listed as video.
                boolean image = name.endsWith(".png") || name.endsWith(".jpg");
                if (image == images) {
                    // Each video's duration is probed on every query. Pictures get a null
                    // duration.
                    String ms = image ? null : String.valueOf((int) (Double.parseDouble(probe(f, "format=duration")) * 1000));
                    // Both dates are the file's modification time in seconds; f.lastModified() is
                    // in milliseconds.
                    cursor.addRow(new Object[]{files.indexOf(f) + 1, f.getAbsolutePath(), name,
                            name.substring(0, name.lastIndexOf('.')), ms, f.lastModified() / 1000,
                            f.lastModified() / 1000, f.length(), image ? "image/png" : "video/mp4"});
                }
            }
            return cursor;
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
