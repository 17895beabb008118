package com.qq.e.o.ads.v2.ads.video;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.o.Logger;
import com.qq.e.o.AppUtil;
import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.api.RewardVideoAd;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.factory.AdFactory;
import com.qq.e.o.http.config.AdItem;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Reward video wrapper. It holds the activity weakly and checks it before forwarding any event.
 */
public class RewardVideoAD extends BaseAD implements RewardVideoADListener, RewardVideoAd {

	private WeakReference<Activity> activityRef;
	private RewardVideoADListener listener;
	private RewardVideoAd adImpl;

	/**
	 * 构造函数
	 * 
	 * @param activity 不可为空
	 * @param channelId 不可为空
	 * @param cpId 不可为空
	 * @param listener       可以为空。为空可用来提前初始化接口而不关心回调。
	 */
	public RewardVideoAD(Activity activity, String channelId, String cpId, RewardVideoADListener listener) {
		if (activity == null || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(cpId)) {
			Log.e("RewardVideoAD", String.format(Locale.getDefault(),
					"params error,activity=%s chId=%s cpId=%s", activity, channelId, cpId));
			return;
		}
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", channelId);
		AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
		
		// A weak reference means this object does not keep the activity alive, so every use goes
		// through checkActivity.
		activityRef = new WeakReference<Activity>(activity);
		this.listener = listener;
	}
	
	@Override
	public void handleAdInfo(AdItem adItem) {
		// If the activity has been collected, checkActivity reports 200007 and this stops.
		if(!checkActivity()){
			return;
		}
		// The reward video is this SDK's own; it fetches its video itself once loaded.
		Activity activity = activityRef.get();
		adImpl = AdFactory.createRewardVideoAd(activity, AppUtil.getValue(activity, "YV92X2Nw"),
				AppUtil.getValue(activity, "YV92X2No"), this);
		adImpl.loadAD();
	}

	@Override
	public void handleAdReqError(int code, String msg) {
		reportError(code, msg);
	}

	@Override
	public void loadAD() {
		if(!checkActivity()){
			return;
		}
		// Passes the activity itself, while the other ad types pass the application context.
		fetchADParams(activityRef.get(), 5);
	}

	@Override
	public void showAD() {
		if(adImpl!=null) {
			adImpl.showAD();
		}
	}

	@Override
	public void hasShown() {
		if(adImpl!=null) {
			adImpl.hasShown();
		}
	}

	@Override
	public int getExpireTimestamp() {
		// Returns 0 when no implementation exists.
		return adImpl != null ? adImpl.getExpireTimestamp() : 0;
	}


	/**
	 * Returns false when the activity is gone, after reporting 200007 through reportError.
	 */
	private boolean checkActivity() {
		Activity activity = activityRef.get();
		if(activity==null){
			reportError(200007, "RewardVideoAD's activity null.");
			return false;
		}
		return true;
	}
	/**
	 * The listener is kept after an error, so more than one error can be reported.
	 */
	private void reportError(int code, String msg){
		if (listener != null) {
			listener.onNoAD(new AdError(code, msg));
		} else {
			Logger.warn(msg);
		}
	}
	@Override
	public void onADLoad() {
		// The event is dropped with only a log line when the activity is gone or no listener is
		// set.
		if(checkActivity() && listener!=null){
			listener.onADLoad();
		}else{
			Logger.warn("onADLoad");
		}
	}

	@Override
	public void onVideoCached() {
		if(checkActivity() && listener!=null){
			listener.onVideoCached();
		}else{
			Logger.warn("onVideoCached");
		}
	}

	@Override
	public void onADShow() {
		if(checkActivity() && listener!=null){
			listener.onADShow();
		}else{
			Logger.warn("onADShow");
		}
	}

	@Override
	public void onADExpose() {
		if(checkActivity() && listener!=null){
			listener.onADExpose();
		}else{
			Logger.warn("onADExpose");
		}
	}

	@Override
	public void onReward() {
		if(checkActivity() && listener!=null){
			listener.onReward();
		}else{
			Logger.warn("onReward");
		}
	}

	@Override
	public void onADClick() {
		if(checkActivity() && listener!=null){
			listener.onADClick();
		}else{
			Logger.warn("onADClick");
		}
	}

	@Override
	public void onVideoComplete() {
		if(checkActivity() && listener!=null){
			listener.onVideoComplete();
		}else{
			Logger.warn("onVideoComplete");
		}
	}

	@Override
	public void onADClose() {
		if(checkActivity() && listener!=null){
			listener.onADClose();
		}else{
			Logger.warn("onADClose");
		}
	}

	@Override
	public void onNoAD(AdError error) {
		// Routed through reportError, so with no listener the error is only logged.
		reportError(error.getErrorCode(), error.getErrorMsg());
	}

}
