// Stand-in for the Facebook Audience Network SDK (no ad server here): serves one blank test ad per request.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** loadAd() reports onAdLoaded on the main thread; registered views report onAdClicked when tapped. */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onAdLoaded and never onMediaDownloaded or onError. The SDK downloads the ad
     * and can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdLoaded(NativeBannerAd.this);
            }
        });
    }

    /**
     * These getters return fixed texts, where the SDK returns those of the ad it served.
     */
    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "A blank ad from the stand-in";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Taps only call onAdClicked, and the icon becomes a flat colour. In the SDK the icon shows
     * the ad's image and a tap also opens the ad's destination.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(Color.parseColor("#37474F"));
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onAdClicked(NativeBannerAd.this);
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
