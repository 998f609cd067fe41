// Stand-in for the maker's interstitial ad library, which is not to be had here. It has no ad to
// show and says so through onAdsError.
package com.telrito.ads.manager;

import android.app.Activity;

import com.telrito.ads.InterstitialAdsListener;

public class AdsManager {
    public static void showAdsLeavingSettings(InterstitialAdsListener listener, Activity activity) {
        listener.onAdsError("AdsManager", "No ad to show when leaving the settings");
    }
}
