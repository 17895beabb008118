package com.qq.e.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.o.AppUtil;
import com.qq.e.o.DeviceUtil;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.request.AdLogRequest;
import com.qq.e.o.http.request.AdLogResponse;

public abstract class BaseAdActivity extends Activity {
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
        AdLogRequest alr = buildAdLogReq();
        alr.setAct(1);
        HttpUtils.postLogRequest(alr, AdLogResponse.class, null);
    }

    protected void adShow() {
        AdLogRequest alr = buildAdLogReq();
        alr.setAct(2);
        HttpUtils.postLogRequest(alr, AdLogResponse.class, null);
    }

    protected void adClick() {
        AdLogRequest alr = buildAdLogReq();
        alr.setAct(3);
        HttpUtils.postLogRequest(alr, AdLogResponse.class, null);
    }

    private AdLogRequest buildAdLogReq() {
        AdLogRequest alr = new AdLogRequest();
        try {
            alr.setHm(android.os.Build.PRODUCT);
            alr.setHt(android.os.Build.MODEL);
            alr.setOv("android_" + android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            alr.setHm("");
            alr.setHt("");
            alr.setOv("android");
        }
        alr.setCh(this.getApplicationContext()
                .getSharedPreferences("YV92X2dkdF9jb25maWc=", 0).getString("YV92X2No", ""));
        alr.setEi(DeviceUtil.getDeviceId(this.getApplicationContext()));
        alr.setSi(DeviceUtil.getSubscriberId(this.getApplicationContext()));
        alr.setNt(DeviceUtil.getNetworkType(this.getApplicationContext()));

        String pkg = AppUtil.getValue(this.getApplicationContext(), "5Y+k6K+X6K+N");
        if (TextUtils.isEmpty(pkg)) {
            pkg = this.getApplicationContext().getPackageName();
        }
        alr.setPkg(pkg);
        alr.setApv(DeviceUtil.getAppVersion(this.getApplicationContext()) + "");

        alr.setSvm("7.0.1.s");
        alr.setAds(mADType);
        alr.setSdt(mSDKType);
        return alr;
    }
}
