/*
 * Builds a new AppInfo from Build constants and DeviceUtil lookups on the application context, and
 * leaves appid for the caller.
 */
package com.qq.e.o.sdk.info.util;

import android.content.Context;
import android.os.Build;

import com.qq.e.o.DeviceUtil;
import com.qq.e.o.sdk.info.model.AppInfo;

public class AppInfoProvider {

    public static AppInfo create(Context context) {
        Context app = context.getApplicationContext();
        AppInfo info = new AppInfo();
        info.setHm(Build.PRODUCT);
        info.setHt(Build.MODEL);
        // Adds a prefix to the release, so release "11" becomes "android_11".
        info.setOv("android_" + Build.VERSION.RELEASE);
        info.setEi(DeviceUtil.getDeviceId(app));
        info.setNt(DeviceUtil.getNetworkType(app));
        info.setPkg(app.getPackageName());
        info.setApv(DeviceUtil.getAppVersion(app));
        return info;
    }
}
