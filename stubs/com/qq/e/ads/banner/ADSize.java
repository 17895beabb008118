// Stand-in for the outside ad network SDK (not available here): banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
