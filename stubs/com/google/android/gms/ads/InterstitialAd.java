/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a full-screen
 * ad that never loads, so isLoaded() is false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, unlike the SDK after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
