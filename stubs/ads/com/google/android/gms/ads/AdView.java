// Stand-in for the ad SDK's AdView (Google Mobile Ads is an ad service and is not rebuilt here).
// A plain empty view that takes the ad's place in the layout; loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
