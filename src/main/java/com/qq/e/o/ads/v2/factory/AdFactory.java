package com.qq.e.o.ads.v2.factory;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.api.BannerAd;
import com.qq.e.o.ads.v2.api.InterstitialAdOps;
import com.qq.e.o.ads.v2.api.NativeAd;
import com.qq.e.o.ads.v2.api.RewardVideoAd;
import com.qq.e.o.ads.v2.api.SplashAdOps;
import com.qq.e.o.ads.v2.wrapper.BannerAdWrapper;
import com.qq.e.o.ads.v2.wrapper.InterstitialAdWrapper;
import com.qq.e.o.ads.v2.wrapper.NativeAdWrapper;
import com.qq.e.o.ads.v2.wrapper.SplashAdWrapper;
import com.qq.e.o.ads.v2.wrapper.ZTRewardVideoAdWrapper;
import com.qq.e.o.http.config.AdItem;

/**
 * Builds the wrapper that shows an ad item of each type; a wrapper that cannot use the item
 * reports onNoAD itself.
 */
public class AdFactory {

    public static InterstitialAdOps create(AdItem adItem, Activity activity, InterstitialADListener listener) {
        return new InterstitialAdWrapper(adItem, activity, listener);
    }

    public static NativeAd create(AdItem adItem, Activity activity, ViewGroup container, NativeADListener listener,
                                  boolean autoRefresh) {
        return new NativeAdWrapper(adItem, activity, container, listener);
    }

    public static BannerAd create(AdItem adItem, Activity activity, ViewGroup container, BannerADListener listener,
                                  boolean closeVisible) {
        return new BannerAdWrapper(adItem, activity, container, listener, closeVisible);
    }

    public static SplashAdOps create(AdItem adItem, Activity activity, ViewGroup container, SplashADListener listener) {
        return new SplashAdWrapper(adItem, activity, container, listener);
    }

    public static RewardVideoAd createRewardVideoAd(Activity activity, String cpId, String chId,
                                                    RewardVideoADListener listener) {
        return new ZTRewardVideoAdWrapper(activity, cpId, chId, listener);
    }
}
