package com.qq.e.o.ads.v2.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.o.AppUtil;
import com.qq.e.o.Logger;
import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.factory.AdFactory;
import com.qq.e.o.ads.v2.api.SplashAdOps;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

import java.util.Locale;

/**
 * Splash ad that starts its request in the constructor and listens to the concrete ad itself.
 */
public class SplashAD extends BaseAD implements SplashADListener {

	private Activity activity;
	private boolean adResponded = false;
	private boolean skipped = false;

	private SplashADListener listener;
	private ViewGroup adContainer;
	private SplashAdOps adView;

	public SplashAD(Activity activity, ViewGroup adContainer, String channelId, String cpId, SplashADListener listener) {
		if (activity == null || adContainer == null || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(cpId)) {
			Log.e("SplashAD", String.format(Locale.getDefault(),
					"params error,activity=%s adContainer=%s chId=%s cpId=%s", activity, adContainer, channelId, cpId));
			return;
		}
		Logger.info("com.qq.e.o.ads.v2.ads.splash.Splash  SplashAD");

		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", channelId);
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
		this.activity = activity;
		this.adContainer = adContainer;
		this.listener = listener;

		// The timer starts before the fetch, so a silent request still ends in a timeout onNoAD
		// after 5 s.
		timeoutTimer.start();
		adResponded = false;
		
		// The request goes out at once. Splash has no separate loadAD step.
		fetchADParams(this.activity.getApplicationContext(), 3);
	}

	@Override
	public void handleAdInfo(AdItem adItem) {
		Logger.info("com.qq.e.o.ads.v2.splash.SplashAD handleAdInfo");
		// This object is passed as the listener, so events pass through the checks below.
		adView = AdFactory.create(adItem, activity, adContainer, this);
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
	public void onADDismissed() {
		if (listener != null) {
			listener.onADDismissed();
		}
	}

	@Override
	public void onNoAD(AdError err) {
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
	public void onADSkip() {
		// Skipping cancels the timeout. skipped is set only when a listener exists, and it hides
		// the next onADTimeOver.
		cancelTimeout();
		if (listener != null) {
			listener.onADSkip();
			skipped = true;
		}
	}

	@Override
	public void onADTimeOver() {
		// After a skip, one time-over report is suppressed. The flag then resets, so the next one
		// is reported.
		if (listener != null && !skipped) {
			listener.onADTimeOver();
		}
		skipped = false;
	}

}
