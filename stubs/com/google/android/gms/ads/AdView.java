// Stand-in for the Mobile Ads SDK's banner AdView (an ad service, not rebuilt here). With no ad
// network, every request is filled at once: loadAd tells the listener that the ad has loaded. The
// layout gives the slot its size and colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
