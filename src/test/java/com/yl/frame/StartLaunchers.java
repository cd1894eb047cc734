package com.yl.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (its host here): starts each MAIN/LAUNCHER activity of the
 * manifest, writes a PNG of its window under target/ and prints the texts it shows. Run by the
 * README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartLaunchers {

    @Test
    public void start() throws Exception {
        // Every MAIN/LAUNCHER activity is started, in the order the package manager lists them.
        for (Intent intent : Launch.launcherIntents()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // visible() attaches the window so the decor view gets a size. With a width of 0,
            // createBitmap would throw.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            View window = activity.getWindow().getDecorView();
            // The native graphics mode set on the class is what lets draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The target folder must already exist. Launchers with the same simple name write the
            // same file.
            File png = new File("target", cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + cls.getName() + " -> " + png.getAbsolutePath());
            for (String text : Launch.texts(window)) {
                System.out.println(text);
            }
        }
    }
}
