/*
 * Builds an HLS playlist and its segment files in setUp, then converts it two ways through
 * catalogue entry 2048. In one test it is fetched over HTTP from a loopback server that serves the
 * playlist's folder. In the other it is picked from the local list that the MediaStore provider
 * fills. Each case waits on the runner dialog and checks that the mp4 in the video folder is 2 s
 * long.
 */
package com.yl.videocut;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.yl.frame.Launch;
import com.yl.videocut.cut.activity.Activity_m3u8_change;
import com.yl.videocut.utils.CutFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** m3u8 to mp4: an HLS playlist (2 s, in segments) downloaded from a link, and converted from a local file. */
@RunWith(RobolectricTestRunner.class)
public class CutM3u8Test {

    private File playlist;

    @Before
    public void setUp() {
        CutDevice.setUp();
        playlist = new File(Environment.getExternalStorageDirectory(), "Download/hls/clip.m3u8");
        playlist.getParentFile().mkdirs();
        // testsrc runs at 25 fps, so -g 25 puts a keyframe every second and -hls_time 1 can cut 1
        // s segments. -hls_list_size 0 keeps every segment in the playlist.
        CutDevice.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=160x120:d=2", "-f", "lavfi", "-i", "sine=d=2",
                "-c:v", "libx264", "-g", "25", "-c:a", "aac", "-shortest", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", playlist.getPath());
    }

    @Test
    public void downloadsAnM3u8Link() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path minus its leading slash names a file in the playlist's folder. That
            // serves the playlist and also the segment files it refers to by relative name.
            byte[] body = Files.readAllBytes(new File(playlist.getParentFile(), exchange.getRequestURI().getPath().substring(1)).toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity get = Launch.start(Launch.fromCatalogue(2048));
            EditText link = get.findViewById(R.id.et_link);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.m3u8";
            // getPath drops the query, so the server would still answer this URL. The toast shows
            // the tool rejects the link before fetching because it does not end in m3u8.
            link.setText(url + "?x=1");
            get.findViewById(R.id.tv_get).performClick();
            assertEquals("请输入m3u8结尾的链接地址", ShadowToast.getTextOfLatestToast());

            link.setText(url);
            get.findViewById(R.id.tv_get).performClick();
            // Kind 0 is the video folder.
            File out = CutDevice.awaitJob(new File(CutFileUtil.getAppNamePath(get, 0)));
            assertEquals(2.0, CutDevice.duration(out), 0.2);
            // ffprobe prints one codec_type per line, so the output must hold exactly a video
            // stream followed by an audio stream.
            assertEquals("video\naudio", CutDevice.probe(out, "stream=codec_type"));
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void convertsALocalM3u8() {
        // Listing the playlist in the provider is what puts it in the converter's list. The
        // provider probes its duration like any other file.
        CutDevice.media.add(playlist);
        Activity get = Launch.start(Launch.fromCatalogue(2048));
        get.findViewById(R.id.tv_local).performClick();
        Intent intent = Launch.started(get);
        Activity_m3u8_change change = Launch.start(intent);
        RecyclerView list = change.findViewById(R.id.recy_data);
        // Waits until the scan has filled the list with the one playlist.
        Launch.await(() -> list.getAdapter().getItemCount() == 1);
        Launch.row(list, 0).findViewById(R.id.ll_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        CutDevice.awaitJob(new File(CutFileUtil.getAppNamePath(change, 0)));
        // The output takes the playlist's base name, clip, with an mp4 extension. It is checked by
        // that name rather than as the newest file.
        assertEquals(2.0, CutDevice.duration(new File(CutFileUtil.getAppNamePath(change, 0), "clip.mp4")), 0.2);
    }
}
