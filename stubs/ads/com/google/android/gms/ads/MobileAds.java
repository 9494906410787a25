// Stand-in for the ad SDK's MobileAds (Google Mobile Ads is an ad service and is not rebuilt here).
// It keeps only what the app calls and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
