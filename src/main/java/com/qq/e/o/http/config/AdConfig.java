/*
 * Holds four configuration values: ints act, ect and adp, and string sr. It has plain accessors
 * with no validation, so unset fields stay 0 or null.
 */
package com.qq.e.o.http.config;

public class AdConfig {
    private int act;
    private int ect;
    private String sr;
    private int adp;

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getEct() {
        return ect;
    }

    public void setEct(int ect) {
        this.ect = ect;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public int getAdp() {
        return adp;
    }

    public void setAdp(int adp) {
        this.adp = adp;
    }

    @Override
    public String toString() {
        // Prints all four fields with sr in quotes, so a null sr shows as 'null'.
        return "AdConfig{" +
                "act=" + act +
                ", ect=" + ect +
                ", sr='" + sr + '\'' +
                ", adp=" + adp +
                '}';
    }
}
