/*
 * Holds a list aurl, a string curl, an int actype and three public string lists, dspt, clit and
 * cut. Each field has a getter and setter, and toString prints every field. Nothing is checked or
 * copied: getters return the stored objects themselves.
 */
package com.qq.e.o.http.config;

import java.util.ArrayList;
import java.util.List;

public class ZfConfig {
    /**
     * Has no initializer, so it stays null until setAurl is called, unlike the three ArrayList
     * fields below, which start empty.
     */
    private List<String> aurl;
    private String curl;
    private int actype;
    /**
     * This list is both public and returned by its getter, so a caller can change it either way,
     * and setDspt may swap it for null.
     */
    public ArrayList<String> dspt = new ArrayList<String>();
    public ArrayList<String> clit = new ArrayList<String>();
    public ArrayList<String> cut = new ArrayList<String>();

    public List<String> getAurl() {
        return aurl;
    }

    public void setAurl(List<String> aurl) {
        this.aurl = aurl;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public int getActype() {
        return actype;
    }

    public void setActype(int actype) {
        this.actype = actype;
    }

    public ArrayList<String> getDspt() {
        return dspt;
    }

    public void setDspt(ArrayList<String> dspt) {
        this.dspt = dspt;
    }

    public ArrayList<String> getClit() {
        return clit;
    }

    public void setClit(ArrayList<String> clit) {
        this.clit = clit;
    }

    public ArrayList<String> getCut() {
        return cut;
    }

    public void setCut(ArrayList<String> cut) {
        this.cut = cut;
    }

    @Override
    public String toString() {
        // Prints under the label "zf" rather than the class name, with curl in quotes.
        return "zf{" +
                "aurl=" + aurl +
                ", curl='" + curl + '\'' +
                ", actype=" + actype +
                ", dspt=" + dspt +
                ", clit=" + clit +
                ", cut=" + cut +
                '}';
    }
}
