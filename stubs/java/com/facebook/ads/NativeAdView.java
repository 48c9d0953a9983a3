/*
 * Plain stand-in for an ad service's SDK (com.facebook.ads): no ad service is reached from here,
 * so no ad is ever served; a load reports "no fill" to the listener on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** No ad is ever loaded here, so there is nothing to render. */
    public static View render(Context context, NativeAd nativeAd) {
        // Always null here, unlike the SDK, which returns a view.
        return null;
    }
}
