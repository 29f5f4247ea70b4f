// Stand-in for the Facebook Audience Network SDK (no ad server here): serves one blank test ad per request.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad-choices mark of a native ad. */
public class AdOptionsView extends TextView {
    /**
     * Ignores both ad arguments and shows fixed text, where the SDK draws the ad's own AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
