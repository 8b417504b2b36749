/*
 * Launches MainActivity through the shared test setup, draws the window's decor view into an ARGB
 * bitmap and writes that bitmap as a PNG into the target folder. The start screen can then be
 * viewed as an image after the run.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selrovel.blappsta.activitys.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app starts against the backend stand-in and what shows is
 * written to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // startApp returns only once the start screen and menu have loaded and the loading overlay
        // is gone, so the capture shows the finished screen.
        MainActivity activity = startApp();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the class's screen qualifiers
        // decide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Start screen written to " + png.getAbsolutePath());
    }
}
