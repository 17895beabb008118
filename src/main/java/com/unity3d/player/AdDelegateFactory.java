/*
 * Picks the delegate for an ad type. Only the banner receives the anchor view, and any unknown
 * type yields null, which callers must check.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.View;

final class AdDelegateFactory {
    // 1: banner, 2: interstitial
    static AdDelegate createAdDelegate(int adType, Activity activity, View anchorView, String channelId, String cpId) {
        if (adType == 1) {
            return new BannerAdDelegate(activity, anchorView, channelId, cpId);
        } else {
            return adType == 2 ? new InterstitialAdDelegate(activity, channelId, cpId) : null;
        }
    }
}
