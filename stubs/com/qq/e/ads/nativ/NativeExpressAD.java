// Stand-in for the outside ad network SDK (not available here): loads native express ad views and
// reports them later on the main thread.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    /**
     * size and appId are ignored: each view fills its parent and no request goes out; the real SDK
     * fetches under the app id and renders at the given size.
     */
    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId,
                           NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        StubAdView.MAIN.post(() -> {
            if (TextUtils.isEmpty(posId) || count < 1) {
                listener.onNoAD(new AdError(5004, "no ad for this position."));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(activity, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
