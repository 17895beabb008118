/*
 * Holds a string zta and a list of ZtAdPosition entries, with accessors and a toString that
 * includes the list.
 */
package com.qq.e.o.http.config;

import java.util.ArrayList;
import java.util.List;

public class ZTAdConfig {
    private String zta;
    /**
     * Starts as an empty list. setZtapo can replace it with any list or with null, and getZtapo
     * returns the live list.
     */
    private List<ZtAdPosition> ztapo = new ArrayList<ZtAdPosition>();

    public String getZta() {
        return zta;
    }

    public void setZta(String zta) {
        this.zta = zta;
    }

    public List<ZtAdPosition> getZtapo() {
        return ztapo;
    }

    public void setZtapo(List<ZtAdPosition> ztapo) {
        this.ztapo = ztapo;
    }

    @Override
    public String toString() {
        return "ZTAdConfig{" +
                "zta='" + zta + '\'' +
                ", ztapo=" + ztapo +
                '}';
    }
}
