/*
 * Tests the splash screen's two paths. Offline, it opens home after one second. Online, it shows
 * the interstitial and opens home once that is closed with back. If the splash is destroyed before
 * the ad arrives, nothing is opened.
 */
package com.mitabex.fantasyphotoframes;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashTest extends AppTestBase {

    @Test
    public void offlineOpensHomeAfterOneSecond() {
        offline();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Advancing 900 ms and then 100 ms pins the delay to one second: nothing has started at
        // 900 ms, and home has started at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarted(MainActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void onlineShowsTheInterstitialAndClosingItOpensHome() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(nextStarted());
        // Back cancels the interstitial's dialog, which reports onInterstitialDismissed to the
        // splash.
        ad.onBackPressed();
        idle();
        assertStarted(MainActivity.class);
        assertTrue(splash.get().isFinishing());
        splash.destroy();
    }

    @Test
    public void leavingBeforeTheAdArrivesOpensNothing() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume();
        // The looper does not run while this thread sleeps, so tickCount must be raised by another
        // thread. The loop waits in real time for its first tick.
        while (splash.get().tickCount == 0) {
            Thread.sleep(5);
        }
        Thread.sleep(50); // the timer has queued its first check; the user leaves before it runs
        splash.pause().stop().destroy();
        // Whatever the timer queued runs only now, after destroy, and none of it may start an
        // activity.
        idle();
        assertNull(nextStarted());
    }
}
