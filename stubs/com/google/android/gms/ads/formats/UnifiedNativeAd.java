/*
 * Stand-in for the Google Mobile Ads SDK (not the real library): only the members this app
 * calls. No ad is ever loaded.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
