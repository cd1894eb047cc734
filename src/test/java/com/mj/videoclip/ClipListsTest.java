/*
 * Robolectric tests of the video lists reached through catalogue pages. They cover list and slide
 * screens showing the device's videos, favouring, renaming, deleting and encrypting from row
 * menus, the favourites page following those changes, a media store that answers null, and
 * thumbnail cursors being closed. Files come from ClipVideoDevice.video. Each screen is opened
 * with Launch.fromCatalogue and polled with await until its adapter holds the expected count,
 * because the lists fill after the screen starts. Row actions go through the row's more button,
 * either to an inline panel (clickChild) or to a popup (menu). confirm then answers the dialog
 * that follows, and passes text when a new name is asked for.
 */
package com.mj.videoclip;

import static com.yl.frame.Launch.await;
import static com.mj.videoclip.ClipVideoDevice.clickChild;
import static com.mj.videoclip.ClipVideoDevice.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.view.VideoTwoColumnView;
import com.yl.frame.Launch;
import com.yl.frame.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClipListsTest {

    @Before
    public void setUp() {
        ClipVideoDevice.setUp();
        // VideoTwoColumnView keeps its list in a static field, which would carry one test's videos
        // into the next, so it is cleared before each test.
        VideoTwoColumnView.videoList = null;
    }

    @Test
    public void eachListShowsTheDevicesVideos() throws Exception {
        ClipVideoDevice.video("a.mp4");
        ClipVideoDevice.video("b.mp4");
        // Page 1043 is opened twice to check that a second visit still lists both videos. Rows
        // show names without the .mp4 ending.
        for (int id : new int[]{1043, 1043, 1023}) {
            Activity screen = Launch.start(Launch.fromCatalogue(id));
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            ClipVideoDevice.layout(list);
            assertTrue(Launch.texts(list).containsAll(java.util.Arrays.asList("a", "b")));
        }
        // The slide screen is checked only by its page count.
        Activity slide = Launch.start(Launch.fromCatalogue(1022));
        ViewPager2 pager = slide.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
    }

    @Test
    public void favouriteIsStoredAndShownInTheFavouriteModule() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        // Row 0 uses the inline panel: the more button reveals it, ll_favorite favours the row,
        // and confirm accepts the dialog.
        RecyclerView list = list(1000, 1);
        clickChild(list, 0, R.id.iv_more_h);
        clickChild(list, 0, R.id.ll_favorite);
        confirm(null);
        // The favourite is read straight from the database through a fresh MyApplication's DAO
        // session, and it holds the file's full path.
        List<FavoriteVideo> rows = new MyApplication().getDaoSession().getFavoriteVideoDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(a.getPath(), rows.get(0).getPath());
        // The favourites page 1044 lists the row by its file name, ending included.
        RecyclerView favourites = list(1044, 1);
        ClipVideoDevice.layout(favourites);
        assertTrue(Launch.texts(favourites).contains("a.mp4"));
    }

    @Test
    public void renameAndDeleteChangeTheFile() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        File b = ClipVideoDevice.video("b.mp4");
        RecyclerView list = list(1043, 2);
        // On page 1043 b comes first, so popup entry tv_3 renames b. The typed clip becomes
        // clip.mp4 in b's folder.
        menu(list, 0, R.id.tv_3);
        confirm("clip");
        File renamed = new File(b.getParent(), "clip.mp4");
        assertTrue(renamed.isFile() && !b.exists());
        // After the rename, a sits at row 1. tv_4 deletes it from disk, and the adapter drops to
        // one row.
        menu(list, 1, R.id.tv_4);
        confirm(null);
        assertFalse(a.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMenuOpensAfterTheRowWithTheOpenMenuIsRemoved() throws Exception {
        // Both videos are favoured by writing rows directly, so the favourites page starts with
        // two.
        for (File f : new File[]{ClipVideoDevice.video("a.mp4"), ClipVideoDevice.video("b.mp4")}) {
            FavoriteVideo row = new FavoriteVideo();
            row.setPath(f.getPath());
            row.setDisplayName(f.getName());
            new MyApplication().getDaoSession().getFavoriteVideoDao().insert(row);
        }
        RecyclerView favourites = list(1044, 2);
        // Un-favouring row 1 from its open panel removes that row. The panel of row 0 must still
        // open afterwards, and the same is checked after a delete on page 1000.
        clickChild(favourites, 1, R.id.iv_more_h);
        clickChild(favourites, 1, R.id.ll_favorite);
        confirm(null);
        clickChild(favourites, 0, R.id.iv_more_h);
        assertEquals(View.VISIBLE, Launch.row(favourites, 0).findViewById(R.id.ll_more).getVisibility());
        RecyclerView videos = list(1000, 2);
        clickChild(videos, 1, R.id.iv_more_h);
        clickChild(videos, 1, R.id.ll_del);
        confirm(null);
        clickChild(videos, 0, R.id.iv_more_h);
        assertEquals(View.VISIBLE, Launch.row(videos, 0).findViewById(R.id.ll_more).getVisibility());
    }

    @Test
    public void aRenamedFavouriteStaysInTheFavouriteModule() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        // Entry tv_1 of the 1043 popup favours a.
        menu(list(1043, 1), 0, R.id.tv_1);
        confirm(null);
        RecyclerView favourites = list(1044, 1);
        clickChild(favourites, 0, R.id.iv_more_h);
        clickChild(favourites, 0, R.id.ll_update_name);
        // Renaming from the favourites page renames the file. Reopening the page shows the new
        // name, so the stored favourite follows the file.
        confirm("clip");
        assertTrue(new File(a.getParent(), "clip.mp4").isFile());
        RecyclerView again = list(1044, 1);
        ClipVideoDevice.layout(again);
        assertTrue(Launch.texts(again).contains("clip.mp4"));
    }

    @Test
    public void twoColumnsSaysSoWhenTheDeviceAnswersNoVideoList() throws Exception {
        // This provider, registered for the media authority, answers null to every query.
        Robolectric.setupContentProvider(NoVideoList.class, "media");
        Activity screen = Launch.start(Launch.fromCatalogue(1043));
        // The page must toast that no playable video was found and hide its progress view.
        await(() -> "没有找到可播放视频文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pb).getVisibility());
    }

    /** A device whose media store answers no cursor. */
    public static class NoVideoList extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    @Test
    public void encryptAsksForAPasswordThenMovesTheFile() throws Exception {
        File a = ClipVideoDevice.video("a.mp4");
        // Before any password file exists, tv_2 starts the pattern-setting screen with type
        // video_encryption.
        Activity screen = Launch.start(Launch.fromCatalogue(1023));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        menu(list, 0, R.id.tv_2);
        Intent gesture = Launch.started(screen);
        assertEquals(GestureEditActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals("video_encryption", gesture.getStringExtra("type"));
        // Writing the password file directly skips the gesture screens. The second tap then asks
        // once and moves a into the private Video folder.
        WyFileUtil.createPwdFile(screen, "1235");
        menu(list, 0, R.id.tv_2);
        confirm(null);
        assertFalse(a.exists());
        assertTrue(new File(WyFileUtil.getAppNamePath(screen, "Video"), "a.mp4").isFile());
    }

    @Test
    public void slideFindsItsFavouriteAgainAndDropsTheEncryptedPage() throws Exception {
        ClipVideoDevice.video("a.mp4");
        File b = ClipVideoDevice.video("b.mp4");
        // The first slide screen favours the page it shows. A fresh slide screen must find that
        // favourite again, so its collect button now asks to cancel it.
        slide().findViewById(R.id.iv_vc_collect).performClick();
        confirm(null);
        Activity slide = slide();
        slide.findViewById(R.id.iv_vc_collect).performClick();
        assertEquals("确认取消收藏吗? ", Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        // With a password file present, encrypting moves b, the shown page's file, away, and the
        // pager drops that page.
        WyFileUtil.createPwdFile(slide, "1235");
        slide.findViewById(R.id.iv_vc_encrypt).performClick();
        confirm(null);
        assertFalse(b.exists());
        assertEquals(1, ((ViewPager2) slide.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }

    @Test
    public void slideAndTwoLinesCloseEachThumbnailCursor() throws Exception {
        // Replaces the device's media provider with one that records thumbnail cursors. Two
        // screens over two videos give four, and the screens must close each one.
        ThumbnailProvider provider = Robolectric.setupContentProvider(ThumbnailProvider.class, "media");
        ClipVideoDevice.video("a.mp4");
        ClipVideoDevice.video("b.mp4");
        list(1023, 2);
        slide();
        assertEquals(4, provider.thumbnails.size());
        for (Cursor thumbnail : provider.thumbnails) {
            assertTrue(thumbnail.isClosed());
        }
    }

    /** The device's MediaStore, keeping the thumbnail cursors it hands out. */
    public static class ThumbnailProvider extends ClipVideoDevice.MediaProvider {
        /**
         * Every thumbnail cursor handed out, in query order.
         */
        final List<Cursor> thumbnails = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The parent answers as usual. Only cursors for URIs whose path contains thumbnails
            // are kept.
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            if (uri.getPath().contains("thumbnails")) {
                thumbnails.add(cursor);
            }
            return cursor;
        }
    }

    private static Activity slide() throws Exception {
        Activity slide = Launch.start(Launch.fromCatalogue(1022));
        ViewPager2 pager = slide.findViewById(R.id.view_pager);
        // Waits until both videos are pages, so callers act on a filled pager.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        return slide;
    }

    /** The list of the catalogue page id once it shows count rows. */
    private static RecyclerView list(int id, int count) throws Exception {
        Activity screen = Launch.start(Launch.fromCatalogue(id));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The screen can start with no adapter, so the wait checks for the adapter before its
        // count.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Opens the row's 更多 popup and taps the entry. */
    private static void menu(RecyclerView list, int position, int entry) {
        clickChild(list, position, R.id.iv_more_h);
        // The popup is not in the activity's view tree, so it is taken from the application
        // shadow's latest popup.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Runs the work the entry's click posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }
}
