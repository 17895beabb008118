/*
 * Shows a banner ad through the SDK's BannerView when the config item fits, and otherwise calls
 * the base class fallback. Construction runs applyConfig right away. It needs sdt 0, non-empty
 * account, agid, appId and version, and a first position of type 1 with a non-empty id. It then
 * sets the shared SdkFlags, reports the request, adds a BannerView to the container and loads it.
 * The SDK listener maps no-ad, receive, close and click to the caller's listener and reports
 * exposure and click with source 0 and type 1.
 */
package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.Logger;
import com.qq.e.o.SdkFlags;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.api.BannerAd;
import com.qq.e.o.ads.v2.base.BaseBannerAd;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.GdtAdConfig;
import com.qq.e.o.http.config.GdtAdPosition;

import java.util.List;

public class BannerAdWrapper extends BaseBannerAd implements BannerAd {

  /**
   * This is the same container passed to super; showBanner adds the banner to it and destroy
   * empties it.
   */
  ViewGroup container;
  private boolean closeVisible = false;

  BannerView bannerView;

  public BannerAdWrapper(AdItem adItem, Activity activity, ViewGroup container, BannerADListener adListener,
      boolean closeVisible) {
    super(adItem, activity, container, adListener);
    this.container = container;
    this.closeVisible = closeVisible;
    applyConfig(adItem);
  }

  private void applyConfig(AdItem adItem) {
    int sdt = adItem.getSdt();
    // Only source type 0 is handled; any other sdt goes straight to fallback.
    if (sdt == 0) {
      GdtAdConfig gdtAdConfig = adItem.getGdtAd();
      if (gdtAdConfig != null) {
        String account = gdtAdConfig.getGdtan();
        String agid = gdtAdConfig.getGdtap();
        String appId = gdtAdConfig.getGdta();
        String version = gdtAdConfig.getGdtAv();
        List<GdtAdPosition> gdtapoList = gdtAdConfig.getGdtapo();
        // Only the first position is used. A null first element, or any empty credential string,
        // leads to fallback.
        if (gdtapoList != null && !gdtapoList.isEmpty() && gdtapoList.get(0) != null && !TextUtils.isEmpty(account)
            && !TextUtils.isEmpty(agid) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
          // These static SdkFlags setters are also called by the interstitial and native wrappers,
          // so the last wrapper to configure decides the values.
          SdkFlags.setAccount(account);
          SdkFlags.setAgid(agid);
          SdkFlags.setVersion(version);
          showBanner(appId, gdtapoList.get(0));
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

  private void showBanner(String appId, GdtAdPosition position) {
    int positionType = position.getGdtaps();
    String posId = position.getGdtapsd();
    if (positionType != 1) { // 不支持其他类型,执行降级操作
      fallback();
      return;
    }
    if (TextUtils.isEmpty(posId)) {
      fallback();
      return;
    }
    // Reported with source 0 and the position type, which is always 1 at this point.
    reportRequest(activity.getApplicationContext(), 0, positionType);
    bannerView = new BannerView(activity, ADSize.BANNER, appId, posId);
    // The banner takes the full width and wraps its height, using RelativeLayout params whatever
    // the container's type is.
    container.addView(bannerView, new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    bannerView.setShowClose(closeVisible);
    bannerView.setADListener(new com.qq.e.ads.banner.BannerADListener() {
      @Override
      public void onNoAD(AdError adError) {
        if (adListener != null) {
          // The SDK error is converted to this package's AdError with the same code and message.
          adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
      }

      @Override
      public void onADReceiv() {
        if (adListener != null) {
          // Receiving an ad is passed on to the caller as onADPresent.
          adListener.onADPresent();
        }
      }

      @Override
      public void onADExposure() {
        // Exposure is only reported; the listener gets no callback for it.
        reportExposure(activity.getApplicationContext(), 0, 1);
      }

      @Override
      public void onADClosed() {
        if (adListener != null) {
          adListener.onADClose();
        }
      }

      @Override
      public void onADClicked() {
        Logger.info("onADClicked");
        if (adListener != null) {
          adListener.onADClicked();
        }
        // The click is reported after the listener has been notified.
        reportClick(activity.getApplicationContext(), 0, 1);
      }

      @Override
      public void onADLeftApplication() { }

      @Override
      public void onADOpenOverlay() { }

      @Override
      public void onADCloseOverlay() { }
    });
    bannerView.loadAD();
  }

  @Override
  public void destroy() {
    // Both parts are null-checked because a fallback path leaves bannerView unset; views are
    // removed before the banner is destroyed.
    if (container != null) {
      container.removeAllViews();
    }
    if (bannerView != null) {
      bannerView.destroy();
    }
  }
}
