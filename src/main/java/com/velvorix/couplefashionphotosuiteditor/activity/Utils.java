package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvorix.couplefashionphotosuiteditor.R;

/**
 * Full-screen ads between steps: one is shown when a loaded one is waiting, and a new one is
 * requested for the next time.
 */
public class Utils {
    /**
     * showInterstitialIfNeed tries an ad on every this many calls.
     */
    private static final int CLICKS_PER_INTERSTITIAL = 4;
    private static int clickCount = 0;
    private static InterstitialAd interstitialAd;

    public static void showInterstitialIfNeed(Activity activity) {
        // The count is static, so it runs across all screens; calls 4, 8, 12 and so on try an ad.
        clickCount++;
        if (clickCount % CLICKS_PER_INTERSTITIAL == 0) {
            ShowInterestialCompalsary(activity);
        }
    }

    public static void ShowInterestialCompalsary(Activity activity) {
        // Only an ad that finished loading is shown; the first call shows nothing and only starts
        // a load.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // A new ad is requested on every call, replacing the earlier one whether it loaded or not.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.INTRESTITIAL_AD_PUB_ID));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
