/*
 * Base activity that captures the SDK type, ad type, app ID and position ID from its launching
 * intent and reports ad events to a log endpoint. adReq, adShow and adClick pass the stored types
 * to the static postAdLog. postAdLog builds an AdLogRequest of device, network and app details and
 * posts it through HttpUtils.
 */
package com.qq.e.reward.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.o.AppUtil;
import com.qq.e.o.DeviceUtil;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.request.AdLogRequest;
import com.qq.e.o.http.request.AdLogResponse;

public abstract class BaseAdActivity extends Activity {
    /**
     * The four fields are filled in onCreate: the int extras default to -1 when absent, and all
     * four stay at 0 or null if there is no intent.
     */
    int mADType;
    int mSDKType;
    String mAppID;
    String mPosID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mSDKType = intent.getIntExtra("sdk_type", -1);
            mADType = intent.getIntExtra("ad_type", -1);
            mAppID = intent.getStringExtra("app_id");
            mPosID = intent.getStringExtra("pos_id");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void adReq() {
        // Call only after onCreate, or the logged types are still 0.
        postAdLog(this, mSDKType, mADType, 1);
    }

    protected void adShow() {
        postAdLog(this, mSDKType, mADType, 2);
    }

    protected void adClick() {
        postAdLog(this, mSDKType, mADType, 3);
    }

    /**
     * Sends one ad event (act 1 request, 2 show, 3 click) to the log server; the ad wrappers
     * report through it too.
     */
    public static void postAdLog(Context context, int sdkType, int adType, int act) {
        AdLogRequest alr = buildAdLogReq(context.getApplicationContext(), sdkType, adType);
        alr.setAct(act);
        // Posted with a null callback, so no result is handled here.
        HttpUtils.postLogRequest(alr, AdLogResponse.class, null);
    }

    private static AdLogRequest buildAdLogReq(Context context, int sdkType, int adType) {
        AdLogRequest alr = new AdLogRequest();
        // Any exception while reading build properties falls back to empty model strings and a
        // bare "android" OS value.
        try {
            alr.setHm(android.os.Build.PRODUCT);
            alr.setHt(android.os.Build.MODEL);
            alr.setOv("android_" + android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            alr.setHm("");
            alr.setHt("");
            alr.setOv("android");
        }
        // The channel comes from a private preferences file and is empty when unset.
        alr.setCh(context
                .getSharedPreferences("YV92X2dkdF9jb25maWc=", Context.MODE_PRIVATE).getString("YV92X2No", ""));
        alr.setEi(DeviceUtil.getDeviceId(context));
        alr.setSi(DeviceUtil.getSubscriberId(context));
        alr.setNt(DeviceUtil.getNetworkType(context));

        // A non-empty configured value overrides the real package name.
        String pkg = AppUtil.getValue(context, "5Y+k6K+X6K+N");
        if (TextUtils.isEmpty(pkg)) {
            pkg = context.getPackageName();
        }
        alr.setPkg(pkg);
        alr.setApv(DeviceUtil.getAppVersion(context) + "");

        alr.setSvm("7.0.1.s");
        alr.setAds(adType);
        alr.setSdt(sdkType);
        return alr;
    }
}
