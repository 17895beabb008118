/*
 * Wraps a reward-video ad built by AdFactory and passes its callbacks on to the caller's listener
 * while the hosting activity is still alive. The constructor checks its inputs, saves both ids to
 * app storage under fixed keys, and creates the inner ad with itself as that ad's listener.
 * loadAD, showAD, hasShown and getExpireTimestamp are forwarded to the inner ad, and its events
 * come back through this class. Each event other than onNoAD first checks the weakly held
 * activity; once it has been collected, the event becomes an onNoAD error with code 200007.
 */
package com.qq.e.o.ads.v2.ads.video.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.o.AppUtil;
import com.qq.e.o.Logger;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.api.RewardVideoAd;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.factory.AdFactory;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RewardVideoAD2 implements RewardVideoADListener, RewardVideoAd {
  private WeakReference<Activity> activityRef;
  private RewardVideoADListener listener;
  private RewardVideoAd rewardVideoAd;

  public RewardVideoAD2(Activity activity, String chId, String cpId, RewardVideoADListener listener) {
    // On bad parameters the constructor returns early with activityRef, listener and rewardVideoAd
    // all null, so the forwarding methods do nothing and getExpireTimestamp returns 0.
    if (activity == null || TextUtils.isEmpty(chId) || TextUtils.isEmpty(cpId)) {
      Log.e("RewardVideoAD",
          String.format(Locale.getDefault(), "params error,activity=%s chId=%s cpId=%s", activity, chId, cpId));
      return;
    }
    AppUtil.saveValue(activity.getApplicationContext(), "YV92X2No", chId);
    AppUtil.saveValue(activity.getApplicationContext(), "YV92X2Nw", cpId);
    activityRef = new WeakReference<>(activity);
    this.listener = listener;
    // The factory takes cpId before chId, the opposite of this constructor's parameter order.
    if (checkActivity()) {
      rewardVideoAd = AdFactory.createRewardVideoAd(activityRef.get(), cpId, chId, this);
    }
  }

  @Override
  public void loadAD() {
    if (null != rewardVideoAd) {
      rewardVideoAd.loadAD();
    }
  }

  @Override
  public void showAD() {
    if (null != rewardVideoAd) {
      rewardVideoAd.showAD();
    }
  }

  @Override
  public void hasShown() {
    if (null != rewardVideoAd) {
      rewardVideoAd.hasShown();
    }
  }

  @Override
  public int getExpireTimestamp() {
    // Returns 0 when no inner ad was created.
    return null != rewardVideoAd ? rewardVideoAd.getExpireTimestamp() : 0;
  }

  /**
   * When the weak reference has been cleared, this reports error 200007 through notifyError and
   * returns false, and the calling callback then also logs its own warning.
   */
  private boolean checkActivity() {
    Activity activity = activityRef.get();
    if (activity == null) {
      notifyError(200007, "RewardVideoAD's activity null.");
      return false;
    }
    return true;
  }

  /**
   * Errors reach listener.onNoAD when a listener is set; otherwise they are only logged, so a null
   * listener never causes a throw here.
   */
  private void notifyError(int errorCode, String message) {
    if (listener != null) {
      listener.onNoAD(new AdError(errorCode, message));
    } else {
      Logger.warn(message);
    }
  }

  @Override
  public void onADLoad() {
    // The activity check runs first, so a dead activity turns this event into onNoAD(200007). A
    // live activity with a null listener only logs the event name; the same pattern repeats in
    // every callback below.
    if (checkActivity() && listener != null) {
      listener.onADLoad();
    } else {
      Logger.warn("onADLoad");
    }
  }

  @Override
  public void onVideoCached() {
    if (checkActivity() && listener != null) {
      listener.onVideoCached();
    } else {
      Logger.warn("onVideoCached");
    }
  }

  @Override
  public void onADShow() {
    if (checkActivity() && listener != null) {
      listener.onADShow();
    } else {
      Logger.warn("onADShow");
    }
  }

  @Override
  public void onADExpose() {
    if (checkActivity() && listener != null) {
      listener.onADExpose();
    } else {
      Logger.warn("onADExpose");
    }
  }

  @Override
  public void onReward() {
    if (checkActivity() && listener != null) {
      listener.onReward();
    } else {
      Logger.warn("onReward");
    }
  }

  @Override
  public void onADClick() {
    if (checkActivity() && listener != null) {
      listener.onADClick();
    } else {
      Logger.warn("onADClick");
    }
  }

  @Override
  public void onVideoComplete() {
    if (checkActivity() && listener != null) {
      listener.onVideoComplete();
    } else {
      Logger.warn("onVideoComplete");
    }
  }

  @Override
  public void onADClose() {
    if (checkActivity() && listener != null) {
      listener.onADClose();
    } else {
      Logger.warn("onADClose");
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    // Inner-ad errors keep their code and message and skip the activity check.
    notifyError(adError.getErrorCode(), adError.getErrorMsg());
  }
}
