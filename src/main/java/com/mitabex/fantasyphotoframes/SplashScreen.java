/*
 * Shows a splash layout and then opens MainActivity. Offline, it waits one second. Online, it
 * loads an interstitial ad and starts a 500 ms polling timer that shows the ad once it has loaded.
 * It moves on when the ad is dismissed, or after about 7 seconds with no ad. Timer ticks run on a
 * background thread and pass their checks to the main-thread handler, which onDestroy clears along
 * with the timer and the ad.
 */
package com.mitabex.fantasyphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
    private final String LOG_TAG = "Hello";
    /**
     * Static, so the ad can be reached outside this instance; onDestroy releases it and sets it
     * back to null.
     */
    static InterstitialAd interstitialAd;
    /**
     * Created with the activity on the main thread, so runnables posted from the timer thread run
     * there.
     */
    final Handler handler = new Handler();
    boolean isConnected;
    Timer timer;
    TimerTask timerTask;
    int tickCount = 0;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.splash_screen);
            connectionDetector = new ConnectionDetector(SplashScreen.this);

            isConnected = connectionDetector.isConnectingToInternet();


            if (isConnected) {
                // The timer starts before the ad exists. Its first check is posted to the
                // main-thread handler and runs only after onCreate returns, by which time
                // interstitialAd has been assigned.
                startTimer();

                interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Interstitial_Ad_id_entry));

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(LOG_TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(LOG_TAG, "Interstitial ad is loaded and ready to be displayed!");
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(LOG_TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(LOG_TAG, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(LOG_TAG, "Interstitial ad dismissed.");

                        // When an ad was shown, dismissing it is the step that leads on to
                        // MainActivity.
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(LOG_TAG, "Interstitial ad displayed.");

                    }
                });
                interstitialAd.loadAd();
            } else {
                // With no connection no ad is requested, and MainActivity opens after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startActivity(new Intent(SplashScreen.this,
                                MainActivity.class));
                        finish();

                    }
                }, 1000 * 1);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Ticks already queued are dropped with the ad they check.
        handler.removeCallbacksAndMessages(null);
        // The timer exists only on the online path, which also creates the ad, so its cleanup is
        // nested under the ad check.
        if (interstitialAd != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
            }
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    public void startTimer() {
        timer = new Timer();

        initializeTimerTask();

        // The first tick runs at once, then one every 500 ms until cancelled.
        timer.schedule(timerTask, 0, 500);

    }

    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            @Override
            public void run() {

                // Incremented on the timer thread; the count is read on the main thread inside the
                // posted runnable.
                tickCount = tickCount + 1;

                handler.post(new Runnable() {
                    public void run() {


                        // A loaded ad is shown and polling stops. Otherwise, once tickCount passes
                        // 14, i.e. on the 15th tick about 7000 ms after the first, polling stops
                        // and MainActivity opens without an ad.
                        if (interstitialAd.isAdLoaded()) {


                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();


                                timer = null;
                                timerTask.cancel();
                            }

                        } else if (tickCount > 14) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            startActivity(new Intent(SplashScreen.this,
                                    MainActivity.class));
                            finish();
                        }

                    }

                });
            }
        };
    }

}
