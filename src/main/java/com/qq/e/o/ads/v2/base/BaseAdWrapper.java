package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.content.Context;

import com.qq.e.o.http.config.AdItem;
import com.qq.e.reward.video.BaseAdActivity;

/**
 * What every ad wrapper holds, and its request, exposure and click reports to the log server.
 */
public abstract class BaseAdWrapper<L> {
    /**
     * Code given to onNoAD when a wrapper cannot use the ad it was handed.
     */
    protected static final int NO_AD = 200001;

    protected Activity activity;
    protected AdItem adItem;
    protected L adListener;

    protected BaseAdWrapper(Activity activity, AdItem adItem, L adListener) {
        this.activity = activity;
        this.adItem = adItem;
        this.adListener = adListener;
    }

    /**
     * Tells the listener that there is no ad it can show.
     */
    protected abstract void fallback();

    protected void reportRequest(Context context, int sdkType, int adType) {
        BaseAdActivity.postAdLog(context, sdkType, adType, 1);
    }

    protected void reportExposure(Context context, int sdkType, int adType) {
        BaseAdActivity.postAdLog(context, sdkType, adType, 2);
    }

    protected void reportClick(Context context, int sdkType, int adType) {
        BaseAdActivity.postAdLog(context, sdkType, adType, 3);
    }
}
