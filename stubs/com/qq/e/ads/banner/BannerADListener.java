// Stand-in for the outside ad network SDK (not available here): banner events.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public interface BannerADListener {
    void onNoAD(AdError adError);

    void onADReceiv();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
