/*
 * Stand-in for the Facebook Audience Network SDK (not the real library): only the members this
 * app calls. No ad is ever loaded.
 */
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
