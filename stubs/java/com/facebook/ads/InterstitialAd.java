/*
 * Plain stand-in for an ad service's SDK (com.facebook.ads): no ad service is reached from here,
 * so no ad is ever served; a load reports "no fill" to the listener on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }

    /**
     * Always false here, since nothing ever loads.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
