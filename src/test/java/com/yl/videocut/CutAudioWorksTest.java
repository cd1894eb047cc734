/*
 * Fills audio folder 1 with two 4 s mp3 files and opens catalogue entry 2017, which lists them.
 * Tapping row 0 passes the row's bean and the whole list to CutActivity_Audio. The test then
 * drives pause, next, previous and a seek through the player's controls, and counts the threads
 * that follow the player. Finally, after the screen is destroyed, it deletes the older file
 * through its row.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.music.CutAudioBean;
import com.yl.videocut.works.activity.CutActivity_Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/** Audio works: lists the audio folder, plays a tapped file with previous/next/pause/seek, deletes a row. */
@RunWith(RobolectricTestRunner.class)
public class CutAudioWorksTest {

    @Test
    public void listsPlaysAndDeletesAudioWorks() throws Exception {
        CutDevice.setUp();
        File dir = new File(CutFileUtil.getAppNamePath(Launch.context(), 1));
        File older = CutDevice.audio(new File(dir, "1.mp3"), 4), newer = CutDevice.audio(new File(dir, "2.mp3"), 4);
        // The older file is dated a minute before the newer one, so a newest-first list shows
        // 2.mp3 at row 0 and 1.mp3 at row 1.
        older.setLastModified(newer.lastModified() - 60000);

        Activity works = Launch.start(Launch.fromCatalogue(2017));
        RecyclerView list = works.findViewById(R.id.recycler_view);
        // No wait is used here, so both rows must already be listed once start returns.
        assertEquals(2, list.getAdapter().getItemCount());

        Launch.clickRow(list, 0);
        Intent intent = Launch.started(works);
        assertEquals(newer.getPath(), ((CutAudioBean) intent.getSerializableExtra("bean")).getPath());
        assertEquals(2, ((List<?>) intent.getSerializableExtra("listbean")).size());
        // Kept as a controller, not just the activity, so the screen can later be driven through
        // pause, stop and destroy.
        ActivityController<CutActivity_Audio> screen = CutFlow.start(intent);
        CutActivity_Audio player = screen.get();
        VideoView engine = player.findViewById(R.id.player);
        TextView name = player.findViewById(R.id.tv_name);
        Launch.await(engine::isPlaying);
        assertEquals("2.mp3", name.getText().toString());

        // iv_start toggles playback; the player was playing, so this tap pauses it.
        player.findViewById(R.id.iv_start).performClick();
        assertFalse(engine.isPlaying());
        // Next goes from 2.mp3 to 1.mp3 and playback resumes without a start tap; iv_up then
        // returns to 2.mp3.
        player.findViewById(R.id.iv_next).performClick();
        Launch.await(engine::isPlaying);
        assertEquals("1.mp3", name.getText().toString());
        player.findViewById(R.id.iv_up).performClick();
        Launch.await(engine::isPlaying);
        assertEquals("2.mp3", name.getText().toString());
        // However often the state changed, one thread follows the player
        Launch.await(() -> progressThreads() == 1);

        SeekBar bar = player.findViewById(R.id.seek_bar);
        drag(bar, MotionEvent.ACTION_UP);
        // The thumb is released at half the bar, so the position must lie within a tenth of the
        // duration around its half; for 4000 ms that is 2000 ± 400.
        assertEquals(engine.getDuration() / 2, engine.getCurrentPosition(), engine.getDuration() / 10);
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the screen must end the thread that follows the player,
        // so the count is awaited down to zero.
        Launch.await(() -> progressThreads() == 0);

        // Row 1 is the older file; its delete icon asks for confirmation, and the dialog's
        // tv_right must remove both the file and the row.
        Launch.row(list, 1).findViewById(R.id.iv_file_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertFalse(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The running threads that follow the player's position. */
    private static long progressThreads() {
        // Scans every live thread's stack, and a thread counts once if any frame's class name
        // starts with CutActivity_Audio's name plus "$", that is, a nested or anonymous class of
        // that activity.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(CutActivity_Audio.class.getName() + "$"))).count();
    }

    /** Drags the bar from a quarter to the middle, then ends with the given action. */
    private static void drag(SeekBar bar, int end) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        Thread.sleep(100);
        // The end action is a parameter, so the same drag can finish with ACTION_UP or another
        // action; x stays at half the width, so the release lands at the middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, end, bar.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
