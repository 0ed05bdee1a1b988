/*
 * Stand-in for the Facebook Audience Network SDK (not the real library): only the members this
 * app calls. No ad is ever loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
