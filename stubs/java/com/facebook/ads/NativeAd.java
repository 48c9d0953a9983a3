/*
 * Plain stand-in for an ad service's SDK (com.facebook.ads): no ad service is reached from here,
 * so no ad is ever served; a load reports "no fill" to the listener on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    /**
     * Both arguments are ignored here.
     */
    public NativeAd(Context context, String placementId) {
    }
}
