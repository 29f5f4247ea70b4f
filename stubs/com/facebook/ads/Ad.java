// Stand-in for the Facebook Audience Network SDK (no ad server here): serves one blank test ad per request.
package com.facebook.ads;

/**
 * Declares nothing here; the SDK's Ad interface declares methods such as destroy and
 * getPlacementId.
 */
public interface Ad {
}
