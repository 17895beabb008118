// Stand-in for the outside ad network SDK (not available here): an interstitial shown as a popup
// over the activity, a plain purple block with a close button; events come later on the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAdView;

public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private InterstitialADListener listener;
    private PopupWindow popup;
    private boolean destroyed;

    /**
     * appId is ignored and nothing is fetched, so any non-empty posId is reported as received; the
     * real SDK requests the ad over the network under the app id.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StubAdView.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for this position."));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow() {
        if (destroyed || (popup != null && popup.isShowing())) {
            return;
        }
        FrameLayout content = new FrameLayout(activity);
        TextView ad = StubAdView.create(activity, "Interstitial ad", Color.rgb(110, 40, 160));
        ad.setOnClickListener(v -> listener.onADClicked());
        content.addView(ad, new FrameLayout.LayoutParams(600, 900, Gravity.CENTER));
        TextView close = StubAdView.create(activity, "Close", Color.DKGRAY);
        close.setOnClickListener(v -> closePopupWindow());
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        StubAdView.MAIN.post(() -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }

    public void closePopupWindow() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            StubAdView.MAIN.post(() -> {
                if (listener != null) {
                    listener.onADClosed();
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        if (popup != null) {
            popup.dismiss();
        }
        listener = null;
    }
}
