package com.belrilin.surveytracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belrilin.surveytracker.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (see the README): starts the back-end stand-in, then the app the way Android
 * does, under Robolectric, from the manifest's launcher activity on a fresh install. It prints
 * which screen opened and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(null, null);
        try {
            server.start(8765);
        } catch (IOException e) {
            System.out.println("Back end not started (" + e.getMessage() + "); one may already run on port 8765");
            server = null;
        }
        try {
            Activity activity = AppDriver.launch();
            // The launcher hands on to another screen when there is no valid login.
            while (activity.isFinishing()) {
                activity = AppDriver.start(shadowOf(AppDriver.application()).getNextStartedActivity());
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            OutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Opened " + activity.getClass().getSimpleName() + "; picture in " + file);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
