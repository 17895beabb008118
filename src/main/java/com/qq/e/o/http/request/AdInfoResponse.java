package com.qq.e.o.http.request;

import com.qq.e.o.http.config.AdConfig;

/**
 * The ad info reply: result 0 with the ad config, anything else an error.
 */
public class AdInfoResponse {
    private int result;
    private AdConfig adConfig;

    public int getResult() {
        return result;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public String toString() {
        return "AdInfoResponse{result=" + result + ", adConfig=" + adConfig + '}';
    }
}
