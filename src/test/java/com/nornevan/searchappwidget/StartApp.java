/*
 * Starts Search from the package manager's launch intent, lets the window take focus and drains
 * the main looper, then draws the whole window into a bitmap and saves it as a PNG.
 */
package com.nornevan.searchappwidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): starts the app on Robolectric as a phone's launcher does, with
 * the manifest's launcher activity, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The id is the app's package, the one R is imported from, not the Java package of this
        // class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nornevan.searchappsearchwidget");
        ActivityController<Search> controller = Robolectric.buildActivity(Search.class, launch).setup();
        controller.windowFocusChanged(true);
        // Idling runs the tasks queued on the main looper, so layout and posted work finish before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = controller.get().getWindow().getDecorView();
        // With the @Config qualifiers, 411 by 891 dp at xhdpi (density 2), the window is 822 by
        // 1782 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only because the class runs in NATIVE graphics mode.
        screen.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Search started; screen written to " + file.getAbsolutePath());
    }
}
