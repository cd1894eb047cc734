/*
 * Runs each video tool of the 视频裁剪 tab end to end. Home opens the tab, the tool's button opens the
 * picker, and the first video opens the tool. A setting is then chosen, and the runner's dialog is
 * watched until it reports completion or failure. The output is the newest .mp4 in the tool's
 * folder, measured with ClipDevice.probe for duration, bitrate or frame size and compared with the
 * input. The helpers are static and package-visible, so other tests in the package can call them.
 */
package com.mj.videoclip;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mj.videoclip.main.activity.VideoClip_Activity_Main;
import com.mj.videoclip.utils.WyFileUtil;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClipToolsTest {

    @Before
    public void setUp() {
        // Each test starts from a freshly set up device.
        ClipDevice.setUp();
    }

    /** Home → 视频裁剪 tab → the tool's button → picker → the first video → the tool's screen. */
    static Activity openTool(int button) {
        VideoClip_Activity_Main home = Launch.launcher(VideoClip_Activity_Main.class);
        home.findViewById(R.id.tv_tab_cut).performClick();
        // The tool's button is looked for only after the tab is shown, so the picker is not opened
        // before the button exists.
        Launch.await(() -> home.findViewById(button) != null);
        GridView grid = PickerTest.openPicker(home, button);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The picker is the grid's context; the intent its tap started is launched as the tool.
        Activity tool = Launch.start(Launch.started((Activity) grid.getContext()));
        Launch.await(() -> true);
        return tool;
    }

    /** Confirms the tool's dialog and waits for the runner's dialog to report the finished output. */
    static File confirmAndWait(Activity tool, String done) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        awaitDone(done);
        return ClipDevice.newest(WyFileUtil.getAppNamePath(tool), ".mp4");
    }

    static void awaitDone(String done) {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The wait ends on either 完成 (done) or 失败 (failed). A failing run therefore ends the wait
        // too, and the assertEquals below shows its message instead of the test hanging.
        Launch.await(() -> content.getText().toString().contains("完成") || content.getText().toString().contains("失败"));
        assertEquals(done, content.getText().toString());
    }

    /** Drags the right head of the range bar to the given fraction of its width. */
    static void dragRightHead(View bar, float to) {
        long t = SystemClock.uptimeMillis();
        // Pressing at width - 1 hits the right edge, where the right head sits. The move then
        // drags it to width × to, for example x = 500 on a 1000 px bar at 0.5, and the up releases
        // it at the same x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() * to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * to, 10, 0));
    }

    @Test
    public void timeCutKeepsTheChosenRange() {
        ClipDevice.video("in.mp4", 4);
        Activity tool = openTool(R.id.iv_videoclip_time);
        View bar = tool.findViewById(R.id.bar);
        // A 4 s input with the end pulled to half the bar keeps about 2 s. The 1.8 to 2.3 window
        // allows for rounding in the encoded file.
        dragRightHead(bar, 0.5f);
        tool.findViewById(R.id.tv_right).performClick();
        File out = confirmAndWait(tool, "裁剪完成，可以在本地视频查看");
        double seconds = Double.parseDouble(ClipDevice.probe(out, "format=duration"));
        assertTrue("duration " + seconds, seconds > 1.8 && seconds < 2.3);
    }

    @Test
    public void timeCutOfZeroLengthIsRefused() {
        ClipDevice.video("in.mp4", 2);
        Activity tool = openTool(R.id.iv_videoclip_time);
        // Dragging the right head to 0 leaves an empty range. The refusal must come before any
        // output is written, so no .mp4 appears in the folder.
        dragRightHead(tool.findViewById(R.id.bar), 0f);
        tool.findViewById(R.id.tv_right).performClick();
        assertEquals("视频长度不能为0！ ", ShadowToast.getTextOfLatestToast());
        assertNull(ClipDevice.newest(WyFileUtil.getAppNamePath(tool), ".mp4"));
    }

    @Test
    public void compressLowersTheBitrate() {
        // Noise that changes every frame, with a 4M target, keeps the input bitrate high, so
        // halving it is a reachable bar for the iv1 setting.
        File in = ClipDevice.video("in.mp4", 3, "-vf", "noise=alls=30:allf=t+u", "-b:v", "4M");
        Activity tool = openTool(R.id.iv_videoclip_zip);
        tool.findViewById(R.id.iv1).performClick();
        File out = confirmAndWait(tool, "压缩完成，可以在本地视频查看");
        long before = Long.parseLong(ClipDevice.probe(in, "stream=bit_rate"));
        long after = Long.parseLong(ClipDevice.probe(out, "stream=bit_rate"));
        // For example, an input at 4,000,000 bit/s passes only if the output is under 2,000,000.
        assertTrue(before + " -> " + after, after < before / 2);
    }

    @Test
    public void compressKeepsAnUprightVideoUpright() {
        // The output must be 240 wide by 320 high; probe gives the width and height on separate
        // lines.
        ClipDevice.rotate(ClipDevice.video("in.mp4", 1));
        Activity tool = openTool(R.id.iv_videoclip_zip);
        tool.findViewById(R.id.iv2).performClick();
        File out = confirmAndWait(tool, "压缩完成，可以在本地视频查看");
        assertEquals("240\n320", ClipDevice.probe(out, "stream=width,height"));
    }

    @Test
    public void speedChangeShortensTheVideo() {
        ClipDevice.video("in.mp4", 4);
        Activity tool = openTool(R.id.iv_videoclip_pts);
        tool.findViewById(R.id.tv4).performClick();
        tool.findViewById(R.id.iv_save).performClick();
        awaitDone("变速完成，可以在我的作品库查看");
        // The speed tool's output is looked up in CutFileUtil's folder with argument 0, not in
        // WyFileUtil's.
        File out = ClipDevice.newest(CutFileUtil.getAppNamePath(tool, 0), ".mp4");
        double seconds = Double.parseDouble(ClipDevice.probe(out, "format=duration"));
        // A 4 s input ending near 2 s shows the tv4 choice halves the duration.
        assertTrue("duration " + seconds, seconds > 1.8 && seconds < 2.3);
    }
}
