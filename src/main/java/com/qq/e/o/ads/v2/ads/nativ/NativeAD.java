package com.qq.e.o.ads.v2.ads.nativ;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.o.AppUtil;
import com.qq.e.o.Logger;
import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.factory.AdFactory;
import com.qq.e.o.ads.v2.api.NativeAd;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

import java.util.Locale;

/**
 * Wraps the concrete native ad and acts as its listener, passing events on to the caller's
 * listener.
 */
public class NativeAD extends BaseAD implements NativeADListener, NativeAd {

	private Activity activity;
	private boolean autoRefresh = false;
	private boolean adResponded = false;

	private NativeADListener listener;
	private ViewGroup adContainer;
	private NativeAd adView;

	public NativeAD(
        Activity activity, ViewGroup container, String channelId, String cpId, NativeADListener listener,
        boolean autoRefresh) {
		if (activity == null || container == null || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(cpId)) {
			Log.e("NativeAD", String.format(Locale.getDefault(),
					"params error,activity=%s adContainer=%s chId=%s cpId=%s", activity, container, channelId, cpId));
			return;
		}
		Logger.info("com.qq.e.o.ads.v2.ads.splash.Native  SplashAD");
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", channelId);
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
		this.activity = activity;
		this.adContainer = container;
		this.listener = listener;
		// The timeout starts here, not in loadAD, so the 5 s window includes any delay before
		// loadAD is called.
		timeoutTimer.start();
		adResponded = false;
		this.autoRefresh = autoRefresh;

	}

	@Override
	public void handleAdInfo(AdItem adItem) {
		Logger.info("com.qq.e.o.ads.v2.splash.Native handleAdInfo");
		// This object is passed as the listener, so every event goes through the null checks
		// below.
		adView = AdFactory.create(adItem, activity, adContainer, this, autoRefresh);
		cancelTimeout();
	}

	@Override
	public void handleAdReqError(int code, String msg) {
		adResponded = true;
		cancelTimeout();
		if (listener != null) {
			listener.onNoAD(new AdError(code, msg));
			listener = null;// 后续不再提供任何回调
		}
	}

	private CountDownTimer timeoutTimer = new CountDownTimer(5000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (listener != null && !adResponded) {
				listener.onNoAD(new AdError(200004, "time out."));
				listener = null;// 后续不再提供任何回调
			}
		}
	};

	private void cancelTimeout() {
		timeoutTimer.cancel();
	}

	@Override
	public void onNoAD(AdError err) {
		// Unlike handleAdReqError, forwarding does not clear listener, so later events still reach
		// the caller.
		if (listener != null) {
			listener.onNoAD(err);
		}
	}

	@Override
	public void onADPresent() {
		if (listener != null) {
			listener.onADPresent();
		}
	}

	@Override
	public void onADClicked() {
		if (listener != null) {
			listener.onADClicked();
		}
	}

	@Override
	public void onADClose() {
		// Closing cancels the timeout, so a close inside the 5 s window never also produces a
		// timeout onNoAD.
		cancelTimeout();
		if (listener != null) {
			listener.onADClose();
		}
	}

	public void loadAD() {
		// This class passes 4. Interstitial passes 2, splash 3 and reward video 5.
		fetchADParams(activity.getApplicationContext(), 4);
	}

	@Override
	public void destroy() {
		if (adView != null)
			adView.destroy();
	}
}
