/*
 * Drives the video player through the app's screens with ClipVideoDevice's files, MediaStore and
 * speed-keeping MediaPlayer shadow. A list is opened from a catalogue entry and a row is tapped.
 * The intent that tap starts is launched as Activity_Video, and the player's MediaPlayer data
 * source is compared with the expected file. Stepping, speed, play mode and the end of playback
 * are driven by clicks or clock advances followed by looper idling, so the posted work has run
 * before each check. The history and favourites checks read the intent a tap starts without
 * launching it.
 */
package com.mj.videoclip;

import static com.yl.frame.Launch.await;
import static com.mj.videoclip.ClipVideoDevice.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.main.activity.favorite.Activity_Favorite;
import com.mj.videoclip.main.activity.favorite.Fragment_Video;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipVideoDevice.SpeedMediaPlayer.class)
public class ClipPlayerTest {

    @Before
    public void setUp() {
        // Runs before each test and empties the media list, so each test's MediaStore lists only
        // the videos that test makes.
        ClipVideoDevice.setUp();
    }

    @Test
    public void playsTheListStepsAndChangesSpeedAndMode() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        File b = ClipVideoDevice.video("b.mp4");
        android.app.Activity scan = Launch.start(Launch.fromCatalogue(1000));
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        // Rows are clicked only once the adapter lists both videos from the device's MediaStore.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The first row, b, renamed to c stays in the playlist
        ClipVideoDevice.clickChild(list, 0, R.id.iv_more_h);
        ClipVideoDevice.clickChild(list, 0, R.id.ll_update_name);
        // Types c into the rename dialog's input, then taps 确定.
        ClipVideoDevice.confirm("c");
        File c = new File(b.getParent(), "c.mp4");
        // The renamed file has a new path, and the shadows only hold metadata registered under b's
        // path, so c is described before the player opens it.
        ClipVideoDevice.describe(c.getPath());
        ClipVideoDevice.clickChild(list, 0, R.id.rl_video);
        Activity_Video player = Launch.start(Launch.started(scan));
        VideoView view = player.findViewById(R.id.player);
        // The shadow player was given a preparation delay of 0 in describe, so idling once is
        // enough for it to reach the playing state.
        ShadowLooper.idleMainLooper();
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());
        assertTrue(plays(view, c));

        step(player, R.id.tv_vc_next);
        assertTrue(plays(view, a));
        // The playlist order is c then a. Stepping next from a, the last entry, does not move; it
        // only shows the current_last toast.
        step(player, R.id.tv_vc_next);
        assertEquals(player.getString(R.string.current_last), ShadowToast.getTextOfLatestToast());
        step(player, R.id.tv_vc_prev);
        assertTrue(plays(view, c));
        // Stepping back from c, the first entry, likewise only toasts, and playback is expected to
        // continue.
        step(player, R.id.tv_vc_prev);
        assertEquals(player.getString(R.string.current_first), ShadowToast.getTextOfLatestToast());
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());

        step(player, R.id.tv_vc_speed);
        // The sixth item of the speed dialog is expected to set 2.0. The delta of 0 demands the
        // exact value held by SpeedMediaPlayer.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(2.0f, ClipVideoDevice.player(view).getPlaybackParams().getSpeed(), 0);
        step(player, R.id.tv_vc_mode);
        // The second item of the mode dialog turns on looping on the MediaPlayer itself.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(ClipVideoDevice.player(view).isLooping());
    }

    @Test
    public void listLoopGoesOnAfterTheEntryPlayingAndWraps() throws Exception {
        ClipVideoDevice.video("x.mp4");
        ClipVideoDevice.video("y.mp4");
        ClipVideoDevice.video("z.mp4");
        android.app.Activity scan = Launch.start(Launch.fromCatalogue(1000));
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        ClipVideoDevice.clickChild(list, 0, R.id.rl_video);
        Activity_Video player = Launch.start(Launch.started(scan));
        VideoView view = player.findViewById(R.id.player);
        ShadowLooper.idleMainLooper();
        List<File> entries = new ArrayList<>();
        // The expected order comes from the playlist the player was handed, not from the creation
        // order x, y, z, so the checks hold however the list sorts the files.
        for (VideoInfo info : Constant.videoInfolist) {
            entries.add(new File(info.getPath()));
        }
        // The third entry reports no width, height or duration
        ShadowMediaMetadataRetriever.reset();
        ClipVideoDevice.describe(entries.get(0).getPath());
        ClipVideoDevice.describe(entries.get(1).getPath());
        step(player, R.id.tv_vc_mode);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        // In list loop the entry after the one playing comes next, after the last the first
        step(player, R.id.tv_vc_next);
        assertTrue(plays(view, entries.get(1)));
        // Letting the second entry's 3 s run out is what moves playback on, with no click.
        end();
        assertTrue(plays(view, entries.get(2)));
        // A click on tv_vc_small in between must not stop the list loop: the next end still wraps
        // from the last entry to the first.
        step(player, R.id.tv_vc_small);
        end();
        assertTrue(plays(view, entries.get(0)));
        // 上一个 on the first entry stays on it
        step(player, R.id.tv_vc_prev);
        // Completion after the unmoved 上一个 lands on entry 1, which shows the position stayed on
        // entry 0.
        end();
        assertTrue(plays(view, entries.get(1)));
    }

    @Test
    public void historyListsWhatWasPlayed() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        android.app.Activity twoLines = Launch.start(Launch.fromCatalogue(1023));
        RecyclerView list = twoLines.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Launch.clickRow(list, 0);
        // Only the tap's intent is read here; the player is not launched.
        assertEquals(a.getPath(), Launch.started(twoLines).getStringExtra("file_path"));

        android.app.Activity history = Launch.start(Launch.fromCatalogue(1024));
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The history screen already holds one row, for the video tapped on the list above.
        assertEquals(1, rows.getAdapter().getItemCount());
        Launch.clickRow(rows, 0);
        assertTrue(Launch.texts(rows).contains("a"));
        Intent play = Launch.started(history);
        assertEquals(Activity_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(a.getPath(), play.getStringExtra("file_path"));
    }

    @Test
    public void aVideoTappedBelowAndroid8OpensThePlayerFromTwoColumnsAndTheFavourites() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        // A favourites row for a, so the favourites screen below has one video to list.
        MyApplication.getInstance().getDaoSession().getFavoriteVideoDao().insert(new FavoriteVideo(null, "video", "a",
                a.getPath(), a.getPath(), a.getName(), "video/mp4", "3000", "0", String.valueOf(a.length())));
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 25 (Android 7.1), below Android 8. The finally block restores the real
        // value, so later tests in the same run see the original SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            android.app.Activity twoColumns = Launch.start(Launch.fromCatalogue(1043));
            RecyclerView list = twoColumns.findViewById(R.id.recycler_view);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // The two-column list is laid out so that row 0 has a view to click.
            ClipVideoDevice.layout(list);
            Launch.clickRow(list, 0);
            Activity_Video player = Launch.start(Launch.started(twoColumns));
            VideoView view = player.findViewById(R.id.player);
            ShadowLooper.idleMainLooper();
            assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());
            assertTrue(plays(view, a));

            Activity_Favorite favourites = Launch.start(Launch.fromCatalogue(1008));
            // The list of the video tab; its row 0 is the favourite inserted above.
            RecyclerView videos = ClipMusic.tab(favourites, R.id.tv_tab_video, Fragment_Video.class);
            Launch.row(videos, 0).findViewById(R.id.rl_video).performClick();
            assertEquals(a.getPath(), Launch.started(favourites).getStringExtra("file_path"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Clicks, then runs the main looper until idle, so dialogs, toasts and a switched data source
     * are in place when checked.
     */
    private static void step(Activity_Video player, int id) {
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The 3 s video playing now comes to its end. */
    private static void end() {
        // Advances the main looper clock by 3 s, the duration describe gives every file, so the
        // shadow player reaches completion and the app's completion handling runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
