package com.dorsalia.videoeditor.showad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The screens' ad calls: an interstitial shown on a screen's start or back when one is loaded,
 * the banner state, the purchase flag and the rate counter. Nothing here loads an ad, so the
 * interstitial stays null unless one is loaded elsewhere.
 */
public class AdSettingsGoogle {
    /** The shared interstitial; shown only once loaded. */
    public static InterstitialAd interstitialAd;

    private static final String RATE_COUNTER = "RateInappcounter";

    /**
     * Shows the loaded interstitial for a screen (code and tag name the screen and whether it
     * is its start or its back), unless the ad-free purchase was made.
     */
    public static void ShowingAd(Activity activity, int code, boolean onCreate, String tag, boolean force) {
        if (toBoolean(getPreferencesCustom(activity, AdFlags.purchaseFlag, "InApp"))) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Banner state change ("onresume", "onpause", "ondestroy"); the screens hold no banner. */
    public static void setUnsetBannerAd(String state, Activity activity) {
    }

    /** The String under key in the prefsName preferences, null when unset. */
    public static String getPreferencesCustom(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    /** True only for "true" (any case); null is false. */
    public static boolean toBoolean(String value) {
        return Boolean.parseBoolean(value);
    }

    /** Counts finished jobs, for the rate prompt. */
    public static void RateInappcounterIncrease(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("InApp", Context.MODE_PRIVATE);
        prefs.edit().putInt(RATE_COUNTER, prefs.getInt(RATE_COUNTER, 0) + 1).apply();
    }
}
