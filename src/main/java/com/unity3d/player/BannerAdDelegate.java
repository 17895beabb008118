/*
 * Shows a banner ad in a 640 by 100 popup placed at the bottom over the anchor view's window. The
 * constructor builds the container and popup once. Each loadAd creates a BannerAD that renders
 * into that container. The SDK callbacks then open the popup on presentation, record a failure on
 * no-ad, and dismiss and destroy everything on close. hideAd and destroyAd do that same teardown.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qq.e.o.ads.v2.ads.banner.BannerAD;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.Logger;

import java.lang.ref.WeakReference;

public class BannerAdDelegate extends AdDelegate implements BannerADListener {
    private PopupWindow popup;
    private BannerAD bannerAd;
    /**
     * Taken once at construction. If the activity was already gone, container and popup stay null
     * and loadAd does nothing.
     */
    private Activity activity;
    /**
     * Held weakly, so the banner does not keep the view alive; onADPresent skips showing once the
     * view is cleared.
     */
    private WeakReference<View> anchorView;
    private FrameLayout container;
    /**
     * Set by onNoAD and cleared on each load, so isAdShowing reports false for an open popup that
     * received no ad.
     */
    private boolean noAdReceived = false;

    BannerAdDelegate(Activity activity, View anchor, String channelId, String cpId) {
        super(activity, channelId, cpId);
        this.activity = this.getActivity();
        this.anchorView = new WeakReference<>(anchor);
        if (this.activity != null) {
            this.container = new FrameLayout(this.activity);
            this.container.setBackgroundColor(Color.CYAN);
            // Width and height are raw pixels and are not scaled for screen density.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(640, 100);
            this.container.setLayoutParams(params);
            this.popup = this.createPopupWindow(this.container, 640, 100);
        }

    }

    @Override
    public void loadAd() {
        if (this.container != null && this.popup != null && this.activity != null) {
            if (!TextUtils.isEmpty(this.channelId) && !TextUtils.isEmpty(this.cpId)) {
                // Each load builds a new BannerAD into the same container, in place of the last.
                if (this.bannerAd != null) {
                    this.bannerAd.destroy();
                }
                this.bannerAd = new BannerAD(this.activity, this.container, this.channelId, this.cpId, this, true);
                this.bannerAd.loadAD();
                this.noAdReceived = false;
            }

        }
    }

    @Override
    public boolean isAdShowing() {
        // The activity loads a new ad only while this returns false.
        return this.popup != null && this.popup.isShowing() && !this.noAdReceived;
    }

    @Override
    public void hideAd() {
        if (this.popup != null) {
            this.popup.dismiss();
        }

        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

    }

    @Override
    public void destroyAd() {
        if (this.popup != null) {
            this.popup.dismiss();
        }

        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

    }

    private PopupWindow createPopupWindow(View content, int width, int height) {
        PopupWindow window = new PopupWindow();
        window.setContentView(content);
        window.setWidth(width);
        window.setHeight(height);
        // Not focusable and not touchable outside, so key input and outside touches stay with the
        // activity underneath.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        return window;
    }

    @Override
    public void onNoAD(AdError error) {
        this.noAdReceived = true;
    }

    @Override
    public void onADPresent() {
        View anchor = this.anchorView.get();
        if (this.popup != null && anchor != null) {
            // Gravity.BOTTOM with zero offsets puts the popup on the bottom edge of the anchor's
            // window.
            this.popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }

    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADClose() {
        Logger.info("banner ad closed.");
        if (this.popup != null) {
            this.popup.dismiss();
        }

        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

    }
}
