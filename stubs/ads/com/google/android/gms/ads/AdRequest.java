// Stand-in for the ad SDK's AdRequest (Google Mobile Ads is an ad service and is not rebuilt here).
// It keeps only what the app calls; a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
