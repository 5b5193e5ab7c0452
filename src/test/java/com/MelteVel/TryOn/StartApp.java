/*
 * Renders the started activity's whole window, decor view included, to target/tryon-screen.png and
 * prints the absolute path of the file.
 */
package com.MelteVel.TryOn;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): launches MainActivity under Robolectric against the TryOn API stand-in and
 * saves a PNG of the screen it shows. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    @Test
    public void start() throws IOException {
        // The relative path resolves against the working directory, which is the project root
        // under Maven; getAbsoluteFile only makes the printed path complete.
        File png = new File("target/tryon-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        pixels(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved: " + png);
    }
}
