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
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Photo;
import com.mj.videoclip.video.activity.Activity_Photo2;
import com.mj.videoclip.video.activity.Activity_Photo3;
import com.yl.frame.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The photo editor on a 200x150 picture, which it scales to the 1080 px screen width (1080x810):
 * crop and rotate, each followed by 保存, and the filter panel, also on a picture that cannot be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClipPhotoTest {

    private File picture;

    @Before
    public void setUp() {
        ClipDevice.setUp();
        // The editor scales this 200x150 picture to the 1080 px screen width: a factor of 5.4, so
        // 1080x810, which the assertions below compare against.
        picture = ClipDevice.image("a.png", 200, 150);
    }

    /** Catalogue 1002 图片编辑: the picker, then a tap on the picture. */
    private Activity_Photo openFromPicker() {
        Activity picker = Launch.start(Launch.fromCatalogue(1002));
        GridView grid = picker.findViewById(R.id.main_grid);
        // The picker fills its grid after it opens, so an item click before the adapter exists
        // would find no view.
        Launch.await(() -> grid.getAdapter() != null);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The tap starts the editor from the picker, and it is that intent which is launched here.
        return Launch.start(Launch.started(picker));
    }

    /** Taps 保存, confirms, and returns the size of the PNG written to the app's picture folder. */
    private int[] save(Activity editor) throws Exception {
        editor.findViewById(R.id.tv_right).performClick();
        // Runs the posted work of the 保存 click so that its confirmation dialog is the latest one.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The newest PNG in the folder is taken as the one this save just wrote.
        BufferedImage png = ImageIO.read(ClipDevice.newest(WyFileUtil.getAppNamePath(editor, "Picture"), ".png"));
        return new int[]{png.getWidth(), png.getHeight()};
    }

    @Test
    public void cropThenSaveWritesTheCroppedPicture() throws Exception {
        Activity_Photo editor = openFromPicker();
        editor.findViewById(R.id.ll_clip).performClick();
        ShadowLooper.idleMainLooper();
        // The crop rectangle is read before tv_save, in the same pixels as the saved file, so the
        // saved size can be checked against it.
        RectF crop = ((CropImageView) editor.findViewById(R.id.CropImageView)).getActualCropRect();
        editor.findViewById(R.id.tv_save).performClick();
        int[] size = save(editor);
        // A saved picture smaller than the full 1080x810 in both sides shows the crop was applied,
        // not just the whole picture copied.
        assertTrue(size[0] < 1080 && size[1] < 810);
        // A tolerance of 1 px allows for rounding between the float rectangle and whole pixels.
        assertEquals(Math.round(crop.width()), size[0], 1);
        assertEquals(Math.round(crop.height()), size[1], 1);
    }

    @Test
    public void rotateThenSaveWritesTheTurnedPicture() throws Exception {
        // nothing opens Activity_Photo3; it is started as the picker starts the editor
        Activity_Photo3 editor = Launch.start(new Intent(Launch.context(), Activity_Photo3.class)
                .putExtra("type", "custom_selsct").putExtra("photos", picture.getAbsolutePath()));
        // One quarter turn swaps the sides: 1080x810 is written as 810x1080.
        editor.findViewById(R.id.ll_rotating).performClick();
        int[] size = save(editor);
        assertEquals(810, size[0]);
        assertEquals(1080, size[1]);
    }

    /** The device has OpenGL ES 2.0, which GPUImage asks for. */
    private static void withOpenGl() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // In reqGlEsVersion the major version sits in the upper 16 bits and the minor in the
        // lower, so 0x20000 is 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) Launch.context().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    @Test
    public void filterPanelShowsTheFifteenFiltersAndHandsThePictureToGpuImage() {
        withOpenGl();
        Activity_Photo editor = openFromPicker();
        editor.findViewById(R.id.ll_filter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_type_filter).getVisibility());
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        assertEquals(15, list.getAdapter().getItemCount());
        // Row 0 only shows the picture as it is, so it can be tapped without reaching the GPU
        // path.
        Launch.clickRow(list, 0); // 原图 needs no GPU
        assertEquals("[原图, 自然, 紫罗兰, 老照片]", Launch.texts(list).subList(0, 4).toString());
        // 自然: GPUFilter's brightness filter is set up and GPUImage renders it off-screen through EGL,
        // which has no native library under Robolectric: this is where the filter stops here.
        Throwable stop = assertThrows(UnsatisfiedLinkError.class, () -> Launch.clickRow(list, 1));
        // Checking the message ties the error to EGL and not to some other missing native library.
        assertTrue(stop.getMessage().contains("EGLImpl"));
    }

    @Test
    public void filterOnAPictureThatCannotBeDecodedLeavesThePanelOpen() throws Exception {
        withOpenGl();
        File broken = new File(picture.getParent(), "broken.png");
        // These bytes are not PNG data, so decoding the file fails.
        Files.write(broken.toPath(), "not a picture".getBytes());
        // the album browser of catalogue 1042 opens this editor so
        Activity_Photo2 editor = Launch.start(new Intent(Launch.context(), Activity_Photo2.class)
                .putExtra("type", "custom_selsct").putExtra("photos", broken.getAbsolutePath()));
        editor.findViewById(R.id.ll_filter).performClick();
        // The tap must neither throw nor close the panel.
        Launch.clickRow(editor.findViewById(R.id.recycler_view), 1); // 自然: there is nothing to filter
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_type_filter).getVisibility());
    }
}
