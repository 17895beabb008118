package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Reward video events. RewardVideoAD forwards them only while its activity is alive and a listener
 * is set.
 */
public interface RewardVideoADListener {
    /**
     * 广告加载成功
     */
    public void onADLoad();

    /**
     * 视频素材缓存成功
     */
    public void onVideoCached();

    /**
     * 广告展示回调
     */
    public void onADShow();

    /**
     * 激励视频广告页面展示回调
     */
    public void onADExpose();

    /**
     * 激励视频触发激励
     */
    public void onReward();

    /**
     * 广告被点击回调
     */
    public void onADClick();

    /**
     * 激励视频播放完毕回调
     */
    public void onVideoComplete();

    /**
     * 关闭激励浮层回调
     */
    public void onADClose();

    /**
     * 广告加载失败
     * 
     * @param error
     */
    public void onNoAD(AdError error);

}
