/*
 * Picks a 4 s mp3 in the chooser opened by catalogue entry 2047, which passes its path as the
 * "bean" extra to Activity_Audio_Cut_Time. There the test drags the bar's two heads with synthetic
 * touch events and confirms the dialog. It then waits for the output in audio folder 1 and checks
 * its length with ffprobe through CutDevice.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.videocut.cut.activity.Activity_Audio_Cut_Time;
import com.yl.videocut.utils.CutFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Audio time cut: the bar's heads at 25 and 75 of a 4 s mp3 give a 2 s mp3. */
@RunWith(RobolectricTestRunner.class)
public class CutAudioCutTimeTest {

    @Test
    public void cutsTheChosenPartOfAnAudio() {
        CutDevice.setUp();
        File song = CutDevice.audio("song.mp3", 4);
        Activity chooser = Launch.start(Launch.fromCatalogue(2047));
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The chooser's list has no adapter until its loading is done, so it is awaited before row
        // 0 is read.
        Launch.await(() -> list.getAdapter() != null);
        Launch.row(list, 0).findViewById(R.id.iv_choose).performClick();
        chooser.findViewById(R.id.tv_right).performClick();
        Intent intent = Launch.started(chooser);
        // The chooser hands on the chosen file as a plain path string, not as an object.
        assertEquals(song.getPath(), intent.getStringExtra("bean"));

        Activity_Audio_Cut_Time cut = Launch.start(intent);
        View bar = cut.findViewById(R.id.bar);
        // Each head is taken to have a 10 dp radius, so the track runs from the left padding plus
        // r to the width minus the right padding minus r. For example, with density 1, no padding
        // and a 300 px bar, left is 10 and width is 280.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + r, width = bar.getWidth() - bar.getPaddingRight() - r - left;
        // The left head moves from the track's start a quarter in (10 to 80 in that example), and
        // the right head moves from the end to three quarters (290 to 220), leaving half of the 4
        // s.
        drag(bar, left, left + width / 4);
        drag(bar, left + width, left + width * 3 / 4);
        cut.findViewById(R.id.tv_right).performClick();
        // The cut screen's tv_right opens a confirmation dialog, and that dialog's tv_right starts
        // the job; awaitJob then waits on audio folder 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        File out = CutDevice.awaitJob(new File(CutFileUtil.getAppNamePath(cut, 1)));
        assertEquals(2.0, CutDevice.duration(out), 0.1);
    }

    private static void drag(View bar, float from, float to) {
        // All three events share one time and the bar's vertical centre, and only x changes, so
        // the bar sees one press, one move and one release.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
        // Runs what the release queued before the next drag or the save.
        ShadowLooper.idleMainLooper();
    }
}
