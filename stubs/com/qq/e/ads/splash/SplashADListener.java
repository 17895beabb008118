// Stand-in for the outside ad network SDK (not available here): splash events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    /** Each second of the countdown, with the time left; 0 at its end. */
    void onADTick(long millisUntilFinished);

    void onADExposure();
}
