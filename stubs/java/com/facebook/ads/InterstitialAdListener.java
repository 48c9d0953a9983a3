/*
 * Plain stand-in for an ad service's SDK (com.facebook.ads): no ad service is reached from here,
 * so no ad is ever served; a load reports "no fill" to the listener on the main looper.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
