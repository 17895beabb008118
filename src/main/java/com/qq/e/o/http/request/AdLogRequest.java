/*
 * Holds one ad event for the log server, filled only through setters. It records device, system,
 * network, app, channel and the ad type, source and action. There are no getters.
 */
package com.qq.e.o.http.request;

/**
 * One ad event for the log server: act 1 request, 2 show, 3 click.
 */
public class AdLogRequest {
    private String hm;
    private String ht;
    private String ov;
    private String ch;
    private String ei;
    private String si;
    private int nt;
    private String pkg;
    private String apv;
    private String svm;
    /**
     * The int fields ads, sdt and act stay 0 until set, and 0 is not one of the act codes.
     */
    private int ads;
    private int sdt;
    /**
     * Takes the codes 1 request, 2 show and 3 click.
     */
    private int act;

    public void setHm(String hm) {
        this.hm = hm;
    }

    public void setHt(String ht) {
        this.ht = ht;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setApv(String apv) {
        this.apv = apv;
    }

    public void setSvm(String svm) {
        this.svm = svm;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

    public void setSdt(int sdt) {
        this.sdt = sdt;
    }

    public void setAct(int act) {
        this.act = act;
    }
}
