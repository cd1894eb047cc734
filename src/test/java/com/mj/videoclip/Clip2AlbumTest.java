package com.mj.videoclip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.utils.DateUtils;
import com.mj.videoclip.video.activity.Activity_Photo2;
import com.mj.videoclip.video.adapter.ClipAlbumAdapter;
import com.mj.videoclip.video.bean.FileAlbumBean;
import com.yl.frame.Launch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The album browsers of catalogue 1042 (by folder) and 1046 (by day). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Clip2AlbumTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File picture(String folder, String name, long modified) throws Exception {
        File file = Clip2Media.picture(new File(tmp.getRoot(), folder), name, 32, 24);
        file.setLastModified(modified);
        return file;
    }

    /** Opens the catalogue entry with the media store serving the files; returns the album list. */
    private RecyclerView albums(int id, File... files) throws Exception {
        Clip2Media.serve(files);
        Activity browser = Launch.start(Launch.fromCatalogue(id));
        RecyclerView list = browser.findViewById(R.id.recy_data);
        Clip2Media.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (FileAlbumBean album : ((ClipAlbumAdapter) list.getAdapter()).getData()) {
            names.add(album.name + "=" + album.list.size());
        }
        return names;
    }

    @Test
    public void byFolderGroupsNewestFolderFirstAndOpensTheEditor() throws Exception {
        long now = System.currentTimeMillis();
        File a = picture("DCIM/Camera", "a.png", now - 3000);
        File b = picture("DCIM/Camera", "b.png", now - 2000);
        File c = picture("Pictures/Screenshots", "c.png", now - 1000);
        RecyclerView list = albums(1042, a, b, c);
        assertEquals("[Screenshots=1, Camera=2]", names(list).toString());

        Launch.clickRow(list, 1);
        RecyclerView photos = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recy_item);
        Launch.clickRow(photos, 1);
        Intent editor = Launch.started((Activity) list.getContext());
        assertEquals(Activity_Photo2.class.getName(), editor.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), editor.getStringExtra("photos"));
    }

    @Test
    public void byDayGroupsNewestDayFirst() throws Exception {
        long today = System.currentTimeMillis();
        File a = picture("DCIM/Camera", "a.png", today - 2 * DAY);
        File b = picture("DCIM/Camera", "b.png", today);
        File c = picture("Pictures", "c.png", today - 2 * DAY + 1000);
        RecyclerView list = albums(1046, a, b, c);
        String day = DateUtils.FORMAT_YMD2;
        assertEquals("[" + DateUtils.getTimeString(today, day) + "=1, " + DateUtils.getTimeString(today - 2 * DAY, day) + "=2]",
                names(list).toString());
    }
}
