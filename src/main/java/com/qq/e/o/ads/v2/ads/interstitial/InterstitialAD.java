package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.o.AppUtil;
import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.factory.AdFactory;
import com.qq.e.o.ads.v2.api.InterstitialAdOps;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.http.config.AdItem;

import java.util.Locale;

/**
 * Interstitial entry point. The request and its reply go through BaseAD, and the concrete ad comes
 * from AdFactory.
 */
public class InterstitialAD extends BaseAD {
	private Activity activity;
	private InterstitialADListener listener;
	private boolean adResponded = false;
	private InterstitialAdOps adImpl;

	/**
	 * 构造函数
	 * 
	 * @param activity 不可为空
	 * @param channelId 不可为空
	 * @param cpId 不可为空
	 * @param listener       可以为空。为空可用来提前初始化接口而不关心回调。
	 */
	public InterstitialAD(Activity activity, String channelId, String cpId, InterstitialADListener listener) {
		// If any parameter is missing, the constructor returns early and activity and listener
		// stay null.
		if (activity == null || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(cpId)) {
			Log.e("InterstitialAD",
					String.format(Locale.getDefault(), "params error,activity=%s chId=%s cpId=%s", activity, channelId, cpId));
			return;
		}
		// The channel and cp ids are stored under fixed keys before any request is made.
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", channelId);
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
		this.activity = activity;
		this.listener = listener;
	}

	public void loadAD() {
		// The timer starts before the request, so a reply that never arrives still ends in onNoAD
		// after 5 s.
		timeoutTimer.start();
		adResponded = false;
		fetchADParams(activity.getApplicationContext(), 2);
	}
	
	/**
	 * 显示插屏广告。
	 */
	public void showAD() {
		if (adImpl != null) {
			adImpl.show();
		}
	}
	
	/**
	 * 关闭插屏广告界面。
	 */
	public void closeAD() {
		if (adImpl != null) {
			adImpl.closePopup();
		}
	}

	/**
	 * 资源释放。
	 */
	public void destroy() {
		if (adImpl != null) {
			adImpl.destroy();
		}
	}

	@Override
	public void handleAdInfo(AdItem adItem) {
		adImpl = AdFactory.create(adItem, activity, listener);
		if (adImpl != null)
			adResponded = true;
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

	/**
	 * Runs for 5000 ms and ignores ticks. onFinish fires once unless the timer is cancelled first.
	 */
	private CountDownTimer timeoutTimer = new CountDownTimer(5000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Every path that reports onNoAD also clears listener, so the caller gets at most one
			// such report.
			if (listener != null && !adResponded) {
				listener.onNoAD(new AdError(200004, "time out."));
				listener = null;// 后续不再提供任何回调
			}
		}
	};

	private void cancelTimeout() {
		timeoutTimer.cancel();
	}

}
