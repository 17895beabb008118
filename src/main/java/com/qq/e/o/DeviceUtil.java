package com.qq.e.o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Device facts for the log requests. A missing permission or service gives an empty id, network
 * type -1 or app version 0.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return telephonyId(context, false);
    }

    public static String getSubscriberId(Context context) {
        return telephonyId(context, true);
    }

    private static String telephonyId(Context context, boolean subscriber) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : subscriber ? tm.getSubscriberId() : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
