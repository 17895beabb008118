package com.unity3d.player;

import android.app.Activity;
import android.view.View;

final class adf {
    // 1: banner, 2: interstitial
    static bbadd createAdDelegate(int adType, Activity activity, View anchorView, String appId, String posId) {
        if (adType == 1) {
            return new badd(activity, anchorView, appId, posId);
        } else {
            return adType == 2 ? new iadd(activity, appId, posId) : null;
        }
    }
}
