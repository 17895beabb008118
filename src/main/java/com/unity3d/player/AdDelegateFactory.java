package com.unity3d.player;

import android.app.Activity;
import android.view.View;

final class AdDelegateFactory {
    // 1: banner, 2: interstitial
    static AdDelegate createAdDelegate(int adType, Activity activity, View anchorView, String appId, String posId) {
        if (adType == 1) {
            return new BannerAdDelegate(activity, anchorView, appId, posId);
        } else {
            return adType == 2 ? new InterstitialAdDelegate(activity, appId, posId) : null;
        }
    }
}
