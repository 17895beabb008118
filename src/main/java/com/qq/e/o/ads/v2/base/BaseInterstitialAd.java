package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

public abstract class BaseInterstitialAd extends BaseAdWrapper<InterstitialADListener> {

    protected BaseInterstitialAd(AdItem adItem, Activity activity, InterstitialADListener adListener) {
        super(activity, adItem, adListener);
    }

    @Override
    protected void fallback() {
        if (adListener != null) {
            adListener.onNoAD(new AdError(NO_AD, "no interstitial ad."));
        }
    }
}
