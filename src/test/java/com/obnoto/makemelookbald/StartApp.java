/*
 * Writes the start screen, rendered through UserFlow.draw, to a PNG and prints its absolute path,
 * so the layout can be inspected without a device.
 */
package com.obnoto.makemelookbald;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, outside the test run: launches Main_Activity and draws its window to target/main_activity.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/main_activity.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            UserFlow.draw(main.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main_Activity drawn to " + png);
    }
}
