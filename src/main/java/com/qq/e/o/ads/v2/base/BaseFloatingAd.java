package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

public abstract class BaseFloatingAd extends BaseAdWrapper<FloatingADListener> {

    protected BaseFloatingAd(Activity activity, AdItem adItem, FloatingADListener adListener) {
        super(activity, adItem, adListener);
    }

    @Override
    protected void fallback() {
        if (adListener != null) {
            adListener.onNoAD(new AdError(NO_AD, "no floating ad."));
        }
    }
}
