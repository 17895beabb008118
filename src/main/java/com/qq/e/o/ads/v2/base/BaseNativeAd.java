package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

public abstract class BaseNativeAd extends BaseAdWrapper<NativeADListener> {
    protected ViewGroup adContainer;

    protected BaseNativeAd(AdItem adItem, Activity activity, ViewGroup container, NativeADListener adListener) {
        super(activity, adItem, adListener);
        this.adContainer = container;
    }

    @Override
    protected void fallback() {
        if (adListener != null) {
            adListener.onNoAD(new AdError(NO_AD, "no native ad."));
        }
    }
}
