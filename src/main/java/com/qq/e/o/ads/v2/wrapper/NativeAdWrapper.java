/*
 * Loads one native express ad from the SDK into the caller's container and lays a round "关闭"
 * button over its top-right corner. It checks the config the same way as the banner wrapper but
 * needs position type 4. onADLoaded takes the first view, builds the close-button layer, adds both
 * to adContainer and renders. onRenderSuccess shows the button, notifies onADPresent and reports
 * exposure. Tapping the button notifies onADClose and calls destroy. Render failure and the SDK's
 * exposure, close and overlay events are ignored.
 */
package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.SdkFlags;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.api.NativeAd;
import com.qq.e.o.ads.v2.base.BaseNativeAd;
import com.qq.e.o.http.config.AdItem;
import com.qq.e.o.http.config.GdtAdConfig;
import com.qq.e.o.http.config.GdtAdPosition;

import java.util.List;

public class NativeAdWrapper extends BaseNativeAd implements NativeExpressAD.NativeExpressADListener, NativeAd {

  public NativeAdWrapper(AdItem adItem, Activity activity, ViewGroup container, NativeADListener adListener) {
    super(adItem, activity, container, adListener);
    // adContainer is a base-class field, set here again after super.
    this.adContainer = container;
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
        if (gdtapoList != null && !gdtapoList.isEmpty() && gdtapoList.get(0) != null && !TextUtils.isEmpty(account)
            && !TextUtils.isEmpty(agid) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
          SdkFlags.setAccount(account);
          SdkFlags.setAgid(agid);
          SdkFlags.setVersion(version);
          loadNative(appId, gdtapoList.get(0));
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

  /**
   * nativeAd is the SDK loader. container is the overlay layout that holds only the close button,
   * separate from adContainer. closeButton and adView are set in onADLoaded.
   */
  private NativeExpressAD nativeAd;
  private RelativeLayout container;
  private TextView closeButton;
  private NativeExpressADView adView;

  private void loadNative(String appId, GdtAdPosition position) {
    int positionType = position.getGdtaps();
    String posId = position.getGdtapsd();
    if (positionType != 4) { // 不支持其他类型,执行降级操作
      fallback();
      return;
    }
    if (TextUtils.isEmpty(posId)) {
      fallback();
      return;
    }
    reportRequest(activity.getApplicationContext(), 0, positionType);
    // This class is the load listener; loadAD(1) asks for a single ad.
    nativeAd = new NativeExpressAD(activity, createSize(), appId, posId, this);
    nativeAd.loadAD(1);
  }

  private ADSize createSize() {
    // The ad size is full width with wrapped height, passed as the layout constants.
    return new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Each call creates a new button and overlay layout; nothing from earlier calls is reused.
   */
  private void buildCloseButton(Activity activity) {
    closeButton = new TextView(activity);
    closeButton.setText("关闭");
    closeButton.setTextColor(Color.parseColor("#ffffffff"));
    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    closeButton.setGravity(Gravity.CENTER);
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.parseColor("#80000000"));
    background.setShape(GradientDrawable.OVAL);
    closeButton.setBackgroundDrawable(background);
    // The button stays hidden until onRenderSuccess, so it never shows over an unrendered ad.
    closeButton.setVisibility(View.GONE);

    // Width is 40dp and margin 7dp. For example, at density 3.0 this gives a 120px wide button
    // with 21px margins.
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources()
        .getDisplayMetrics());
    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, activity.getResources()
        .getDisplayMetrics());

    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    lp.setMargins(margin, margin, margin, margin);

    closeButton.setOnClickListener(closeListener);

    container = new RelativeLayout(activity);
    container.addView(closeButton, lp);
    closeButton.setVisibility(View.GONE);
  }

  @Override
  public void onNoAD(AdError adError) {
    if (adListener != null) {
      adListener.onNoAD(new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
    }
  }

  @Override
  public void onADLoaded(List<NativeExpressADView> list) {
    // A previously loaded view is destroyed before it is replaced.
    if (adView != null) {
      adView.destroy();
    }
    // Only the first returned view is used.
    adView = list.get(0);
    buildCloseButton(activity);
    // The ad fills the container, and the overlay is added afterwards so it draws on top.
    adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    adContainer.addView(container);
    adView.render();
  }

  @Override
  public void onRenderFail(NativeExpressADView view) {

  }

  @Override
  public void onRenderSuccess(NativeExpressADView view) {
    // closeButton is non-null here because onADLoaded built it before calling render.
    closeButton.setVisibility(View.VISIBLE);
    if (null != adListener) {
      adListener.onADPresent();
    }
    // Exposure is reported on successful render, with source 0 and type 4.
    reportExposure(activity.getApplicationContext(), 0, 4);
  }

  @Override
  public void onADExposure(NativeExpressADView view) {

  }

  @Override
  public void onADClicked(NativeExpressADView view) {
    if (adListener != null) {
      adListener.onADClicked();
    }
    reportClick(activity.getApplicationContext(), 0, 4);
  }

  @Override
  public void onADClosed(NativeExpressADView view) {

  }

  @Override
  public void onADLeftApplication(NativeExpressADView view) {

  }

  @Override
  public void onADOpenOverlay(NativeExpressADView view) {

  }

  @Override
  public void onADCloseOverlay(NativeExpressADView view) {

  }

  private View.OnClickListener closeListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (adListener != null) {
        // The listener is told about the close before the views are torn down.
        adListener.onADClose();
      }
      NativeAdWrapper.this.destroy();
    }
  };

  @Override
  public void destroy() {
    // adView is destroyed but still referenced; removeAllViews clears both the ad and the
    // close-button overlay.
    if (adView != null) {
      adView.destroy();
    }
    if(adContainer != null) {
      adContainer.removeAllViews();
    }
  }
}
