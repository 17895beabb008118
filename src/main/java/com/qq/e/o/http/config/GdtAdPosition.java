package com.qq.e.o.http.config;

/**
 * A network SDK position: its type (1 banner, 2 interstitial, 3 splash, 4 native) and id.
 */
public class GdtAdPosition {
    private int gdtaps;
    private String gdtapsd;

    public int getGdtaps() {
        return gdtaps;
    }

    public String getGdtapsd() {
        return gdtapsd;
    }
}
