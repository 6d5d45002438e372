/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the reward a
 * watched video would give; no video is ever watched here.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
