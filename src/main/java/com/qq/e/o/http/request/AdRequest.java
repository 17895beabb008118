package com.qq.e.o.http.request;

import com.qq.e.o.sdk.info.model.AppInfo;

/**
 * Asks for an ad of one type for a channel and cp id.
 */
public class AdRequest {
    private String ch;
    private String cp;
    private int ads;
    private AppInfo ti;

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

    public void setTi(AppInfo ti) {
        this.ti = ti;
    }
}
