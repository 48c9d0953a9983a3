/*
 * Handles the life cycle of a full-screen ad for an AudioListFragment. It keeps the fragment's
 * adRequested flag in step with each load's outcome. Once the ad is closed, it starts the next
 * load and moves the user to the player page.
 */
package app.audio;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garraTo.Top100TikTok.main.MainActivity;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayerFragment;

public final class AdDismissListener
   implements InterstitialAdListener {
   public final AudioListFragment host;

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onAdLoaded(Ad ad) {
      // A finished load and a failed load (below) both clear adRequested, the flag that a
      // dismissal sets after starting a new load.
      this.host.adRequested = false;
   }

   @Override
   public void onError(Ad ad, AdError adError) {
      this.host.adRequested = false;
   }

   @Override
   public void onInterstitialDismissed(Ad ad) {
      // The closed ad is loaded again at once. With no ad object the load is skipped, but the flag
      // below is still set to true.
      InterstitialAd interstitialAd = AudioListFragment.getInterstitialAd(this.host);
      if (interstitialAd != null) {
         interstitialAd.loadAd();
      }

      this.host.adRequested = true;
      FragmentActivity hostActivity = this.host.getActivity();
      if (hostActivity != null) {
         MainActivity mainActivity = (MainActivity)hostActivity;
         // The cast requires the host to sit inside MainActivity. A detached fragment, whose
         // activity is null, skips navigation.
         mainActivity.navigateTo(PlayerFragment.Companion.getPageTag(), 0);
      }

   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }

   public AdDismissListener(AudioListFragment fragment) {
      super();
      this.host = fragment;
   }
}
