package com.qq.e.o.ads.v2.ads.floating;

import com.qq.e.o.ads.v2.error.AdError;

public interface FloatingADListener {
    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADClose();
}
