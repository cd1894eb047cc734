/*
 * Drives the audio join tool from three starting points: row 4 of the home list, catalogue entry
 * 2008 and catalogue entry 2038. The shared join helper checks one row and expects the too-few
 * toast, then checks the second row, confirms and waits on the runner dialog. The deletion test
 * instead removes a checked row first and expects the same toast.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.videocut.main.Cut_Activity_Main;
import com.yl.videocut.utils.CutFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Join audio: checked mp3s of the device joined into one mp3 in the audio works folder. */
@RunWith(RobolectricTestRunner.class)
public class CutJoinAudioTest {

    @Before
    public void setUp() {
        // CutDevice.setUp empties CutDevice.media, so it has to run before the audio files are
        // added.
        CutDevice.setUp();
        // Makes 2 s and 3 s tones, which the provider lists in this order, so a join of both lasts
        // about 5 s.
        CutDevice.audio("a.mp3", 2);
        CutDevice.audio("b.mp3", 3);
    }

    @Test
    public void joinsFromHomeTileAndShowsTheResultInAudioWorks() {
        Cut_Activity_Main main = Launch.launcher(Cut_Activity_Main.class);
        Launch.clickRow(main.findViewById(R.id.recycler_view), 4);
        Activity chooser = Launch.start(Launch.started(main));
        File out = join(chooser);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_works).performClick();
        Activity works = Launch.start(Launch.started(chooser));
        // The works list is opened from the chooser, which started the runner, and the joined
        // file's name must appear among its row texts.
        assertTrue(Launch.texts(works.findViewById(R.id.recycler_view)).contains(out.getName()));
    }

    @Test
    public void aCheckedRowThatIsDeletedLeavesTheJoin() {
        Activity chooser = Launch.start(Launch.fromCatalogue(2008));
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        Launch.await(() -> list.getAdapter() != null);
        Launch.row(list, 0).findViewById(R.id.iv_choose).performClick();
        // Row 0 is checked, then deleted and the delete is confirmed. The row that moves up into
        // position 0 is checked next, so only one file should count as chosen. If the deleted row
        // stayed in the selection, two files would count and the join would start instead of the
        // toast.
        Launch.row(list, 0).findViewById(R.id.iv_file_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Launch.row(list, 0).findViewById(R.id.iv_choose).performClick();
        chooser.findViewById(R.id.tv_right).performClick();
        assertEquals("最少选择两个音频才能拼接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinsOnVariant2() {
        join(Launch.start(Launch.fromCatalogue(2038)));
    }

    /** Checks one row (too few), then the second, confirms and returns the joined file. */
    private File join(Activity chooser) {
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        Launch.await(() -> list.getAdapter() != null);
        // Only the two mp3s from setUp are in the provider.
        assertEquals(2, list.getAdapter().getItemCount());
        Launch.row(list, 0).findViewById(R.id.iv_choose).performClick();
        chooser.findViewById(R.id.tv_right).performClick();
        assertEquals("最少选择两个音频才能拼接", ShadowToast.getTextOfLatestToast());

        Launch.row(list, 1).findViewById(R.id.iv_choose).performClick();
        chooser.findViewById(R.id.tv_right).performClick();
        // Kind 1 is the audio folder. awaitJob fails with the dialog text unless it reports done,
        // and otherwise returns the newest file there.
        File out = CutDevice.awaitJob(new File(CutFileUtil.getAppNamePath(chooser, 1)));
        // The expected length is 2 s + 3 s = 5 s, within 0.2 s.
        assertEquals(5.0, CutDevice.duration(out), 0.2);
        return out;
    }
}
