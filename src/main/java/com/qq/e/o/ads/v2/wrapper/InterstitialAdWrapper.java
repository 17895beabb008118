/*
 * Loads an interstitial ad from the SDK and shows it as a popup on demand. It checks the config
 * the same way as the banner wrapper but needs position type 2. This class is itself the SDK
 * listener and passes receive, no-ad, exposure, click and close on to the caller's listener. It
 * reports exposure and click with source 0 and type 2. show, closePopup and destroy act on the
 * held InterstitialAD; when none is held, each reports onNoAD with code 200006 instead.
 */
package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.Logger;
import com.qq.e.o.SdkFlags;
import com.qq.e.o.ads.v2.api.InterstitialAdOps;
import com.qq.e.o.ads.v2.base.BaseInterstitialAd;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.GdtAdConfig;
import com.qq.e.o.http.config.GdtAdPosition;

import java.util.List;

public class InterstitialAdWrapper extends BaseInterstitialAd implements InterstitialADListener, InterstitialAdOps {

  /**
   * The single current SDK ad: createAd replaces it and destroy sets it to null.
   */
  private InterstitialAD interstitialAd;

  public InterstitialAdWrapper(AdItem adItem, Activity activity,
      com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener adListener) {
    super(adItem, activity, adListener);
    applyConfig(adItem);
  }

  private void applyConfig(AdItem adItem) {
    int sdt = adItem.getSdt();
    if (sdt == 0) {
      GdtAdConfig gdtAdConfig = adItem.getGdtAd();
      if (gdtAdConfig != null) {
        String account = gdtAdConfig.getGdtan();
        String agid = gdtAdConfig.getGdtap();
        String appId = gdtAdConfig.getGdta();
        String version = gdtAdConfig.getGdtAv();
        List<GdtAdPosition> gdtapoList = gdtAdConfig.getGdtapo();
        // Same checks as the banner wrapper: first position non-null and all four credential
        // strings non-empty.
        if (gdtapoList != null && !gdtapoList.isEmpty() && gdtapoList.get(0) != null && !TextUtils.isEmpty(account)
            && !TextUtils.isEmpty(agid) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
          SdkFlags.setAccount(account);
          SdkFlags.setAgid(agid);
          SdkFlags.setVersion(version);
          showInterstitial(appId, gdtapoList.get(0));
        } else {
          fallback();
        }
      } else {
        fallback();
      }
    } else {
      fallback();
    }
  }

  private void showInterstitial(String appId, GdtAdPosition position) {
    int positionType = position.getGdtaps();
    String posId = position.getGdtapsd();
    if (positionType != 2) { // 不支持其他类型,执行降级操作
      fallback();
      return;
    }
    if (TextUtils.isEmpty(posId)) {
      fallback();
      return;
    }
    reportRequest(activity.getApplicationContext(), 0, positionType);
    // createAd also stores the ad in interstitialAd, which is why loading goes through the field.
    InterstitialAD iad = createAd(appId, posId);
    iad.setADListener(this);
    interstitialAd.loadAD();
  }

  private InterstitialAD createAd(String appId, String posId) {
    // A previous ad has its popup closed and is destroyed before a new one is created.
    if (interstitialAd != null) {
      interstitialAd.closePopupWindow();
      interstitialAd.destroy();
      interstitialAd = null;
    }
    interstitialAd = new InterstitialAD(activity, appId, posId);
    return interstitialAd;
  }

  @Override
  public void onADReceive() {
    if (adListener != null) {
      adListener.onADReceive();
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    if (adListener != null) {
      adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
    }
  }

  @Override
  public void onADOpened() {

  }

  @Override
  public void onADExposure() {
    Logger.info("onADExposure");
    if (adListener != null) {
      adListener.onADExposure();
    }
    // Exposure is reported after the listener has been notified.
    reportExposure(activity.getApplicationContext(), 0, 2);
  }

  @Override
  public void onADClicked() {
    Logger.info("onADClicked");
    if (adListener != null) {
      adListener.onADClicked();
    }
    reportClick(activity.getApplicationContext(), 0, 2);
  }

  @Override
  public void onADLeftApplication() {
  }

  @Override
  public void onADClosed() {
    if (adListener != null) {
      adListener.onADClosed();
    }
  }

  @Override
  public void show() {
    // Without an ad, the caller gets onNoAD(200006) rather than an exception.
    if (interstitialAd != null) {
      interstitialAd.showAsPopupWindow();
    } else {
      if (adListener != null) {
        adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
      }
    }
  }

  @Override
  public void closePopup() {
    if (interstitialAd != null) {
      interstitialAd.closePopupWindow();
    } else {
      if (adListener != null) {
        adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
      }
    }
  }

  @Override
  public void destroy() {
    // The field is set to null here, so a second destroy, or a later show or closePopup, produces
    // onNoAD(200006).
    if (interstitialAd != null) {
      interstitialAd.destroy();
      interstitialAd = null;
    } else {
      if (adListener != null) {
        adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
      }
    }
  }
}
