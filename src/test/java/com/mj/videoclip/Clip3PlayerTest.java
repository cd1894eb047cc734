package com.mj.videoclip;

import static com.yl.frame.Launch.await;
import static com.mj.videoclip.Clip3Device.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.video.activity.Activity_Video;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Clip3Device.SpeedMediaPlayer.class)
public class Clip3PlayerTest {

    @Before
    public void setUp() {
        Clip3Device.setUp();
    }

    @Test
    public void playsTheListStepsAndChangesSpeedAndMode() throws Exception {
        File a = Clip3Device.video("a.mp4");
        File b = Clip3Device.video("b.mp4");
        android.app.Activity scan = Launch.start(Launch.fromCatalogue(1000));
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The first row, b, renamed to c stays in the playlist
        Clip3Device.clickChild(list, 0, R.id.iv_more_h);
        Clip3Device.clickChild(list, 0, R.id.ll_update_name);
        Clip3Device.confirm("c");
        File c = new File(b.getParent(), "c.mp4");
        Clip3Device.describe(c.getPath());
        Clip3Device.clickChild(list, 0, R.id.rl_video);
        Activity_Video player = Launch.start(Launch.started(scan));
        VideoView view = player.findViewById(R.id.player);
        ShadowLooper.idleMainLooper();
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());
        assertTrue(plays(view, c));

        step(player, R.id.tv_vc_next);
        assertTrue(plays(view, a));
        step(player, R.id.tv_vc_next);
        assertEquals(player.getString(R.string.current_last), ShadowToast.getTextOfLatestToast());
        step(player, R.id.tv_vc_prev);
        assertTrue(plays(view, c));
        step(player, R.id.tv_vc_prev);
        assertEquals(player.getString(R.string.current_first), ShadowToast.getTextOfLatestToast());
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());

        step(player, R.id.tv_vc_speed);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(2.0f, Clip3Device.player(view).getPlaybackParams().getSpeed(), 0);
        step(player, R.id.tv_vc_mode);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(Clip3Device.player(view).isLooping());
    }

    @Test
    public void historyListsWhatWasPlayed() throws Exception {
        File a = Clip3Device.video("a.mp4");
        android.app.Activity twoLines = Launch.start(Launch.fromCatalogue(1023));
        RecyclerView list = twoLines.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Launch.clickRow(list, 0);
        assertEquals(a.getPath(), Launch.started(twoLines).getStringExtra("file_path"));

        android.app.Activity history = Launch.start(Launch.fromCatalogue(1024));
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        Launch.clickRow(rows, 0);
        assertTrue(Launch.texts(rows).contains("a"));
        Intent play = Launch.started(history);
        assertEquals(Activity_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(a.getPath(), play.getStringExtra("file_path"));
    }

    private static void step(Activity_Video player, int id) {
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
