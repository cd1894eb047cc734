/*
 * Runs each video tool end to end. CutDevice makes real files with ffmpeg and lists them through
 * the MediaStore provider. Each test drives a home tile or catalogue entry, the picker and the
 * tool screen, waits for the runner dialog, and checks the written file with ffprobe or a
 * brightness sample. pickAndConfirm returns the picker so the tool's intent can be read off it.
 * portrait puts a rotation tag both in the file and in the metadata shadow.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mj.videoclip.utils.WyFileUtil;
import com.yl.frame.Launch;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.main.Cut_Activity_Main;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.works.activity.Cut_Activity_VideoSacn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Each 剪辑 tool run from its entry on a video made by ffmpeg, checked on the file it writes. */
@RunWith(RobolectricTestRunner.class)
public class CutToolsTest {

    private File works;

    @Before
    public void setUp() {
        CutDevice.setUp();
        // The video works folder (kind 0). Most tools write here, and awaitJob takes the newest
        // file in it.
        works = new File(CutFileUtil.getAppNamePath(Launch.context(), 0));
    }

    /** Opens the picker of a catalogue entry, chooses the first video and confirms. */
    private Cut_Activity_PhotoScan pickAndConfirm(int catalogueId) {
        Cut_Activity_PhotoScan picker = Launch.start(Launch.fromCatalogue(catalogueId));
        CutDevice.pick(picker, 0);
        picker.findViewById(R.id.tv_start).performClick();
        return picker;
    }

    /** Tags the video to turn a quarter, as a phone stores a portrait video, and has the device report the turn. */
    private static void portrait(File video) {
        File tagged = new File(video.getParent(), "tagged.mp4");
        // Copies the streams unchanged and only adds the rotate tag, so the stored pixels stay
        // 320x240.
        CutDevice.run("ffmpeg", "-v", "error", "-i", video.getPath(), "-c", "copy", "-metadata:s:v", "rotate=90", tagged.getPath());
        // The tagged copy takes the original's path, which the provider and the shadows already
        // know.
        assertTrue(tagged.renameTo(video));
        // describe registered no rotation, so it is added here to match the tag.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
    }

