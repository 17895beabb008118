package com.qq.e.o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Values the SDK keeps between runs, all in the one preferences file that BaseAdActivity reads.
 */
public class AppUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("YV92X2dkdF9jb25maWc=", Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void saveValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * An unset key reads as an empty string.
     */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * Opens the URL in whatever app handles a VIEW intent for it.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Hands its argument back unchanged: the hidden strings are not decoded here.
     */
    public static String decode(String value) {
        return value;
    }
}
