/*
 * Runs each cut tool from its catalogue entry through CutFlow and checks the saved file with
 * ffmpeg and ffprobe run by CutDevice. Before each test, setUp gives the device an in.mp4. Tests
 * that need other input clear CutDevice.media and add files made by media. Pickers opened by a
 * tool are built from the tool's recorded request, and CutFlow.back hands their outcome to the
 * tool before it saves.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.videocut.cut.activity.Activity_Cut_Sizing;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.music.Cut_Activity_ChooseAudio;
import com.yl.vlibrary.ad.view.CustomCancelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each 剪辑 tool from its catalogue entry through the picker to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class CutCatalogueToolsTest {

    /**
     * The input made in setUp for each test; the watermark test measures it and the picture-works
     * test copies it.
     */
    private File video;

    @Before
    public void setUp() {
        CutDevice.setUp();
        video = CutDevice.video("in.mp4");
    }

    /** A file made by ffmpeg from the given inputs and options, in the device's DCIM folder. */
    private static File media(String name, String... ffmpegArgs) {
        // The file goes under DCIM on external storage; -y overwrites an existing file, -v error
        // keeps ffmpeg quiet, and the output path is added after the caller's inputs and options.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(ffmpegArgs));
        cmd.add(file.getPath());
        // run only executes the command, so callers still add the returned file to CutDevice.media
        // themselves.
        CutDevice.run(cmd.toArray(new String[0]));
        return file;
    }

    @Test
    public void sizingCropsTheAreaChosenOnTheFirstFrame() {
        // Registers a 320x240 frame at time 0 for the video's path, so the shadow
        // MediaMetadataRetriever can give the sizing screen a first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        Activity tool = CutFlow.open(2002).get();
        assertTrue(tool instanceof Activity_Cut_Sizing);
        File out = CutFlow.save(tool, 0);
        String[] size = CutFlow.size(out).split(",");
        // Both sides must end below the frame's 320x240; size returns "width,height", for example
        // "200,150".
        assertTrue(CutFlow.size(out), Integer.parseInt(size[0]) < 320 && Integer.parseInt(size[1]) < 240);
        CutFlow.inWorks(tool, out);
    }

    @Test
    public void gainAudioSavesTheSoundOnly() {
        Activity tool = CutFlow.open(2004).get();
        // Gain audio saves with index 1, the same index the audio works test passes to
        // getAppNamePath for its folder.
        File out = CutFlow.save(tool, 1);
        assertEquals("audio", CutDevice.probe(out, "stream=codec_type"));
        // The input lasts about 2 s, so the extracted sound must too, within 0.2 s.
        assertEquals(2.0, CutDevice.duration(out), 0.2);
        assertTrue(CutFlow.works(tool).contains(out.getPath()));
    }

    @Test
    public void gainAudioRefusesAVideoWithoutSound() {
        CutDevice.media.clear();
        // A 2 s test pattern encoded with libx264 and given no audio input, so the file has a
        // video stream only.
        File mute = media("mute.mp4", "-f", "lavfi", "-i", "testsrc=s=320x240:d=2", "-c:v", "libx264");
        CutDevice.media.add(mute);
        CutDevice.describe(mute);
        Activity tool = CutFlow.open(2004).get();
        tool.findViewById(R.id.iv_save).performClick();
        // Saving must stop at the toast, and the latest dialog must not be a CustomCancelDialog.
        assertEquals("该视频没有音频", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomCancelDialog);
    }

    @Test
    public void gainVideoDropsTheSound() {
        Activity tool = CutFlow.open(2014).get();
        File out = CutFlow.save(tool, 0);
        assertEquals("video", CutDevice.probe(out, "stream=codec_type"));
        CutFlow.inWorks(tool, out);
    }

    @Test
    public void photo2VideoLastsTheChosenLength() {
        CutDevice.media.clear();
        CutDevice.media.add(media("p.png", "-f", "lavfi", "-i", "testsrc=s=640x480,noise=alls=60", "-frames:v", "1"));
        Activity tool = CutFlow.open(2007).get();
        // tv2 chooses the length; the video made from the picture must last 5 s and keep its
        // 640x480 size.
        tool.findViewById(R.id.tv2).performClick();
        File out = CutFlow.save(tool, 0);
        assertEquals(5.0, CutDevice.duration(out), 0.1);
        assertEquals("640,480", CutFlow.size(out));
        CutFlow.inWorks(tool, out);
    }

    @Test
    public void video2GifMakesAGifListedInThePictureWorks() {
        Activity tool = CutFlow.open(2015).get();
        File out = CutFlow.save(tool, 0);
        // The output is judged by its stream's codec, not by its file name.
        assertEquals("gif", CutDevice.probe(out, "stream=codec_name"));
        // A GIF counts as a picture work, so works must list its path.
        assertTrue(CutFlow.works(tool).contains(out.getPath()));
    }

    @Test
    public void watermarkLaysThePickedPictureOverTheVideo() {
        ActivityController<Activity> tool = CutFlow.open(2013);
        // tv_choose only records a request for the picture picker, with the type
        // "choose_photo_watermark".
        tool.get().findViewById(R.id.tv_choose).performClick();
        Intent request = Launch.started(tool.get());
        assertEquals("choose_photo_watermark", request.getStringExtra("type"));
        // The media list is replaced just before the picker starts, so the picker is given the red
        // 64x64 square alone.
        CutDevice.media.clear();
        CutDevice.media.add(media("red.png", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1"));
        ActivityController<Cut_Activity_PhotoScan> picker = CutFlow.start(request);
        // Cell 0 is checked and tv_start confirms it; CutFlow.back then hands the picker's outcome
        // to the tool for that request.
        CutDevice.pick(picker.get(), 0);
        picker.get().findViewById(R.id.tv_start).performClick();
        CutFlow.back(tool, request, picker);

        File out = CutFlow.save(tool.get(), 0);
        // The red picture darkens the white left half of the video where it lies
        assertTrue(CutDevice.brightness(video, "crop=16:16:30:30") > 200);
        assertTrue(CutDevice.brightness(out, "crop=16:16:30:30") < 120);
        assertTrue(CutDevice.brightness(out, "crop=16:16:30:150") > 200);
        CutFlow.inWorks(tool.get(), out);
    }

    @Test
    public void bgAudioPutsThePickedAudioUnderTheVideo() {
        ActivityController<Activity> tool = CutFlow.open(2010);
        tool.get().findViewById(R.id.tv_choose).performClick();
        Intent request = Launch.started(tool.get());
        assertEquals(Cut_Activity_ChooseAudio.class.getName(), request.getComponent().getClassName());
        assertEquals("choose_bg_audio", request.getStringExtra("type"));
        // A stereo 22050 Hz song of 1 s (the video's own sound is mono 44100 Hz), which repeats under the 2 s video
        CutDevice.media.add(media("song.mp3", "-f", "lavfi", "-i", "sine=f=440:d=1:sample_rate=22050", "-ac", "2"));
        ActivityController<Cut_Activity_ChooseAudio> picker = CutFlow.start(request);
        RecyclerView list = picker.get().findViewById(R.id.recycler_view);
        // The picker's list must hold exactly the one song before row 0 is tapped.
        Launch.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Launch.clickRow(list, 0);
        CutFlow.back(tool, request, picker);
        assertEquals("song.mp3", ((TextView) tool.get().findViewById(R.id.tv_audio_name)).getText().toString());

        File out = CutFlow.save(tool.get(), 0);
        // ffprobe prints the audio stream's sample rate and channel count one per line without
        // keys, so "22050\n2" shows the output took the song's format, not the video's.
        assertEquals("22050\n2", CutDevice.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=sample_rate,channels", "-of", "default=nw=1:nk=1", out.getPath()).trim());
        // A length of 2 s shows the output is not cut short to the 1 s song.
        assertEquals(2.0, CutDevice.duration(out), 0.2);
        CutFlow.inWorks(tool.get(), out);
    }

    @Test
    public void rotationTurnsAQuarter() {
        Activity tool = CutFlow.open(2009).get();
        // One right turn swaps the sides, so 320x240 becomes "240,320".
        tool.findViewById(R.id.tv_rotate_right).performClick();
        File out = CutFlow.save(tool, 0);
        assertEquals("240,320", CutFlow.size(out));
        CutFlow.inWorks(tool, out);
    }

    @Test
    public void upendPlaysTheFramesBackwards() {
        CutDevice.media.clear();
        // A 2 s clip at 25 fps whose luma is 40+80T, 40 at the first frame and about 197 at the
        // last (T 1.96). Time-varying noise is added, plus an aac sine cut to the same length by
        // -shortest.
        File ramp = media("ramp.mp4", "-f", "lavfi", "-i",
                "color=black:s=320x240:r=25:d=2,geq=lum='40+T*80':cb=128:cr=128,noise=alls=20:allf=t",
                "-f", "lavfi", "-i", "sine=d=2", "-c:v", "libx264", "-b:v", "4M", "-c:a", "aac", "-shortest");
        CutDevice.media.add(ramp);
        CutDevice.describe(ramp);
        Activity tool = CutFlow.open(2011).get();
        File out = CutFlow.save(tool, 0);
        // The output's first frame is the input's last, and its last the input's first
        assertEquals(CutDevice.brightness(ramp, "reverse"), CutDevice.brightness(out, "null"), 6);
        assertEquals(CutDevice.brightness(ramp, "null"), CutDevice.brightness(out, "reverse"), 6);
        CutFlow.inWorks(tool, out);
    }

    @Test
    public void pictureWorksListGifsAndPicturesNewestFirst() {
        // Folder 0 gets a png, a gif and a copy of the mp4, and only the two pictures may be
        // listed.
        File dir = new File(CutFileUtil.getAppNamePath(Launch.context(), 0));
        File png = new File(dir, "1.png");
        File gif = new File(dir, "2.gif");
        CutDevice.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=64x64:d=1", "-frames:v", "1", png.getPath());
        CutDevice.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=64x64:d=1:r=5", gif.getPath());
        CutDevice.run("cp", video.getPath(), new File(dir, "3.mp4").getPath());
        // The png's modification time is set 1000000 ms after the epoch, so the gif is newer and
        // comes first.
        png.setLastModified(1000000);
        Activity works = Launch.start(Launch.fromCatalogue(2018));
        GridView grid = works.findViewById(R.id.main_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(gif.getPath(), ((CheckedPhotoBean) grid.getAdapter().getItem(0)).get_path());
        assertEquals(png.getPath(), ((CheckedPhotoBean) grid.getAdapter().getItem(1)).get_path());
        // getChildAt(0) returns a cell only once the grid is laid out; a positive height and a
        // drawable that arrives later show the thumbnail loads.
        ImageView cell = grid.getChildAt(0).findViewById(R.id.iv_photo);
        assertTrue(cell.getHeight() > 0);
        Launch.await(() -> cell.getDrawable() != null);
    }
}
