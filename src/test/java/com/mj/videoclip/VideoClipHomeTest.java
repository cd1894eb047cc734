/*
 * Starts the home activity through its MAIN/LAUNCHER intent, checks the texts of its visible views
 * and the banner's page count, then switches to the tv_tab_cut tab. It checks that tab's tool
 * labels and that the size tool asks for Activity_ImageSacn with the type "video_upend".
 */
package com.mj.videoclip;

import android.content.Intent;
import android.view.View;

import com.mj.videoclip.main.activity.VideoClip_Activity_Main;
import com.mj.videoclip.video.activity.Activity_ImageSacn;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoClipHomeTest {

    @Before
    public void setUp() {
        ClipDevice.setUp();
    }

    @Test
    public void homeShowsBothTabsAndTheBannerAndTheToolsOpenThePicker() {
        VideoClip_Activity_Main home = Launch.launcher(VideoClip_Activity_Main.class);
        View root = home.getWindow().getDecorView();
        List<String> texts = Launch.texts(root);
        // containsAll ignores order and any extra texts; the collected list is the failure
        // message, so a miss shows everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(List.of("文件管理", "视频裁剪", "本地视频", "本地音乐", "图片")));
        Banner banner = home.findViewById(R.id.banner);
        // getRealCount is checked, the number of pages the banner was given.
        assertEquals(2, ((BannerAdapter) banner.getAdapter()).getRealCount());

        home.findViewById(R.id.tv_tab_cut).performClick();
        // Runs what the tab click queued on the main looper, so the cut tab's labels are visible
        // before the texts are collected again.
        ShadowLooper.idleMainLooper();
        assertTrue(Launch.texts(root).containsAll(List.of("尺寸", "时长", "压缩", "变速")));
        home.findViewById(R.id.iv_videoclip_size).performClick();
        // No activity starts here; started returns the last intent the home asked the system to
        // start.
        Intent picker = Launch.started(home);
        assertEquals(Activity_ImageSacn.class.getName(), picker.getComponent().getClassName());
        assertEquals("video_upend", picker.getStringExtra("type"));
    }
}
