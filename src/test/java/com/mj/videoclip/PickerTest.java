/*
 * Drives the photo picker under Robolectric. The home activity's button records a start request,
 * and openPicker builds the picker from that intent and waits for its grid to be filled. The test
 * then checks the grid's order and that the catalogue reaches the same picker. Last, it taps the
 * favourite icon of one cell twice and reads the favourite table after each tap.
 */
package com.mj.videoclip;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoritePhotoDao;
import com.mj.videoclip.main.activity.VideoClip_Activity_Main;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.video.activity.Activity_ImageSacn;
import com.mj.videoclip.video.bean.PhotoInfo;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void setUp() {
        ClipDevice.setUp();
    }

    /** Opens the picker from the home's 图片 button and waits until its grid is filled. */
    static GridView openPicker(VideoClip_Activity_Main home, int button) {
        // Under Robolectric the click only records the intent, so Launch.started reads it back and
        // Launch.start builds the named activity with it; the picker therefore gets the extras the
        // home set.
        home.findViewById(button).performClick();
        Activity_ImageSacn picker = Launch.start(Launch.started(home));
        GridView grid = picker.findViewById(R.id.main_grid);
        // Polls until the grid has an adapter, idling the main looper in 100 ms steps for at most
        // 600 rounds, and fails with "timed out" if it never gets one.
        Launch.await(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void photoPickerListsTheDevicePicturesNewestFirstAndStoresTheFavourite() {
        File older = ClipDevice.image("a.png");
        File newer = ClipDevice.image("b.png");
        // The mp4 is no picture, so the grid must count only the two PNG files.
        ClipDevice.video("c.mp4", 1);
        GridView grid = openPicker(Launch.launcher(VideoClip_Activity_Main.class), R.id.iv_local_photo);
        assertEquals(2, grid.getAdapter().getCount());
        // b.png was made after a.png, so newest first puts it at position 0 and a.png at position
        // 1.
        assertEquals(newer.getAbsolutePath(), ((PhotoInfo) grid.getAdapter().getItem(0)).getPath());
        assertEquals(older.getAbsolutePath(), ((PhotoInfo) grid.getAdapter().getItem(1)).getPath());
        // Catalogue entry 1002 must reach the same picker, with "photo" as its type extra.
        Intent fromCatalogue = Launch.fromCatalogue(1002);
        assertEquals(Activity_ImageSacn.class.getName(), fromCatalogue.getComponent().getClassName());
        assertEquals("photo", fromCatalogue.getStringExtra("type"));

        // With a null convertView the adapter inflates a fresh cell for position 1, the older
        // picture, without the grid being laid out.
        View cell = grid.getAdapter().getView(1, null, grid);
        FavoritePhotoDao dao = new MyApplication().getDaoSession().getFavoritePhotoDao();
        cell.findViewById(R.id.iv_favorite).performClick();
        List<FavoritePhoto> rows = dao.queryBuilder().list();
        assertEquals(1, rows.size());
        assertEquals(older.getAbsolutePath(), rows.get(0).getPath());
        // A second tap on the same cell removes the row again, so the icon toggles the favourite.
        cell.findViewById(R.id.iv_favorite).performClick();
        assertEquals(0, dao.queryBuilder().list().size());
    }
}
