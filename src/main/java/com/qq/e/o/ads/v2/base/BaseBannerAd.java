package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

public abstract class BaseBannerAd extends BaseAdWrapper<BannerADListener> {
    protected ViewGroup adContainer;

    protected BaseBannerAd(AdItem adItem, Activity activity, ViewGroup container, BannerADListener adListener) {
        super(activity, adItem, adListener);
        this.adContainer = container;
    }

    @Override
    protected void fallback() {
        if (adListener != null) {
            adListener.onNoAD(new AdError(NO_AD, "no banner ad."));
        }
    }
}
