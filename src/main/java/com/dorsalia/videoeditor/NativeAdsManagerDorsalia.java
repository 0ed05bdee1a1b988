package com.dorsalia.videoeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads for the screens: loads them and draws them into lists, grids and single ad slots.
 * An ad row's type is 1 for a Facebook ad and 0 for a Google ad.
 */
public class NativeAdsManagerDorsalia {
    private static final String TAG = "NativeAdsManager";
    private static final String LIST_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";

    /** The ad for the list screens, once one has loaded; null until then. */
    private static Object listAd;

    public interface Single_native_ad_callback {
        void single_native_ad_callback(Object ad);
    }

    /** A loaded Facebook ad, as handed to the list adapters. */
    public static class FacebookNativeAdsManagerPojo {
        final NativeAd nativeAd;

        FacebookNativeAdsManagerPojo(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    /** The type the list adapters test for a Google ad; no Google list ad is loaded here. */
    public static class GoogleUnifiedNativeAdsManagerPojo {
    }

    /** The list ad (one of the two pojos), or null when none has loaded. */
    public static Object getNativeAdsForList(String screenTag, Context context) {
        return listAd;
    }

    /** Loads a new ad for the list screens. */
    public static void reloadNativeAdsInList(Context context) {
        loadFacebookAd(context, LIST_PLACEMENT_ID, new Single_native_ad_callback() {
            @Override
            public void single_native_ad_callback(Object ad) {
                listAd = new FacebookNativeAdsManagerPojo((NativeAd) ad);
            }
        });
    }

    /** Loads one ad for a screen's ad slot; the callback gets it once loaded. */
    public static void addNativeAdSingle(Context context, String fbPlacementId, String admobUnitId,
                                         String screenTag, Single_native_ad_callback callback) {
        loadFacebookAd(context, fbPlacementId, callback);
    }

    private static void loadFacebookAd(Context context, String placementId, final Single_native_ad_callback callback) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                callback.single_native_ad_callback(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "native ad not loaded: " + adError.getErrorMessage());
            }
        });
        nativeAd.loadAd();
    }

    /** Fills an inflated facebook_exit_ads view with the ad. */
    public static void inflateAdFacebook(NativeAd nativeAd, View adView, Context context) {
        TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView body = (TextView) adView.findViewById(R.id.native_ad_body);
        Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        MediaView media = (MediaView) adView.findViewById(R.id.native_ad_media);
        AdIconView icon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        title.setText(nativeAd.getAdvertiserName());
        body.setText(nativeAd.getAdBodyText());
        callToAction.setText(nativeAd.getAdCallToAction());
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(callToAction);
        nativeAd.registerViewForInteraction(adView, media, icon, clickableViews);
    }

    public static void inflateAdGoogle(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }

    /** The ad view for a list row holding a Facebook pojo, or null for another type. */
    public static View returnViewForList(int googleAd, Object pojo, Context context) {
        if (googleAd == 1 && pojo instanceof FacebookNativeAdsManagerPojo) {
            View adView = LayoutInflater.from(context).inflate(R.layout.facebook_exit_ads, null);
            inflateAdFacebook(((FacebookNativeAdsManagerPojo) pojo).nativeAd, adView, context);
            return adView;
        }
        return null;
    }

    /**
     * A holder for an ad row of a RecyclerView (native_ad_list_item, whose container_ad the
     * adapters colour); bindViewHolderForRecycleView fills it.
     */
    public static RecyclerView.ViewHolder getViewHolderForRecycleView(int googleAd, Context context) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.native_ad_list_item, null)) {
        };
    }

    public static void bindViewHolderForRecycleView(int googleAd, RecyclerView.ViewHolder holder, Object pojo) {
        FrameLayout container = (FrameLayout) holder.itemView.findViewById(R.id.container_ad);
        container.removeAllViews();
        View adView = returnViewForList(googleAd, pojo, container.getContext());
        if (adView != null) {
            container.addView(adView);
        }
    }
}
