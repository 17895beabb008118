package com.qq.e.o.ads.v2.api;

public interface RewardVideoAd {
    void loadAD();

    void showAD();

    void hasShown();

    int getExpireTimestamp();
}
