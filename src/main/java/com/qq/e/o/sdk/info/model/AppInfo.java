/*
 * Setter-only holder for the terminal info that AppInfoProvider fills and that ad requests carry
 * as ti.
 */
package com.qq.e.o.sdk.info.model;

/**
 * Terminal info sent with ad requests: device, system, network, app and the ad app id.
 */
public class AppInfo {
    private String hm;
    private String ht;
    private String ov;
    private String ei;
    private int nt;
    private String pkg;
    /**
     * An int here, while AdLogRequest keeps apv as a String.
     */
    private int apv;
    /**
     * AppInfoProvider leaves this unset, so callers such as RewardActivityBase add it afterwards.
     */
    private String appid;

    public void setHm(String hm) {
        this.hm = hm;
    }

    public void setHt(String ht) {
        this.ht = ht;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setApv(int apv) {
        this.apv = apv;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
