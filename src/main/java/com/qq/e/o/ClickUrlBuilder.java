package com.qq.e.o;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.e.o.click.ClickRequest;
import com.qq.e.o.download.DownloadRequest;

/**
 * JSON for the server envelope, and what a click hands on: the URL to open, or the click id that
 * the downloader gets.
 */
public class ClickUrlBuilder {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * The click URL to open; an empty one is an error.
     */
    public static String build(ClickRequest request) {
        if (request == null || TextUtils.isEmpty(request.getCurl())) {
            throw new IllegalArgumentException("empty click url");
        }
        return request.getCurl();
    }

    /**
     * The click id carries the whole request, so the downloader has its tracking URLs.
     */
    public static String build(DownloadRequest request) {
        return toJson(request);
    }
}
