/*
 * Fetches one floating ad from the ad-slot HTTP endpoint and shows its GIF image in a
 * FloatingView, or falls back. The constructor runs load, then applyConfig, applyPosition and
 * requestAd. These need sdt 1 and a first position of type 6 with a non-empty id. A response with
 * code 0 whose first ad has image URLs, a click URL and actype 1 goes to showFloating. That method
 * stores the ad and its click request, attaches the FloatingManager view, shows the image from a
 * cache file or downloads it, then notifies onADPresent and pings display trackers. A click
 * reports, pings click trackers, notifies the listener and opens the click URL.
 */
package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.o.AppUtil;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.ExecutorHolder;
import com.qq.e.o.Logger;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.api.FloatingAd;
import com.qq.e.o.ads.v2.base.BaseFloatingAd;
import com.qq.e.o.ads.v2.widget.floating.FloatingClickEvent;
import com.qq.e.o.ads.v2.widget.floating.FloatingManager;
import com.qq.e.o.ads.v2.widget.floating.FloatingView;
import com.qq.e.o.click.ClickRequest;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.request.AdResponse;
import com.qq.e.o.http.request.AdSlotRequest;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.ZTAdConfig;
import com.qq.e.o.http.config.ZfConfig;
import com.qq.e.o.http.config.ZtAdPosition;
import com.qq.e.o.sdk.info.model.AppInfo;
import com.qq.e.o.sdk.info.util.AppInfoProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FloatingAdWrapper extends BaseFloatingAd implements FloatingAd {

  /**
   * floatingAd and clickInfo are set in showFloating, read by clickListener and cleared in
   * destroy.
   */
  private ZfConfig floatingAd;
  private ClickRequest clickInfo;
  /**
   * Tied to the activity and used only to download the ad image.
   */
  private AQuery aQuery;

  public FloatingAdWrapper(Activity activity, AdItem adItem, FloatingADListener adListener) {
    super(activity, adItem, adListener);
    aQuery = new AQuery(this.activity);
    load();
  }

  /**
   * Calling this again repeats the whole config check and HTTP request.
   */
  public void load() {
    applyConfig(adItem);
  }

  private void applyConfig(AdItem adItem) {
    int sdt = adItem.getSdt();
    // Only source type 1 is handled; any other sdt leads to fallback.
    if (sdt == 1) {
      ZTAdConfig ztAdConfig = adItem.getZTAdConfig();
      Logger.info("ztAdConfig ; " + ztAdConfig);
      if (ztAdConfig != null) {
        String appId = ztAdConfig.getZta();
        List<ZtAdPosition> ztapoList = ztAdConfig.getZtapo();
        if (ztapoList != null && !ztapoList.isEmpty()) {
          applyPosition(appId, ztapoList.get(0));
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

  private void applyPosition(String appId, ZtAdPosition position) {
    int positionType = position.getZtaps();
    String posId = position.getZtapsd();
    if (positionType != 6) { // 不支持其他类型,执行降级操作
      fallback();
      return;
    }
    if (TextUtils.isEmpty(posId)) {
      fallback();
      return;
    }
    // Reported with source 1 and type 6 before the HTTP request is sent.
    reportRequest(activity.getApplicationContext(), 1, positionType);
    requestAd(appId, posId);
  }

  private void requestAd(String appId, String positionId) {
    AdSlotRequest request = new AdSlotRequest();
    AppInfo appInfo = AppInfoProvider.create(activity);
    appInfo.setAppid(appId);
    request.setTi(appInfo);
    request.setAid(positionId);
    HttpUtils.postAdSlotRequest(request, AdResponse.class, new HttpUtils.Callback<AdResponse>() {

      @Override
      public void onSuccess(int statusCode, AdResponse response) {
        // A null response, a non-zero code, an empty list, or a first ad without images, click URL
        // or actype 1 each end in fallback. Only ads.get(0) is ever considered.
        if (response != null && response.getCode() == 0) {
          final List<ZfConfig> ads = response.getAds();
          if (ads != null && !ads.isEmpty()) {
            ZfConfig zf = ads.get(0);
            if (zf != null && zf.getAurl() != null && !zf.getAurl().isEmpty() && !TextUtils.isEmpty(zf.getCurl())
                && zf.getActype() == 1) {
              Logger.warnWithTag(FloatingAdWrapper.class.getSimpleName(), "zf: " + zf.toString());
              showFloating(zf);
            } else {
              fallback();
            }
          } else {
            Logger.warn("list empty.");
            fallback();
          }
        } else {
          Logger.warn("resp error.");
          fallback();
        }
      }

      @Override
      public void onError(int errorCode, Throwable throwable) {
        // Transport failures are logged and then fall back.
        Logger.warn("resp error. code:" + errorCode);
        Logger.error(throwable);
        fallback();
      }
    });
  }

  private FloatingClickEvent.FloatingClickListener clickListener = new FloatingClickEvent.FloatingClickListener() {
    @Override
    public void onClick(FloatingClickEvent event) {
      // Order: report the click, ping the stored ad's click trackers, post onADClicked to the
      // executor thread, then open the URL.
      reportClick(activity.getApplicationContext(), 1, 6);
      if (floatingAd != null) {
        HttpUtils.sendGetRequests(floatingAd.getClit());
      }
      ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          if (adListener != null) {
            adListener.onADClicked();
          }
        }
      });
      // clickInfo is null before showFloating has run and after destroy; in that case fallback
      // runs instead of opening a URL.
      if (clickInfo == null) {
        FloatingAdWrapper.this.fallback();
        return;
      }
      try {
        // The URL is built from the stored curl and cut; any failure while building or opening it
        // is only logged.
        String url = ClickUrlBuilder.build(clickInfo);
        AppUtil.openUrl(activity, url);
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  };

  private void showFloating(ZfConfig zfConfig) {
    // Only the first image URL is used. The response check ensured the list is non-empty, but not
    // that this entry is non-empty.
    final String url = zfConfig.getAurl().get(0);
    if (TextUtils.isEmpty(url)) {
      fallback();
      return;
    }
    floatingAd = zfConfig;
    clickInfo = new ClickRequest();
    clickInfo.setCurl(zfConfig.getCurl());
    clickInfo.setCut(zfConfig.getCut());
    // The view belongs to the FloatingManager singleton, which is why destroy fetches it again
    // through getView.
    FloatingManager.getInstance().attach(activity);
    final FloatingView floatingView = FloatingManager.getInstance().add().getView();
    floatingView.setFloatingViewListener(clickListener);
    if (activity != null) {
      final File directory = activity.getApplicationContext().getCacheDir();
      try {
        // The cache file is named by the MD5 of the URL inside the app cache dir, so a later ad
        // with the same image URL reuses the downloaded file without a new download.
        String fileName = Md5Util.encode(url);
        final File cacheFile = new File(directory, fileName);
        if (cacheFile.exists()) {
          showImage(floatingView.getImageView(), cacheFile);
        } else {
          // AQuery writes to cacheFile and then calls back; decode errors are logged.
          aQuery.download(url, cacheFile, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File file, AjaxStatus status) {
              onImageDownloaded(url, file, status);
            }

            public void onImageDownloaded(String url, File file, AjaxStatus status) {
              try {
                showImage(floatingView.getImageView(), file);
              } catch (IOException e) {
                Logger.error(e);
              }
            }
          });
        }
      } catch (Exception e) {
        Logger.error(e);
      }
    }
    // onADPresent and the exposure report fire right after the view is attached, even while the
    // image download is still pending.
    ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onADPresent();
        }
      }
    });
    reportExposure(activity.getApplicationContext(), 1, 6);
    // Display trackers from the response are pinged with GET requests.
    HttpUtils.sendGetRequests(zfConfig.getDspt());
  }

  private void showImage(GifImageView img, File file) throws IOException {
    // The file is decoded as a GIF; decode failures propagate as IOException to the caller.
    img.setImageDrawable(new GifDrawable(file));
  }

  @Override
  public void destroy() {
    FloatingView view = FloatingManager.getInstance().getView();
    if (view != null) {
      // The click listener is removed before the view is removed, so a late click cannot reach the
      // cleared state.
      view.setFloatingViewListener(null);
    }
    clickInfo = null;
    floatingAd = null;
    FloatingManager.getInstance().remove();
    // onADClose is posted to the executor whether or not an ad was ever shown.
    ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        if (FloatingAdWrapper.this.adListener != null) {
          Logger.warn("destroy");
          FloatingAdWrapper.this.adListener.onADClose();
        } else {
          Logger.warn("mADListener null");
        }
      }
    });
  }
}
