/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a request that
 * carries nothing and is never sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores the id, unlike the SDK.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
