package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.SdkFlags;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.api.SplashAdOps;
import com.qq.e.o.ads.v2.base.BaseAdWrapper;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.GdtAdConfig;
import com.qq.e.o.http.config.GdtAdPosition;

import java.util.List;

/**
 * Splash built on the network SDK's SplashAD. Only an sdt 0 config with a full account and a
 * first position of type 3 is used; anything else falls back. A dismissal with time left on the
 * countdown is a skip.
 */
public class SplashAdWrapper extends BaseAdWrapper<SplashADListener>
    implements SplashAdOps, com.qq.e.ads.splash.SplashADListener {

  private final ViewGroup container;
  private long millisLeft = -1;

  public SplashAdWrapper(AdItem adItem, Activity activity, ViewGroup container, SplashADListener adListener) {
    super(activity, adItem, adListener);
    this.container = container;
    applyConfig(adItem);
  }

  private void applyConfig(AdItem adItem) {
    GdtAdConfig config = adItem.getSdt() == 0 ? adItem.getGdtAd() : null;
    List<GdtAdPosition> positions = config == null ? null : config.getGdtapo();
    GdtAdPosition position = positions == null || positions.isEmpty() ? null : positions.get(0);
    if (position == null || position.getGdtaps() != 3 || TextUtils.isEmpty(position.getGdtapsd())
        || TextUtils.isEmpty(config.getGdtan()) || TextUtils.isEmpty(config.getGdtap())
        || TextUtils.isEmpty(config.getGdta()) || TextUtils.isEmpty(config.getGdtAv())) {
      fallback();
      return;
    }
    SdkFlags.setAccount(config.getGdtan());
    SdkFlags.setAgid(config.getGdtap());
    SdkFlags.setVersion(config.getGdtAv());
    reportRequest(activity.getApplicationContext(), 0, 3);
    new SplashAD(activity, config.getGdta(), position.getGdtapsd(), this).fetchAndShowIn(container);
  }

  @Override
  protected void fallback() {
    if (adListener != null) {
      adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(NO_AD, "no splash ad."));
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    if (adListener != null) {
      adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
    }
  }

  @Override
  public void onADPresent() {
    if (adListener != null) {
      adListener.onADPresent();
    }
  }

  @Override
  public void onADExposure() {
    reportExposure(activity.getApplicationContext(), 0, 3);
  }

  @Override
  public void onADClicked() {
    if (adListener != null) {
      adListener.onADClicked();
    }
    reportClick(activity.getApplicationContext(), 0, 3);
  }

  @Override
  public void onADTick(long millisUntilFinished) {
    millisLeft = millisUntilFinished;
    if (millisUntilFinished <= 0 && adListener != null) {
      adListener.onADTimeOver();
    }
  }

  @Override
  public void onADDismissed() {
    if (adListener != null) {
      if (millisLeft != 0) {
        adListener.onADSkip();
      }
      adListener.onADDismissed();
    }
  }
}
