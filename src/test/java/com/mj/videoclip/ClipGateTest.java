/*
 * Robolectric tests of the gesture lock in front of the private folder. They cover setting a
 * pattern from the home banner, checking it on verify screens opened from catalogue pages, using
 * up the attempts, restoring a moved video and changing the pattern. Each test draws on a screen's
 * pad through ClipGesture, takes the intent that screen started from Launch.started, and starts
 * the next screen from it, so control passes from screen to screen as it does in the app. Patterns
 * are written as grid indices 0-8. Four of the five tests seed a stored pattern with 8 attempts
 * through ClipGesture.store, so they begin at the verify screen.
 */
package com.mj.videoclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.encrypt.activity.Activity_Encrypt_Home;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.activity.GestureVerifyActivity;
import com.mj.videoclip.main.activity.VideoClip_Activity_Main;
import com.mj.videoclip.utils.WyFileUtil;
import com.yl.frame.Launch;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClipGateTest {

    @Test
    public void bannerSlideZeroSetsPasswordTwiceThenOpensPrivateFolder() {
        // Only this test calls ClipDevice.setUp, because it is the only one that begins at the
        // home screen.
        ClipDevice.setUp();
        VideoClip_Activity_Main main = Launch.launcher(VideoClip_Activity_Main.class);
        // The Banner's inner ViewPager2 keeps its pages in a RecyclerView, which is its child 0,
        // so the slide's view holder is looked up there by adapter position.
        ViewPager2 slides = ((Banner) main.findViewById(R.id.banner)).getViewPager2();
        slides.setCurrentItem(1, false); // the looping banner's first slide
        // Idling lets the pager lay out the page at position 1 before its view holder is fetched
        // and clicked.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) slides.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click starts another activity. Launch.started returns the intent it used, so the
        // test can check the intent's target before starting it.
        Intent intent = Launch.started(main);
        assertEquals(GestureEditActivity.class.getName(), intent.getComponent().getClassName());
        GestureEditActivity edit = Launch.start(intent);

        // Three points make a pattern that is too short, so the warning tip shows. The one-second
        // idle after each draw lets work the screen posts with a delay run before the next draw.
        ClipGesture.draw(edit, 0, 1, 2);
        assertEquals(edit.getString(R.string.drawguesturewarning), ClipGesture.tip(edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A four-point pattern is accepted as the first entry, and the tip asks for it again.
        ClipGesture.draw(edit, 0, 1, 2, 5);
        assertEquals(edit.getString(R.string.drawguestureagain), ClipGesture.tip(edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 0-1-2-5-8 does not match the first entry, so the tip asks again. One more draw of
        // 0-1-2-5 then matches the kept first entry and saves it.
        ClipGesture.draw(edit, 0, 1, 2, 5, 8);
        assertEquals(edit.getString(R.string.drawagain), ClipGesture.tip(edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipGesture.draw(edit, 0, 1, 2, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The database row joins the drawn indices in order with the attempt count. Here 0,1,2,5
        // gives 0125, with 8 attempts. The same pattern is also written to the password file read
        // on the next line.
        assertEquals("0125|8", ClipGesture.stored());
        assertEquals("0125", WyFileUtil.getFilePwd(edit));
        // Once the pattern is saved, the edit screen starts the folder screen, whose title reads
        // 加密.
        Activity_Encrypt_Home home = Launch.start(Launch.started(edit));
        assertEquals("加密", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        // Catalogue 1005 leads to the same folder, once the pattern is drawn
        GestureVerifyActivity verify = Launch.start(Launch.fromCatalogue(1005));
        // The verify screen accepts the pattern just saved and opens the same folder screen.
        ClipGesture.draw(verify, 0, 1, 2, 5);
        home = Launch.start(Launch.started(verify));
        assertEquals("加密", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void verifyRejectsWrongPatternAndOpensOnRightOne() {
        // Seeds pattern 0125 with 8 attempts, so the test can start at verification.
        ClipGesture.store("0125");
        GestureVerifyActivity verify = Launch.start(Launch.fromCatalogue(1007));

        // 0-3-6-7 is wrong. It spends one attempt, the tip reports 7 left, and no screen is
        // started.
        ClipGesture.draw(verify, 0, 3, 6, 7);
        assertEquals("密码错误，还可以再输入7次", ClipGesture.tip(verify));
        assertNull(Launch.started(verify));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The right pattern opens the folder with tag pic and finishes the verify screen.
        ClipGesture.draw(verify, 0, 1, 2, 5);

        Intent open = Launch.started(verify);
        assertEquals(Activity_Encrypt_Home.class.getName(), open.getComponent().getClassName());
        assertEquals("pic", open.getStringExtra("tag"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void verifyClosesWhenAttemptsAreUsedUp() {
        ClipGesture.store("0125");
        GestureVerifyActivity verify = Launch.start(Launch.fromCatalogue(1006));
        // Eight wrong draws use up all 8 seeded attempts. The screen then finishes without opening
        // the folder.
        for (int i = 0; i < 8; i++) {
            ClipGesture.draw(verify, 8, 7, 6, 3);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(verify.isFinishing());
        assertNull(Launch.started(verify));
    }

    @Test
    public void privateVideoListRestoresMovedFile() throws Exception {
        ClipGesture.store("0125");
        // The clip is made directly in the app's private Video folder, which the folder screen
        // lists, as a one-second 64x64 test pattern. ffmpeg must be on the path and exit with 0.
        File video = new File(WyFileUtil.getAppNamePath(Launch.context(), "Video"), "clip.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:d=1",
                video.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        GestureVerifyActivity verify = Launch.start(Launch.fromCatalogue(1006));
        ClipGesture.draw(verify, 0, 1, 2, 5);
        Activity_Encrypt_Home home = Launch.start(Launch.started(verify));

        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Clicking the first row shows its name and starts the player screen, named here by its
        // class string.
        assertEquals("clip.mp4", Launch.texts(Launch.clickRow(list, 0)).get(0));
        assertEquals("com.mj.videoclip.video.activity.Activity_Video", Launch.started(home).getComponent().getClassName());
        // Restore asks first in a dialog, and its right button confirms. The idle runs the move,
        // so the file leaves the private folder for the public Movies folder and the list empties.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(video.exists());
        File restored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
        assertTrue(restored.length() > 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void passwordChangeNeedsOldPatternFirst() {
        ClipGesture.store("0125");
        // Catalogue 1012 also goes through verification. A wrong pattern starts nothing, and the
        // right one opens the edit screen.
        GestureVerifyActivity verify = Launch.start(Launch.fromCatalogue(1012));
        ClipGesture.draw(verify, 3, 4, 5, 8);
        assertNull(Launch.started(verify));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipGesture.draw(verify, 0, 1, 2, 5);

        GestureEditActivity edit = Launch.start(Launch.started(verify));
        // The new pattern, drawn twice, replaces the old one in both the database and the password
        // file. The edit screen then finishes without starting another screen.
        ClipGesture.draw(edit, 3, 4, 5, 8);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipGesture.draw(edit, 3, 4, 5, 8);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("3458|8", ClipGesture.stored());
        assertEquals("3458", WyFileUtil.getFilePwd(edit));
        assertTrue(edit.isFinishing());
        assertNull(Launch.started(edit));
    }
}
