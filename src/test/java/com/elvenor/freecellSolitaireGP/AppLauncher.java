/*
 * Boots the game in Robolectric the way a device would and saves what its window shows as a PNG
 * file. The process lifecycle provider is set up before the activity is built. The main looper is
 * then idled so that delayed start-up work has run. Finally the decor view is drawn into a bitmap
 * of its own size.
 */
package com.elvenor.freecellSolitaireGP;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game as Android would (README: mvn -q test -Dtest=AppLauncher): the manifest's
 * provider, then MainActivity, past the splash, and writes a picture of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Registered first, as the manifest's provider would be on a device, before any activity
        // exists.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elvenor.freecellSolitaireGP.lifecycle-process");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of main-looper time let posted and delayed start-up work, such as the
        // splash, finish before the picture is taken.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode gives the views real sizes and a real canvas; createBitmap throws
        // if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run, and each run overwrites
        // the file.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
