package com.qq.e.o.http.config;

/**
 * One of this SDK's own positions: its type (6 floating) and id.
 */
public class ZtAdPosition {
    private int ztaps;
    private String ztapsd;

    public int getZtaps() {
        return ztaps;
    }

    public String getZtapsd() {
        return ztapsd;
    }
}
