// Stand-in for the Facebook Audience Network SDK (no ad server here): serves one blank test ad per request.
package com.facebook.ads;

public class AdSettings {
    /** The stand-in serves only test ads, so a test device changes nothing. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
