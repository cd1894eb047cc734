/*
 * Robolectric tests of local music playback and music favourites. ClipMusic.setUp runs before each
 * test: songs are 2 s tones listed by a fake audio table, and the music service is bound. Screens
 * are reached from the home screen or catalogue page 1008. Rows are then clicked, and the
 * service's player is checked through ClipMusic.assertPlays. Idling the main looper past 2 s lets
 * a track finish, which drives the auto-advance and the stop after the last favourite. Favourites
 * are written either through a list's favourite button or straight through the DAO.
 */
package com.mj.videoclip;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteMusicDao;
import com.mj.videoclip.main.activity.VideoClip_Activity_Main;
import com.mj.videoclip.main.activity.favorite.Activity_Favorite;
import com.mj.videoclip.main.activity.favorite.Fragment_Music;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteMusic;
import com.mj.videoclip.video.activity.Activity_MusicScan;
import com.mj.videoclip.video.adapter.MusicScanAdapter2;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClipMusicTest {

    @Before
    public void setUp() {
        ClipMusic.setUp();
    }

    /** 本地音乐 from the home, once its list is filled. */
    static RecyclerView openMusic() {
        VideoClip_Activity_Main home = Launch.launcher(VideoClip_Activity_Main.class);
        home.findViewById(R.id.iv_local_music).performClick();
        // The local music button starts a separate screen, taken from the intent the home screen
        // started.
        Activity_MusicScan screen = Launch.start(Launch.started(home));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until the adapter holds one entry per song made in the test.
        Launch.await(() -> ((MusicScanAdapter2) list.getAdapter()).getData().size() == ClipMusic.songs.size());
        return list;
    }

    /** 我的收藏 from the catalogue, on its music tab: the tab's list. */
    static RecyclerView openFavouriteMusic() {
        // Opens page 1008, taps its music tab, and returns that tab fragment's list.
        return ClipMusic.tab(Launch.start(Launch.fromCatalogue(1008)), R.id.tv_tab_music, Fragment_Music.class);
    }

    @Test
    public void localMusicListsTheDeviceAudio() {
        ClipMusic.song("a.mp3");
        ClipMusic.song("b.mp3");
        RecyclerView list = openMusic();
        // Titles drop .mp3 because the fake audio table strips it. Rows follow the table's order.
        assertEquals("a", ((TextView) Launch.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("b", ((TextView) Launch.row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        // Catalogue 1001 resolves to the same screen class.
        assertEquals(Activity_MusicScan.class.getName(), Launch.fromCatalogue(1001).getComponent().getClassName());
    }

    @Test
    public void tapPlaysTheRowThroughTheServiceAndTheBarFollowsNextAndTheAutoAdvance() throws Exception {
        File a = ClipMusic.song("a.mp3");
        File b = ClipMusic.song("b.mp3");
        File c = ClipMusic.song("c.mp3");
        RecyclerView list = openMusic();
        TextView name = ((android.app.Activity) list.getContext()).findViewById(R.id.tv_music_name);
        // Tapping row 0 plays a through the bound service and names it in the bottom bar.
        Launch.clickRow(list, 0);
        ClipMusic.assertPlays(a);
        assertTrue(ClipMusic.service.isPlaying());
        assertEquals("a", name.getText().toString());

        ((android.app.Activity) list.getContext()).findViewById(R.id.iv_audio_next).performClick();
        // The next button moves the service to b, and the bar follows.
        ClipMusic.assertPlays(b);
        assertEquals("b", name.getText().toString());
        // b ends: the player goes on to c, and the bar names c
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ClipMusic.assertPlays(c);
        assertEquals("c", name.getText().toString());

        ((android.app.Activity) list.getContext()).findViewById(R.id.iv_audio_start).performClick();
        // The start button toggles, so while a track plays it pauses.
        assertFalse(ClipMusic.service.isPlaying());
    }

    @Test
    public void favouredTrackShowsInTheFavouritesMusicTab() {
        ClipMusic.song("a.mp3");
        File b = ClipMusic.song("b.mp3");
        RecyclerView list = openMusic();
        // Favouring row 1 stores b with its full path.
        Launch.row(list, 1).findViewById(R.id.iv_favorite).performClick();
        List<FavoriteMusic> rows = MyApplication.getInstance().getDaoSession().getFavoriteMusicDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(b.getAbsolutePath(), rows.get(0).getPath());

        RecyclerView favourites = openFavouriteMusic();
        // The favourites row shows the title and the album, which the audio table sets to Music
        // for every song.
        assertEquals(List.of("b", "Music"), Launch.texts(Launch.row(favourites, 0)));
        assertEquals(1, favourites.getAdapter().getItemCount());
    }

    @Test
    public void unfavouredOrDeletedTracksLeaveThePlayListAndDeleteAsksFirst() throws Exception {
        File a = ClipMusic.song("a.mp3");
        File b = ClipMusic.song("b.mp3");
        File c = ClipMusic.song("c.mp3");
        FavoriteMusicDao dao = MyApplication.getInstance().getDaoSession().getFavoriteMusicDao();
        for (File f : List.of(a, b, c)) {
            // Rows are inserted directly, with titles lacking .mp3 and the full path the player
            // must load.
            dao.insert(new FavoriteMusic(null, 0, f.getName().replace(".mp3", ""), "", "", 0L, "", 2000, f.getAbsolutePath(), f.getName(), f.length(), 0));
        }
        RecyclerView list = openFavouriteMusic();
        // Newest first: c, b, a. Un-favouring b while it plays leaves c, a, and the second row plays a
        Launch.clickRow(list, 1);
        ClipMusic.assertPlays(b);
        // Un-favouring b removes its row, so row 1 now holds a.
        Launch.row(list, 1).findViewById(R.id.iv_favorite).performClick();
        Launch.clickRow(list, 1);
        ClipMusic.assertPlays(a);
        Launch.clickRow(list, 0);
        ClipMusic.assertPlays(c);

        // Delete goes through an action-sheet row and then a confirm dialog. The left button
        // cancels, which leaves both the file and the playback of c untouched.
        Launch.row(list, 0).findViewById(R.id.iv_more).performClick();
        ClipMusic.clickText("删除");
        ClipMusic.clickInDialog(R.id.tv_left);
        assertTrue(c.exists());
        ClipMusic.assertPlays(c);

        int[] removed = {0};
        // The observer is registered after the cancelled delete, so it counts only the confirmed
        // one.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        Launch.row(list, 0).findViewById(R.id.iv_more).performClick();
        ClipMusic.clickText("删除");
        // The right button confirms and deletes c's file. The player then moves to a, the only row
        // left.
        ClipMusic.clickInDialog(R.id.tv_right);
        assertFalse(c.exists());
        // one row left, and the list view is told of one
        assertEquals(1, removed[0]);
        assertEquals(List.of("a"), Launch.texts(Launch.row(list, 0).findViewById(R.id.tv_title)));
        assertEquals(1, list.getAdapter().getItemCount());
        ClipMusic.assertPlays(a);
    }

    @Test
    public void theLastFavouriteEndingAfterTheScreenIsLeftStopsQuietly() throws Exception {
        File a = ClipMusic.song("a.mp3");
        MyApplication.getInstance().getDaoSession().getFavoriteMusicDao()
                .insert(new FavoriteMusic(null, 0, "a", "", "", 0L, "", 2000, a.getAbsolutePath(), a.getName(), a.length(), 0));
        // The screen is built through a controller so it can be paused, stopped and destroyed
        // while a plays.
        ActivityController<Activity_Favorite> screen = Robolectric.buildActivity(Activity_Favorite.class, Launch.fromCatalogue(1008)).setup();
        Launch.clickRow(ClipMusic.tab(screen.get(), R.id.tv_tab_music, Fragment_Music.class), 0);
        ClipMusic.assertPlays(a);
        screen.pause().stop().destroy();
        // a ends while nothing shows the favourites
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // When the only favourite ends after its screen is gone, playback stops.
        assertFalse(ClipMusic.service.isPlaying());
    }
}
