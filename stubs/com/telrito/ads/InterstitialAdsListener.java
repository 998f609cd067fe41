// Stand-in for the callbacks of the maker's interstitial ad library, which is not to be had here.
package com.telrito.ads;

public interface InterstitialAdsListener {
    void onAdsStart();

    void onAdsEnd();

    void onAdsError(String TAG, String message);
}
