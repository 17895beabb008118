package com.qq.e.o.http.config;

/**
 * One ad as the server hands it out: sdt 0 is the network SDK (gdtAd), sdt 1 this SDK's own ads
 * (ztAd).
 */
public class AdItem {
    private int sdt;
    private GdtAdConfig gdtAd;
    private ZTAdConfig ztAd;

    public int getSdt() {
        return sdt;
    }

    public GdtAdConfig getGdtAd() {
        return gdtAd;
    }

    public ZTAdConfig getZTAdConfig() {
        return ztAd;
    }
}
