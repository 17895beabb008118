// Stand-in for the outside ad network SDK (not available here): a banner that fills itself with a
// plain blue block, with a close mark when asked, and reports its events later on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAdView;

public class BannerView extends FrameLayout {
    private final String posId;
    private BannerADListener listener;
    private boolean showClose;
    private boolean destroyed;

    /**
     * Size and appId are ignored and nothing is fetched, so any non-empty posId gets a banner; the
     * real SDK requests its ad over the network under the app id.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StubAdView.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for this position."));
                return;
            }
            TextView ad = StubAdView.create(getContext(), "Banner ad", Color.rgb(25, 90, 200));
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (showClose) {
                TextView close = StubAdView.create(getContext(), "Close", Color.DKGRAY);
                close.setOnClickListener(v -> {
                    removeAllViews();
                    listener.onADClosed();
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.END | Gravity.TOP));
            }
            listener.onADReceiv();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
