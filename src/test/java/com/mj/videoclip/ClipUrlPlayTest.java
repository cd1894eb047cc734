/*
 * Checks the 链接播放 page: the links it refuses, the links it opens and the link history it keeps.
 * The activity is built through a Robolectric controller, held in a field so a test can pause and
 * resume it. Its decor view is laid out at 1080x1920 so that list rows exist as views. A link is
 * entered by typing into et_url and tapping start. Results are read from the dialog, the toast,
 * the intent the page starts and the history rows stored in the database.
 */
package com.mj.videoclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.HistoryPlayDao;
import com.mj.videoclip.main.custom.Activity_To_URL;
import com.sun.net.httpserver.HttpServer;
import com.yl.frame.Launch;
import com.yl.frame.main.setting.Activity_WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipUrlPlayTest {

    /**
     * Kept alongside page so a test can drive the lifecycle again after setup.
     */
    private ActivityController<Activity_To_URL> controller;
    private Activity_To_URL page;

    /** 链接播放 from the catalogue, with its one page laid out. */
    private void open() {
        Intent intent = Launch.fromCatalogue(1004);
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(Activity_To_URL.class, intent).setup();
        page = controller.get();
        layout();
    }

    private void layout() {
        View root = page.getWindow().getDecorView();
        // Exact 1080x1920 specs give the RecyclerView a size; without one it lays out no rows and
        // findViewHolderForAdapterPosition returns null. Idling afterwards runs what the layout
        // posts.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    private void enter(String url) {
        ((EditText) page.findViewById(R.id.et_url)).setText(url);
        page.findViewById(R.id.tv_url_start).performClick();
        // Idles so the dialog, toast or started activity that the tap causes is there to check.
        ShadowLooper.idleMainLooper();
    }

    private void tap(RecyclerView list, int row, int id) {
        // The row is clicked first, then its child view; the assertions follow the child's click.
        Launch.clickRow(list, row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<?> history(String url) {
        // Counts the stored history rows for one exact URL, so checks see what was saved, not what
        // the list shows.
        return new MyApplication().getDaoSession().getHistoryPlayDao().queryBuilder()
                .where(HistoryPlayDao.Properties.Url.eq(url)).list();
    }

    @Test
    public void emptyLinkAndOtherTextOpenNothing() {
        open();
        enter("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Launch.texts(dialog.getWindow().getDecorView()).contains("视频地址不能为空"));
        // The empty-link dialog is dismissed before the next link is entered.
        dialog.findViewById(com.yl.frame.R.id.tv_right).performClick();
        enter("rtsp://127.0.0.1/v");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂不支持此类型地址"));
        // A refused link starts nothing and stores no history row.
        assertNull(Launch.started(page));
        assertEquals(0, history("rtsp://127.0.0.1/v").size());
    }

    @Test
    public void linkOpensItsPageAndIsKeptOnce() throws Exception {
        // Port 0 lets the system pick a free port; the URL below is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] html = "<html><head><title>clip</title></head><body>ok</body></html>".getBytes(StandardCharsets.UTF_8);
        server.createContext("/v.html", ex -> {
            ex.sendResponseHeaders(200, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.html";
            open();
            enter(url);
            Activity_WebView web = Launch.start(Launch.started(page));
            // Robolectric's WebView only records the URL it was asked to load, so the page is
            // fetched directly below to show the link serves a real page.
            String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(url, loaded);
            try (InputStream in = new URL(loaded).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>clip</title>"));
            }
            // Entering the same link again must not add a second history row.
            enter(url);
            assertEquals(1, history(url).size());
        } finally {
            // Stops the server at once, and also when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void historyRowOpensAgainAndDeleteRemovesIt() {
        String a = "http://127.0.0.1/a.mp4";
        String b = "https://127.0.0.1/b.mp4";
        open();
        enter(a);
        enter(b);
        // Clears the intents started by the two entries, so the intent read after the tap is the
        // tap's own.
        shadowOf(page).clearNextStartedActivities();
        // Pausing and resuming the page, then laying it out again, is what brings both stored
        // links into the list.
        controller.pause().resume();
        layout();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        tap(list, 0, R.id.tv_url_name);
        // Row 0 holds b, the link entered last.
        assertEquals(b, Launch.started(page).getStringExtra("s_url"));

        // Row 2 holds a; its delete asks for confirmation first.
        tap(list, 2, R.id.iv_del);
        ShadowDialog.getLatestDialog().findViewById(com.yl.frame.R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, history(a).size());
        assertEquals(1, history(b).size());
        // The list itself drops to two rows after the delete, and a fresh layout shows b's text
        // but not a's.
        assertEquals(2, list.getAdapter().getItemCount());
        layout();
        assertTrue(Launch.texts(list).contains(b));
        assertFalse(Launch.texts(list).contains(a));
    }
}
