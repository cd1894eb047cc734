package com.mj.videoclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Photo;
import com.mj.videoclip.video.activity.Activity_Photo3;
import com.yl.frame.Launch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The photo editor: crop and rotate, each followed by 保存, and the filter panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Clip2PhotoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 200x150 is scaled to the 1080 px screen width: the editor works on 1080x810. */
    private Intent editorIntent(Class<?> editor) throws Exception {
        File picture = Clip2Media.picture(tmp.getRoot(), "a.png", 200, 150);
        return new Intent(Launch.context(), editor).putExtra("type", "custom_selsct").putExtra("photos", picture.getAbsolutePath());
    }

    /** Taps 保存, confirms, and returns the size of the one PNG in the app's picture folder. */
    private int[] save(Activity editor) throws Exception {
        editor.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(WyFileUtil.getAppNamePath(editor, "Picture")).listFiles();
        assertEquals(1, saved.length);
        BufferedImage png = ImageIO.read(saved[0]);
        return new int[]{png.getWidth(), png.getHeight()};
    }

    @Test
    public void cropThenSaveWritesTheCroppedPicture() throws Exception {
        Activity_Photo editor = Launch.start(editorIntent(Activity_Photo.class));
        editor.findViewById(R.id.ll_clip).performClick();
        CropImageView crop = editor.findViewById(R.id.CropImageView);
        ShadowLooper.idleMainLooper();
        RectF rect = crop.getActualCropRect();
        editor.findViewById(R.id.tv_save).performClick();
        int[] size = save(editor);
        assertTrue(size[0] < 1080 && size[1] < 810);
        assertEquals(Math.round(rect.width()), size[0], 1);
        assertEquals(Math.round(rect.height()), size[1], 1);
    }

    @Test
    public void rotateThenSaveWritesTheTurnedPicture() throws Exception {
        Activity_Photo3 editor = Launch.start(editorIntent(Activity_Photo3.class));
        editor.findViewById(R.id.ll_rotating).performClick();
        int[] size = save(editor);
        assertEquals(810, size[0]);
        assertEquals(1080, size[1]);
    }

    @Test
    public void filterPanelShowsTheFifteenFiltersAndHandsThePictureToGpuImage() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the device has OpenGL ES 2.0, which GPUImage asks for
        shadowOf((ActivityManager) Launch.context().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Activity_Photo editor = Launch.start(editorIntent(Activity_Photo.class));
        editor.findViewById(R.id.ll_filter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_type_filter).getVisibility());
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        assertEquals(15, list.getAdapter().getItemCount());
        Launch.clickRow(list, 0); // 原图 needs no GPU
        assertEquals("[原图, 自然, 紫罗兰, 老照片]", Launch.texts(list).subList(0, 4).toString());
        // 自然: GPUFilter's brightness filter is set up and GPUImage renders it off-screen through EGL,
        // which has no native library under Robolectric: this is where the filter stops here.
        Throwable stop = assertThrows(UnsatisfiedLinkError.class, () -> Launch.clickRow(list, 1));
        assertTrue(stop.getMessage().contains("EGLImpl"));
    }
}
