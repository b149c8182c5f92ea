// Stand-in for the Mobile Ads SDK's AdListener (an ad service, not rebuilt here): the one callback
// the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
