/*
 * Covers the video works list, reached from the home screen's F_Cut_Two fragment and from
 * catalogue entry 2016, and the player it opens. Videos are written straight into the works folder
 * with CutDevice.video(File). That describes them to the media shadows but does not add them to
 * the MediaStore list. Row menus are driven through the popup window that the more button opens.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.Launch;
import com.yl.videocut.main.Cut_Activity_Main;
import com.yl.videocut.main.fragment.cut.F_Cut_Two;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.videocut.works.activity.Cut_Activity_Video;
import com.yl.videocut.works.activity.Cut_Activity_VideoSacn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import xyz.doikki.videoplayer.player.VideoView;

/** The video works list (rename, delete) and its player. */
@RunWith(RobolectricTestRunner.class)
public class CutWorksTest {

    private File works;

    @Before
    public void setUp() {
        CutDevice.setUp();
        works = new File(CutFileUtil.getAppNamePath(Launch.context(), 0));
    }

    /** Taps the "more" button of the first row and then the menu entry. */
    private void menu(RecyclerView list, String entry) {
        Launch.row(list, 0).findViewById(R.id.iv_more_h).performClick();
        // The menu is a popup window, reached through the application shadow's latest popup and
        // clicked by its entry text.
        CutDevice.click(Shadows.shadowOf((Application) Launch.context()).getLatestPopupWindow().getContentView(), entry);
    }

    @Test
    public void worksTileListsVideosThatCanBeRenamedAndDeleted() {
        // Made in the works folder itself and not listed by the provider.
        File video = CutDevice.video(new File(works, "w.mp4"));
        Cut_Activity_Main main = Launch.launcher(Cut_Activity_Main.class);
        // Lets a second of delayed start-up work run before the home screen is tapped.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.findViewById(R.id.iv_private).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is found by its type among those attached to main.
        Fragment two = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof F_Cut_Two).findFirst().get();
        Launch.clickRow(two.getView().findViewById(R.id.recycler_view), 0);
        Cut_Activity_VideoSacn scan = Launch.start(Launch.started(main));
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        assertTrue(Launch.texts(list).contains("w.mp4"));

        menu(list, "重命名");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        File renamed = new File(works, "trip.mp4");
        // The old path must be gone, so the file was moved and not copied.
        assertTrue(renamed.exists() && !video.exists());
        Launch.row(list, 0);
        assertTrue(Launch.texts(list).contains("trip.mp4"));

        menu(list, "删除");
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertFalse(renamed.exists());
        // With its only row gone the adapter is empty and the no-data view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void playerPlaysTheTappedVideoAndStepsToTheNext() {
        // Two videos in the works folder, each registered with the player shadow by path and by
        // file Uri.
        CutDevice.video(new File(works, "1.mp4"));
        CutDevice.video(new File(works, "2.mp4"));
        Cut_Activity_VideoSacn scan = Launch.start(Launch.fromCatalogue(2016));
        Launch.clickRow(scan.findViewById(R.id.recycler_view), 0);
        Cut_Activity_Video player = Launch.start(Launch.started(scan));
        VideoView view = player.findViewById(R.id.player);
        // Waits until the player has started the tapped video.
        Launch.await(view::isPlaying);

        // One step moves to the second video. A further step past the end of the two-item list
        // gives the toast instead.
        player.findViewById(R.id.iv_next).performClick();
        Launch.await(view::isPlaying);
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
    }
}
