// Stand-in for the outside ad network SDK (not available here): a splash that fills the container
// with a plain orange block and a skip button, counts five seconds down, then dismisses itself;
// events come later on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAdView;

public class SplashAD {
    /**
     * The countdown length is fixed here at five seconds.
     */
    private static final long DURATION = 5000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private ViewGroup container;
    private FrameLayout view;
    private long millisLeft = DURATION;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft -= 1000;
            listener.onADTick(millisLeft);
            if (millisLeft <= 0) {
                dismiss();
            } else {
                StubAdView.MAIN.postDelayed(this, 1000);
            }
        }
    };

    /**
     * appId is ignored and nothing is fetched, so any non-empty posId shows at once on the next
     * main-loop turn; the real SDK first downloads its creative.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        this.container = container;
        StubAdView.MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for this position."));
                return;
            }
            view = new FrameLayout(activity);
            TextView ad = StubAdView.create(activity, "Splash ad", Color.rgb(220, 110, 20));
            ad.setOnClickListener(v -> listener.onADClicked());
            view.addView(ad);
            TextView skip = StubAdView.create(activity, "Skip", Color.DKGRAY);
            skip.setOnClickListener(v -> dismiss());
            view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            StubAdView.MAIN.postDelayed(tick, 1000);
        });
    }

    private void dismiss() {
        StubAdView.MAIN.removeCallbacks(tick);
        container.removeView(view);
        listener.onADDismissed();
    }
}
