/*
 * Holds a click URL (curl) and a list (cut); only curl can be read back.
 */
package com.qq.e.o.click;

import java.util.List;

public class ClickRequest {
    private String curl;
    private List<String> cut;

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setCut(List<String> cut) {
        this.cut = cut;
    }
}
