package com.qq.e.o.http.config;

import java.util.List;

/**
 * The network SDK's account (gdtan), agid (gdtap), app id (gdta), version (gdtAv) and positions.
 */
public class GdtAdConfig {
    private String gdtan;
    private String gdtap;
    private String gdta;
    private String gdtAv;
    private List<GdtAdPosition> gdtapo;

    public String getGdtan() {
        return gdtan;
    }

    public String getGdtap() {
        return gdtap;
    }

    public String getGdta() {
        return gdta;
    }

    public String getGdtAv() {
        return gdtAv;
    }

    public List<GdtAdPosition> getGdtapo() {
        return gdtapo;
    }
}
