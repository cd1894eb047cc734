/*
 * Robolectric tests of the favourites screen, for its video and photo tabs. Records are written
 * straight into the app's DaoSession, the screen is started, and rows are tapped through Launch
 * and ClipMusic, with each confirmation dialog's tv_right button pressed. The asserts then check
 * the database rows, the adapter counts and the files on disk.
 */
package com.mj.videoclip;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.DaoSession;
import com.mj.videoclip.main.activity.favorite.Activity_Favorite;
import com.mj.videoclip.main.activity.favorite.Fragment_Photo;
import com.mj.videoclip.main.activity.favorite.Fragment_Video;
import com.mj.videoclip.main.activity.favorite.bean.FavoritePhoto;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.video.activity.Activity_Video;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClipFavoritesTest {

    DaoSession db;

    @Before
    public void setUp() {
        ClipMusic.setUp();
        // The same session the screens read, so records inserted here show up as rows.
        db = MyApplication.getInstance().getDaoSession();
    }

    void favourite(File video) {
        favourite(video, video.getName());
    }

    /** 本地视频2 stores the media title as the display name. */
    void favourite(File video, String displayName) {
        // Title is the file name without ".mp4" ("v.mp4" gives "v"); the path is passed twice and
        // the size as text.
        db.getFavoriteVideoDao().insert(new FavoriteVideo(null, "video", video.getName().replace(".mp4", ""), video.getPath(),
                video.getPath(), displayName, "video/mp4", "1000", "0", String.valueOf(video.length())));
    }

    @Test
    public void favouriteVideoPlaysAndUnfavouringAVideoAndAPhotoDropsTheirRecordsOnly() {
        File video = ClipDevice.video("v.mp4", 1);
        File photo = ClipDevice.image("p.png");
        favourite(video);
        db.getFavoritePhotoDao().insert(new FavoritePhoto(null, "photo", photo.getName(), "", photo.getPath()));
        Activity_Favorite favourites = Launch.start(Launch.fromCatalogue(1008));

        RecyclerView videos = ClipMusic.tab(favourites, R.id.tv_tab_video, Fragment_Video.class);
        // Tapping the video area starts Activity_Video with the record's path in "file_path".
        Launch.row(videos, 0).findViewById(R.id.rl_video).performClick();
        Intent play = Launch.started(favourites);
        assertEquals(Activity_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("file_path"));
        // The favourite toggle, once confirmed, removes the record and its row.
        Launch.row(videos, 0).findViewById(R.id.ll_favorite).performClick();
        ClipMusic.clickInDialog(R.id.tv_right);
        assertEquals(0, db.getFavoriteVideoDao().count());
        assertEquals(0, videos.getAdapter().getItemCount());

        RecyclerView photos = ClipMusic.tab(favourites, R.id.tv_tab_photo, Fragment_Photo.class);
        // The photo tab's toggle is iv_favorite_checked rather than ll_favorite.
        Launch.row(photos, 0).findViewById(R.id.iv_favorite_checked).performClick();
        ClipMusic.clickInDialog(R.id.tv_right);
        assertEquals(0, db.getFavoritePhotoDao().count());
        assertEquals(0, photos.getAdapter().getItemCount());
        // Unfavouring drops only database records; both files stay on disk.
        assertTrue(video.exists() && photo.exists());
    }

    @Test
    public void deletingAFavouriteVideoDropsItsOwnRecordOnly() {
        // Three videos inserted in order a, b, c, so the list starts with a.
        File a = ClipDevice.video("a.mp4", 1);
        File b = ClipDevice.video("b.mp4", 1);
        File c = ClipDevice.video("c.mp4", 1);
        favourite(a);
        favourite(b);
        favourite(c);
        RecyclerView videos = ClipMusic.tab(Launch.start(Launch.fromCatalogue(1008)), R.id.tv_tab_video, Fragment_Video.class);
        Launch.row(videos, 0).findViewById(R.id.ll_del).performClick();
        ClipMusic.clickInDialog(R.id.tv_right);
        // Delete removes the file itself as well as its record, while the other two records
        // remain.
        assertFalse(a.exists());
        List<FavoriteVideo> left = db.getFavoriteVideoDao().loadAll();
        assertEquals(2, left.size());
        assertEquals(b.getPath(), left.get(0).getPath());
        assertEquals(2, videos.getAdapter().getItemCount());

        // the last row's strip is opened and that row deleted; then the first row's strip opens
        Launch.row(videos, 1).findViewById(R.id.iv_more_h).performClick();
        Launch.row(videos, 1).findViewById(R.id.ll_del).performClick();
        ClipMusic.clickInDialog(R.id.tv_right);
        Launch.row(videos, 0).findViewById(R.id.iv_more_h).performClick();
        // ll_more is the strip that iv_more_h opens; it must become visible on the remaining row.
        assertEquals(View.VISIBLE, Launch.row(videos, 0).findViewById(R.id.ll_more).getVisibility());
    }

    @Test
    public void renamedFavouriteVideoPlaysFromItsNewFile() {
        File video = ClipDevice.video("v.mp4", 1);
        // The display name is set to the title form "v", not the file name.
        favourite(video, "v");
        Activity_Favorite favourites = Launch.start(Launch.fromCatalogue(1008));
        RecyclerView videos = ClipMusic.tab(favourites, R.id.tv_tab_video, Fragment_Video.class);
        Launch.row(videos, 0).findViewById(R.id.ll_update_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("trip");
        ClipMusic.clickInDialog(R.id.tv_right);
        // The rename writes "trip.mp4" in the same folder, keeping the extension.
        File renamed = new File(video.getParent(), "trip.mp4");
        assertTrue(renamed.exists());
        Launch.row(videos, 0).findViewById(R.id.rl_video).performClick();
        // Playback must use the new file path, not the stored old one.
        assertEquals(renamed.getPath(), Launch.started(favourites).getStringExtra("file_path"));
        FavoriteVideo record = db.getFavoriteVideoDao().loadAll().get(0);
        // Joining path, display name and title gives one assert covering all three, e.g.
        // ".../DCIM/trip.mp4 trip.mp4 trip".
        assertEquals(renamed.getPath() + " trip.mp4 trip", record.getPath() + " " + record.getDisplayName() + " " + record.getTitle());
    }
}
