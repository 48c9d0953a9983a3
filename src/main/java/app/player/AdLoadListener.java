/*
 * Listens for native ad events for a PlayerFragment. When an ad loads, it hides the fragment's
 * cover image, shows the ad container and renders the fragment's nativeAd into it. Clicks, errors,
 * impressions and media downloads are ignored. Views are looked up through getCachedView, so each
 * step is skipped when the fragment's view is gone.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.garraTo.Top100TikTok.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public final class AdLoadListener implements NativeAdListener {
    public final PlayerFragment fragment;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

        ImageView imageView = (AppCompatImageView) this.fragment.getCachedView(R.id.cover);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = (LinearLayout) this.fragment.getCachedView(R.id.nad_m);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Rendering uses the fragment's own nativeAd field, not the ad argument, so nothing is
        // drawn after onDestroy has cleared it. A missing context also skips rendering, but the
        // cover stays hidden.
        NativeAd nativeAd = this.fragment.nativeAd;
        if (nativeAd != null) {
            Context context = this.fragment.getContext();
            if (context != null) {
                View render = NativeAdView.render(context, this.fragment.nativeAd);
                LinearLayout linearLayout2 = (LinearLayout) this.fragment.getCachedView(R.id.nad_m);
                // The container is emptied first, so each load leaves exactly one rendered ad view
                // in it.
                if (linearLayout2 != null) {
                    linearLayout2.removeAllViews();
                }
                if (render != null) {
                    LinearLayout linearLayout3 = (LinearLayout) this.fragment.getCachedView(R.id.nad_m);
                    if (linearLayout3 != null) {
                        // The ad fills the container both ways.
                        linearLayout3.addView(render, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
    }

    public AdLoadListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }
}
