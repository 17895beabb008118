package com.qq.e.o.ads.v2.ads.nativ;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Events a native ad reports to the caller, passed on by NativeAD.
 */
public interface NativeADListener {
	
	/**
	 * 无广告
	 * 
	 * @param adError
	 */
	void onNoAD(AdError adError);

	/**
	 * 展示广告
	 */
	void onADPresent();

	/**
	 * 广告被点击
	 */
	void onADClicked();


	/**
	 * 广告关闭
	 */
	void onADClose();
}
