package com.mj.videoclip;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.frame.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The device in the 视频 player/list tests: storage permission, video files (made once with ffmpeg),
 * a MediaStore listing them, the media shadows reporting what they hold, and a MediaPlayer that
 * keeps its playback speed.
 */
public final class ClipVideoDevice {

    /**
     * Shared by the tests and MediaProvider, which lists these files; setUp empties it for each
     * test.
     */
    static final List<File> media = new ArrayList<>();
    /**
     * Made by ffmpeg once per JVM and copied for every video, so ffmpeg runs only once.
     */
    private static File template;

    private ClipVideoDevice() {
    }

    public static void setUp() {
        media.clear();
        Shadows.shadowOf((Application) Launch.context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaProvider under the authority "media", where MediaStore queries go.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A 3 s 320x240 video of 1.5 MB (the lists skip files under 1 MiB) in DCIM, listed by MediaStore. */
    public static File video(String name) throws Exception {
        if (template == null) {
            template = File.createTempFile("clip", ".mp4");
            // Needs ffmpeg on the PATH. The noise keeps the 4 Mbit/s encoding near that rate, so 3
            // s come to about 1.5 MB.
            Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                    "testsrc=s=320x240:r=25:d=3,noise=alls=40:allf=t", "-c:v", "libx264", "-b:v", "4M",
                    template.getPath()).inheritIO().start();
            // Fails at once if ffmpeg failed or the file came out no larger than 1 MiB, which the
            // lists would skip.
            assertTrue(p.waitFor() == 0 && template.length() > 1024 * 1024);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if the file exists, so a test can use each
        // name only once.
        Files.copy(template.toPath(), file.toPath());
        media.add(file);
        describe(file.getPath());
        return file;
    }

    /** What the device's media framework reports for the file. */
    static void describe(String path) {
        // Width, height and the 3000 ms duration match the file that video makes.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // MediaInfo(3000, 0): a 3000 ms duration and no delay before the player is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Lays the list out on a 1080x1920 screen. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and clicks the child view id of the row at position. */
    public static void clickChild(RecyclerView list, int position, int id) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the dialog on top (its 确定), typing text first when it asks for input. */
    public static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With null the dialog is confirmed without typing anything.
        if (text != null) {
            ((EditText) dialog.findViewById(com.yl.frame.R.id.et_input)).setText(text);
        }
        dialog.findViewById(com.yl.frame.R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The MediaPlayer inside a dkplayer VideoView. */
    public static MediaPlayer player(VideoView view) throws Exception {
        // Two steps: the VideoView's mMediaPlayer holds a player whose own mMediaPlayer is the
        // Android MediaPlayer.
        return (MediaPlayer) field(field(view, "mMediaPlayer"), "mMediaPlayer");
    }

    /** The VideoView's MediaPlayer plays the file. */
    public static boolean plays(VideoView view, File file) throws Exception {
        // The shadow keeps a DataSource, so the path is converted the same way before comparing.
        return DataSource.toDataSource(file.getPath()).equals(Shadows.shadowOf(player(view)).getDataSource());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the search walks up through the
        // superclasses.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the field.
        throw new NoSuchFieldException(name);
    }

    /** MediaPlayer's playback speed, which ShadowMediaPlayer leaves out. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at 1x, so reading the speed before anything sets it gives normal speed.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** The device's MediaStore: lists {@link #media}; no thumbnails. */
    public static class MediaProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Thumbnail queries get an empty cursor with their two columns, so nothing has a
            // thumbnail.
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[]{"_data", "video_id"});
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title", "mime_type", "_display_name",
                    "duration", "date_added", "_size"});
            for (int i = 0; i < media.size(); i++) {
                File f = media.get(i);
                // _id counts from 1 in the order the files were made; date_added turns
                // milliseconds into seconds, e.g. 1700000000123 ms gives 1700000000.
                cursor.addRow(new Object[]{i + 1, f.getPath(), f.getName().replace(".mp4", ""), "video/mp4",
                        f.getName(), 3000, f.lastModified() / 1000, f.length()});
            }
            return cursor;
        }
    }
}
