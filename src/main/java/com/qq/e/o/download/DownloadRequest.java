/*
 * Carries an app download's name, package, click URL and four tracking URL lists, all filled by
 * setters. Only the start and done lists can be read, and only within the download package, where
 * DownloadManager sends them.
 */
package com.qq.e.o.download;

import java.util.List;

/**
 * An app download started by an ad click, with its tracking URLs: download started (stdt), done
 * (dwnt), install started (sist) and installed (inst).
 */
public class DownloadRequest {
    private String appName;
    private String appPkg;
    private String curl;
    private List<String> stdt;
    private List<String> dwnt;
    private List<String> inst;
    private List<String> sist;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setStdtList(List<String> stdt) {
        this.stdt = stdt;
    }

    public void setDwntList(List<String> dwnt) {
        this.dwnt = dwnt;
    }

    public void setInstList(List<String> inst) {
        this.inst = inst;
    }

    public void setSistList(List<String> sist) {
        this.sist = sist;
    }

    /**
     * Package-private; DownloadManager sends these URLs before the transfer. The value is null if
     * the setter never ran.
     */
    List<String> getStdtList() {
        return stdt;
    }

    /**
     * DownloadManager sends these URLs only after AQuery returns a file.
     */
    List<String> getDwntList() {
        return dwnt;
    }
}
