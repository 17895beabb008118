package com.qq.e.o.http.request;

import com.qq.e.o.data.model.ZTRewardVideoAdInfo;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.ZfConfig;

import java.util.List;

/**
 * The server's ad reply. Code 0 is success; an ad request gets item, an ad slot request gets ads
 * (image ads) or video (a reward video ad).
 */
public class AdResponse {
    private int code;
    private String msg;
    private AdItem item;
    private List<ZfConfig> ads;
    private ZTRewardVideoAdInfo video;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdItem getItem() {
        return item;
    }

    public List<ZfConfig> getAds() {
        return ads;
    }

    public ZTRewardVideoAdInfo getVideo() {
        return video;
    }
}