    @Test
    public void joinTwoVideosFromHomeTileAndSeeItInWorks() {
        File a = CutDevice.video("a.mp4");
        File b = CutDevice.video("b.mp4");
        // b now shows upright as 240x320 while a stays landscape, so the join has to settle on one
        // frame size.
        portrait(b);
        Cut_Activity_Main main = Launch.launcher(Cut_Activity_Main.class);
        main.findViewById(R.id.rl_v1).performClick();
        Cut_Activity_PhotoScan picker = Launch.start(Launch.started(main));
        CutDevice.pick(picker, 0, 1);
        picker.findViewById(R.id.tv_start).performClick();
        File out = CutDevice.awaitJob(works);
        // Two inputs of about 2 s each, with 0.3 s allowed across both pieces.
        assertEquals(CutDevice.duration(a) + CutDevice.duration(b), CutDevice.duration(out), 0.3);
        // The first chosen video (b, listed first), upright, sets the size
        assertEquals("240,320", CutFlow.size(out));

        // The new file is described so the works list can read its length as it would for a device
        // file.
        CutDevice.describe(out);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_works).performClick();
        // The runner's works link starts from the picker, so the works screen's intent is read off
        // the picker.
        Cut_Activity_VideoSacn list = Launch.start(Launch.started(picker));
        assertTrue(Launch.texts(list.findViewById(R.id.recycler_view)).contains(out.getName()));
    }

    @Test
    public void timeCutFromHomeTileShortensTheVideo() {
        File in = CutDevice.video("a.mp4");
        Cut_Activity_Main main = Launch.launcher(Cut_Activity_Main.class);
        main.findViewById(R.id.rl_v3).performClick();
        Cut_Activity_PhotoScan picker = Launch.start(Launch.started(main));
        CutDevice.pick(picker, 0);
        picker.findViewById(R.id.tv_start).performClick();
        Activity cut = Launch.start(Launch.started(picker));
        View bar = cut.findViewById(R.id.bar);
        long t = SystemClock.uptimeMillis();
        // Presses at the bar's right edge, drags to three quarters of its width and lifts, all
        // with one timestamp. y = 10 only has to fall inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, 10, 0));
        cut.findViewById(R.id.tv_right).performClick();
        // Confirms the dialog the tool shows before it starts the job.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // This tool's output folder comes from WyFileUtil rather than CutFileUtil.
        File out = CutDevice.awaitJob(new File(WyFileUtil.getAppNamePath(cut)));
        // Fractions of a second count: three quarters of the 2 s video is 1.5 s
        assertEquals(CutDevice.duration(in) * 0.75, CutDevice.duration(out), 0.2);
    }

    @Test
    public void confirmingNothingAsksForAVideo() {
        CutDevice.video("a.mp4");
        Cut_Activity_PhotoScan picker = Launch.start(Launch.fromCatalogue(2012));
        // With no positions, pick only waits for the scan and idles the looper.
        CutDevice.pick(picker);
        GridView grid = picker.findViewById(R.id.main_grid);
        // The first cell's thumbnail must have been laid out with a real height.
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_photo).getHeight() > 0);
        picker.findViewById(R.id.tv_start).performClick();
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mirrorFlipsTheFrames() {
        File in = CutDevice.video("a.mp4");
        pickAndConfirm(2012);
        File out = CutDevice.awaitJob(works);
        // The made video's white box fills the left half (x 0 to 160 of 320). brightness averages
        // the cropped half down to one gray byte, so a threshold of 128 tells a white half from a
        // black one despite the noise.
        assertTrue(CutDevice.brightness(in, "crop=iw/2:ih:0:0") > 128);
        // After the flip the left half is dark and the right half is white.
        assertTrue(CutDevice.brightness(out, "crop=iw/2:ih:0:0") < 128);
        assertTrue(CutDevice.brightness(out, "crop=iw/2:ih:iw/2:0") > 128);
    }

    @Test
    public void compressLowersTheBitrateOfAPortraitVideo() {
        File in = CutDevice.video("a.mp4");
        portrait(in);
        Activity compress = Launch.start(Launch.started(pickAndConfirm(2006)));
        compress.findViewById(R.id.iv_save).performClick();
        File out = CutDevice.awaitJob(works);
        // The input was made at 4 Mbit/s, and the output's format bit rate must be under half the
        // input's.
        assertTrue(Long.parseLong(CutDevice.probe(out, "format=bit_rate")) < Long.parseLong(CutDevice.probe(in, "format=bit_rate")) / 2);
        // The output is 240 wide and 320 high, so the quarter turn shows in the stored frame size.
        assertEquals("240,320", CutFlow.size(out));
    }

    @Test
    public void aJobThatReportsNoProgressKeepsItsOutput() {
        // A live recording's mkv gives no length, so ffmpeg's progress stays at 0 until the job ends
        File in = CutDevice.video("a.mkv");
        File live = new File(in.getParent(), "live.mkv");
        // The live copy then takes a.mkv's path, which the provider and the shadows already know
        // from CutDevice.video.
        CutDevice.run("ffmpeg", "-v", "error", "-i", in.getPath(), "-c", "copy", "-live", "1", live.getPath());
        assertTrue(live.renameTo(in));
        Launch.start(Launch.started(pickAndConfirm(2006))).findViewById(R.id.iv_save).performClick();
        File out = CutDevice.awaitJob(works);
        // Runs 20 s of delayed main-thread work after the job ends. Any later step that would
        // remove the output or change the dialog text gets its chance to run before the checks.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(out.exists());
        assertTrue(CutDevice.content().contains("完成"));
    }

    @Test
    public void aJobWithoutATypeClosesItsDialogAtTheWorksLink() {
        Cut_Activity_Main main = Launch.launcher(Cut_Activity_Main.class);
        File out = new File(works, "tone.mp3");
        // Starts the runner directly with a 1 s tone command and a subscriber bound to main.
        // tone.mp3 lands in the video works folder, so awaitJob finds it as the newest file.
        FlotWindowUtils.openProgress(new String[]{"ffmpeg", "-f", "lavfi", "-i", "sine=d=1", out.getPath()}, new CutRxFFmpegSubscriber(main));
        CutDevice.awaitJob(works);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_works).performClick();
        // The works link must close the dialog and start no activity from main.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Launch.started(main));
    }

    @Test
    public void speedTwiceHalvesTheLength() {
        File in = CutDevice.video("a.mp4");
        Activity speed = Launch.start(Launch.started(pickAndConfirm(2005)));
        // The tool screen must show its title text before a speed is chosen.
        assertTrue(Launch.texts(speed.getWindow().getDecorView()).contains("视频变速"));
        // tv4 is the choice that the check below expects to halve the length.
        speed.findViewById(R.id.tv4).performClick();
        speed.findViewById(R.id.iv_save).performClick();
        File out = CutDevice.awaitJob(works);
        // 2 s at the chosen speed should give about 1 s, within 0.2 s.
        assertEquals(CutDevice.duration(in) / 2, CutDevice.duration(out), 0.2);
    }

    @Test
    public void formatConvertWritesTheChosenContainer() {
        CutDevice.video("a.mp4");
        Activity change = Launch.start(Launch.started(pickAndConfirm(2049)));
        change.findViewById(R.id.tv_format).performClick();
        // The format dialog's entries are found by their text.
        CutDevice.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "mov");
        change.findViewById(R.id.tv_save).performClick();
        File out = CutDevice.awaitJob(works);
        assertTrue(out.getName().endsWith(".mov"));
        // Both the file's extension and ffprobe's container name must name mov.
        assertTrue(CutDevice.probe(out, "format=format_name").contains("mov"));
    }
}
