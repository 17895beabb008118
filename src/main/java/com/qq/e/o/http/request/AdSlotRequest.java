/*
 * Body of an ad slot request that HttpUtils.postAdSlotRequest serializes into the envelope. It
 * carries app info in ti, an id in aid and the slot size. CODE is both the message code placed in
 * the request head and the path suffix added to the main URL.
 */
package com.qq.e.o.http.request;

import com.qq.e.o.sdk.info.model.AppInfo;

/**
 * @description 广告位分请求信息
 */
public class AdSlotRequest {
    public static final int CODE = 105001;

    private AppInfo ti;
    private String aid;
    /**
     * The slot is 720 by 1080 unless a setter changes it, while ti and aid stay null until they
     * are set.
     */
    private int adsw = 720;// 广告位宽
    private int adsh = 1080;// 广告位高

    public AppInfo getTi() {
        return ti;
    }

    public void setTi(AppInfo ti) {
        this.ti = ti;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getAdsw() {
        return adsw;
    }

    public void setAdsw(int adsw) {
        this.adsw = adsw;
    }

    public int getAdsh() {
        return adsh;
    }

    public void setAdsh(int adsh) {
        this.adsh = adsh;
    }

}
