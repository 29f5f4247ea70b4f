// Stand-in for the Facebook Audience Network SDK (no ad server here): serves one blank test ad per request.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: loadAd() fills it with the blank test ad, as tall as its AdSize. */
public class AdView extends TextView {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
    }

    /**
     * Fills the banner at once with no callback and ignores the placement. The SDK fetches over
     * the network and reports through a listener.
     */
    public void loadAd() {
        setBackgroundColor(Color.parseColor("#37474F"));
        setTextColor(Color.WHITE);
        setText("Test Ad");
    }
}
