package com.yl.videocut;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yl.frame.Launch;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.utils.music.CutAudioBean;
import com.yl.videocut.works.bean.VideoInfo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The steps the 剪辑 tool tests share: catalogue, picker, tool, save, works list. */
final class CutFlow {

    private CutFlow() {
    }

    static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            // The activity class is taken from the intent's component. setup() drives it through
            // create, start and resume.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the catalogue entry's picker, ticks the one file it lists and confirms: the tool it opens. */
    static <T extends Activity> ActivityController<T> open(int catalogueId) {
        Cut_Activity_PhotoScan picker = Launch.start(Launch.fromCatalogue(catalogueId));
        CutDevice.pick(picker, 0);
        picker.findViewById(R.id.tv_start).performClick();
        return start(Launch.started(picker));
    }

    /** Hands a picker's result back to the tool that asked, as the system does when the picker closes. */
    static void back(ActivityController<?> tool, Intent request, ActivityController<?> picker) {
        // The picker pauses first, as it would when the tool comes back to the front.
        picker.pause();
        Shadows.shadowOf(tool.get()).receiveResult(request, Shadows.shadowOf(picker.get()).getResultCode(),
                Shadows.shadowOf(picker.get()).getResultIntent());
        // Pausing and resuming after the result makes the tool see the result before its onResume,
        // in the system's order.
        tool.pause().resume();
        // The picker is destroyed only after its result has been read.
        picker.stop().destroy();
    }

    /** Taps save and waits for the job: the new file in the video (0) or audio (1) folder. */
    static File save(Activity tool, int kind) {
        tool.findViewById(R.id.iv_save).performClick();
        // kind picks the folder: 0 for video works, 1 for audio works.
        return CutDevice.awaitJob(new File(CutFileUtil.getAppNamePath(tool, kind)));
    }

    /** Taps the runner's "to works" and returns the paths the works screen (video, audio or picture) lists. */
    static List<String> works(Activity tool) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_works).performClick();
        Activity works = Launch.start(Launch.started(tool));
        List<String> paths = new ArrayList<>();
        GridView grid = works.findViewById(R.id.main_grid);
        // Picture and video works screens list CheckedPhotoBean items in a GridView. Otherwise,
        // rows are VideoInfo or CutAudioBean, and any other row type fails the cast.
        if (grid != null) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                paths.add(((CheckedPhotoBean) grid.getAdapter().getItem(i)).get_path());
            }
        } else {
            RecyclerView list = works.findViewById(R.id.recycler_view);
            for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                paths.add(row instanceof VideoInfo ? ((VideoInfo) row).getPath() : ((CutAudioBean) row).getPath());
            }
        }
        return paths;
    }

    /** Asserts the video output is listed by the video works (which reads its length as the device would). */
    static void inWorks(Activity tool, File out) {
        // describe comes first so the works screen can read the output's length.
        CutDevice.describe(out);
        assertTrue(works(tool).contains(out.getPath()));
    }

    /** ffprobe's "width,height" of the first video stream. */
    static String size(File file) {
        // csv=p=0 prints "width,height" on one line. For example, a portrait-tagged 320x240 video
        // gives "240,320".
        return CutDevice.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", file.getPath()).trim();
    }
}
