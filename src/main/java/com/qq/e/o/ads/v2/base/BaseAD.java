package com.qq.e.o.ads.v2.base;

import android.content.Context;

import com.qq.e.o.AppUtil;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.request.AdRequest;
import com.qq.e.o.http.request.AdResponse;
import com.qq.e.o.sdk.info.util.AppInfoProvider;
import com.qq.e.o.http.config.AdItem;

/**
 * Asks the ad server for an ad of one type, for the channel and cp id saved by the entry class,
 * and hands the answer to the subclass.
 */
public abstract class BaseAD {

    public abstract void handleAdInfo(AdItem adItem);

    public abstract void handleAdReqError(int code, String msg);

    protected void fetchADParams(Context context, int adType) {
        AdRequest request = new AdRequest();
        request.setCh(AppUtil.getValue(context, "YV92X2No"));
        request.setCp(AppUtil.getValue(context, "YV92X2Nw"));
        request.setAds(adType);
        request.setTi(AppInfoProvider.create(context));
        HttpUtils.postAdRequest(request, AdResponse.class, new HttpUtils.Callback<AdResponse>() {
            @Override
            public void onSuccess(int code, AdResponse response) {
                if (response == null) {
                    handleAdReqError(code, "empty ad response.");
                } else if (response.getCode() != 0 || response.getItem() == null) {
                    handleAdReqError(response.getCode(), response.getMsg());
                } else {
                    handleAdInfo(response.getItem());
                }
            }

            @Override
            public void onError(int code, Throwable error) {
                handleAdReqError(code, String.valueOf(error.getMessage()));
            }
        });
    }
}
