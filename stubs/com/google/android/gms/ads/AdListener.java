/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the callbacks
 * of an ad; since no ad ever loads, none of them is called by the stand-ins.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
