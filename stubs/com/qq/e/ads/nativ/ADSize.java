// Stand-in for the outside ad network SDK (not available here): a native ad's size.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
