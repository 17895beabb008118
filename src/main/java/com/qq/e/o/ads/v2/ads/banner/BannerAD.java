package com.qq.e.o.ads.v2.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.o.AppUtil;
import com.qq.e.o.ads.v2.api.BannerAd;
import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.factory.AdFactory;
import com.qq.e.o.http.config.AdItem;

import java.util.Locale;

/**
 * Banner entry point. The request and its reply go through BaseAD, and the banner that AdFactory
 * builds renders into the caller's container and reports to the caller's listener.
 */
public class BannerAD extends BaseAD implements BannerAd {

	private Activity activity;
	private ViewGroup adContainer;
	private BannerADListener listener;
	private boolean closeVisible;
	private BannerAd adView;

	public BannerAD(Activity activity, ViewGroup container, String channelId, String cpId, BannerADListener listener,
			boolean closeVisible) {
		if (activity == null || container == null || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(cpId)) {
			Log.e("BannerAD", String.format(Locale.getDefault(),
					"params error,activity=%s adContainer=%s chId=%s cpId=%s", activity, container, channelId, cpId));
			return;
		}
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", channelId);
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
		this.activity = activity;
		this.adContainer = container;
		this.listener = listener;
		this.closeVisible = closeVisible;
	}

	public void loadAD() {
		fetchADParams(activity.getApplicationContext(), 1);
	}

	@Override
	public void handleAdInfo(AdItem adItem) {
		adView = AdFactory.create(adItem, activity, adContainer, listener, closeVisible);
	}

	@Override
	public void handleAdReqError(int code, String msg) {
		if (listener != null) {
			listener.onNoAD(new AdError(code, msg));
			listener = null;// 后续不再提供任何回调
		}
	}

	@Override
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}
}
