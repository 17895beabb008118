// Stand-in for the outside ad network SDK (not available here): a native ad view that renders a
// plain green block, later on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.StubAdView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        StubAdView.MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            TextView ad = StubAdView.create(getContext(), "Native ad", Color.rgb(30, 130, 60));
            ad.setOnClickListener(v -> listener.onADClicked(this));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
