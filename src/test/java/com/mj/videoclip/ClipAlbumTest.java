/*
 * Robolectric tests of the two album browsers. setUp resets ClipDevice's files, grants storage
 * permissions and registers its media provider. Each test writes pictures under DCIM, starts a
 * browser, waits for its adapter and compares the album list, written as "name=count", against the
 * expected order.
 */
package com.mj.videoclip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.utils.DateUtils;
import com.mj.videoclip.video.activity.Activity_ImageSacn2;
import com.mj.videoclip.video.activity.Activity_Photo2;
import com.mj.videoclip.video.adapter.ClipAlbumAdapter;
import com.mj.videoclip.video.bean.FileAlbumBean;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The album browsers of catalogue 1042 (by folder) and 1046 (by day). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClipAlbumTest {

    /**
     * 86,400,000 ms; the L suffix keeps the product in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() {
        ClipDevice.setUp();
    }

    /** Opens the browser and returns its album list once the scan has filled it. */
    private static RecyclerView albums(Intent intent) {
        Activity browser = Launch.start(intent);
        RecyclerView list = browser.findViewById(R.id.recy_data);
        // The adapter is set only when the scan finishes, so reading it earlier would find none.
        Launch.await(() -> list.getAdapter() != null);
        return list;
    }

    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (FileAlbumBean album : ((ClipAlbumAdapter) list.getAdapter()).getData()) {
            // An album named DCIM holding two pictures prints as "DCIM=2".
            names.add(album.name + "=" + album.list.size());
        }
        return names.toString();
    }

    @Test
    public void byFolderGroupsNewestFolderFirstAndOpensTheEditor() {
        // ClipDevice stamps each file one second after the one before, so a.png is the oldest and
        // the Screenshots picture the newest, putting Screenshots first.
        File older = ClipDevice.image("a.png", 32, 24);
        ClipDevice.image("b.png", 32, 24);
        ClipDevice.image("Screenshots/c.png", 32, 24);
        RecyclerView list = albums(Launch.fromCatalogue(1042));
        assertEquals("[Screenshots=1, DCIM=2]", names(list));
        // started without a type, it is still the picture browser its title says
        assertEquals("[Screenshots=1, DCIM=2]", names(albums(new Intent(Launch.context(), Activity_ImageSacn2.class))));

        Launch.clickRow(list, 1);
        // Row 1 is DCIM, whose pictures run newest first (b.png, a.png), so photo 1 is the older
        // a.png.
        RecyclerView photos = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recy_item);
        Launch.clickRow(photos, 1);
        Intent editor = Launch.started((Activity) list.getContext());
        assertEquals(Activity_Photo2.class.getName(), editor.getComponent().getClassName());
        // The editor gets the chosen picture's absolute path in the "photos" extra.
        assertEquals(older.getAbsolutePath(), editor.getStringExtra("photos"));
    }

    @Test
    public void byDayGroupsNewestDayFirst() {
        long today = System.currentTimeMillis();
        // These times override ClipDevice's stamps: a.png and c.png fall two days back, one second
        // apart, and b.png today, giving one day with one picture and one with two.
        ClipDevice.image("a.png", 32, 24).setLastModified(today - 2 * DAY);
        ClipDevice.image("Screenshots/b.png", 32, 24).setLastModified(today);
        ClipDevice.image("c.png", 32, 24).setLastModified(today - 2 * DAY + 1000);
        RecyclerView list = albums(Launch.fromCatalogue(1046));
        String format = DateUtils.FORMAT_YMD2;
        // Day titles are built with the same DateUtils format the browser uses, so the expected
        // text follows that format.
        assertEquals("[" + DateUtils.getTimeString(today, format) + "=1, "
                + DateUtils.getTimeString(today - 2 * DAY, format) + "=2]", names(list));
    }
}
