package com.mj.videoclip;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.app.Constant;
import com.mj.videoclip.main.activity.favorite.Activity_Favorite;
import com.mj.videoclip.main.activity.favorite.ServiceMusic_Favorite;

import com.yl.frame.Launch;
import com.yl.frame.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the music tests: tone files made with ffmpeg in Music/ (2 s each, known to the
 * device's player), the media library's audio table listing them, granted storage, and the system
 * binding the music service.
 */
public class ClipMusic {

    static final List<File> songs = new ArrayList<>();
    static ServiceMusic_Favorite service;

    static void setUp() {
        // These are static, and would otherwise carry a previous test's songs, service and track
        // into this one.
        songs.clear();
        Constant.MUSIC_SERVICE_FAVORITE = null;
        Constant.MUSIC_BEAN_FAVORITE = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the media store, so every query lists songs.
        Robolectric.setupContentProvider(AudioProvider.class, "media");
        service = Robolectric.setupService(ServiceMusic_Favorite.class);
        // bindService for this component now returns this instance's binder, so the screens and
        // the test share one player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceMusic_Favorite.class), service.onBind(null));
    }

    /** A 2 s tone, title = name without ".mp3". */
    static File song(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File file = new File(dir, name);
        // Needs ffmpeg on the path.
        ClipDevice.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:d=2", file.getAbsolutePath());
        // Tells the shadow player the file lasts 2000 ms with no prepare delay, so a track ends
        // after 2 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // AudioProvider lists the file from now on.
        songs.add(file);
        return file;
    }

    /** Checks that the service's player has the file. */
    static void assertPlays(File file) throws Exception {
        // Reads the private field mMediaPlayer; renaming that field breaks every assertPlays.
        java.lang.reflect.Field f = ServiceMusic_Favorite.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf((MediaPlayer) f.get(service)).getDataSource());
    }

    /** The list of a tab of 我的收藏, after tapping the tab. */
    static RecyclerView tab(Activity_Favorite favourites, int tab, Class<? extends Fragment> page) {
        favourites.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        // The tab's fragment must be attached once the click has been handled.
        throw new AssertionError("no tab " + page);
    }

    /** Clicks the view of the given id in the dialog on top. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the text in the dialog on top (an action sheet row). */
    static void clickText(String text) {
        View view = Launch.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The media library's audio table: the test's songs, newest last. */
    public static class AudioProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores projection, selection and order: every query gets all songs, in the order
            // they were made.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "title", "artist",
                    "album", "album_id", "duration", "_size", "date_added"});
            for (File f : songs) {
                String name = f.getName();
                // _id is the 1-based position, and a file added twice gets its first id. Duration
                // 2000 matches the shadow player. date_added is in seconds, so 12345 ms gives 12.
                cursor.addRow(new Object[]{songs.indexOf(f) + 1, f.getAbsolutePath(), name, name.replace(".mp3", ""),
                        "<unknown>", "Music", 0, 2000, f.length(), f.lastModified() / 1000});
            }
            return cursor;
        }
    }
}
