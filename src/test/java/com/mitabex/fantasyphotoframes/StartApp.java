/*
 * Builds each activity from the intent the previous one started, beginning with the launch intent,
 * for up to five steps. After setup it idles the looper, grants storage if a request was made, and
 * draws the window into a PNG. It then polls in 100 ms steps of looper time for the next started
 * intent, closing any dialog that shows on the way. Native graphics mode is needed so that drawing
 * produces real pixels.
 */
package com.mitabex.fantasyphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, not a test: starts the launcher activity as a phone would, runs the main looper
 * through the splash (closing the stand-in's interstitial with back, as a user does), follows the
 * activities it starts, answers the storage permission request with Allow, and saves a PNG of each
 * screen under target/. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The walk stops after five activities, or when a screen starts nothing within its polling
        // window.
        for (int step = 0; intent != null && step < 5; step++) {
            // The class comes from the intent's component name; asSubclass throws
            // ClassCastException if it is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Showing " + activity.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                // The grant is put in the shadow application before the callback, so a permission
                // check made inside the callback already sees it.
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
                shadowOf(Looper.getMainLooper()).idle();
            }
            snap(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            intent = null;
            // Up to 100 ticks of 100 ms give ten seconds of looper time. Polling ends early once
            // an intent arrives or the activity is finishing.
            for (int tick = 0; intent == null && tick < 100 && !activity.isFinishing(); tick++) {
                Dialog ad = ShadowDialog.getLatestDialog();
                // Any dialog that is showing is taken to be the interstitial, so it is saved and
                // then closed with back.
                if (ad != null && ad.isShowing()) {
                    snap(ad.getWindow().getDecorView(), "InterstitialAd");
                    ad.onBackPressed();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // the system's permission screen, answered above
                }
            }
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName());
    }

    static void snap(View view, String name) throws Exception {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + name + " screen to " + file.getAbsolutePath());
    }
}
