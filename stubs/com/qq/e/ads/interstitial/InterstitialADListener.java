// Stand-in for the outside ad network SDK (not available here): interstitial events.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
