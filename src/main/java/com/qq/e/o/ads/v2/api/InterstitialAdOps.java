package com.qq.e.o.ads.v2.api;

public interface InterstitialAdOps {
    void show();

    void closePopup();

    void destroy();
}
