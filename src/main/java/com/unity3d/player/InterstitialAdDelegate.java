/*
 * Loads an SDK interstitial and shows it as soon as it is received. Two flags set by the
 * callbacks, exposure and no-ad, feed isAdShowing, which the activity checks before loading again.
 * hideAd tears the ad down and clears exposure itself.
 */
package com.unity3d.player;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;

public class InterstitialAdDelegate extends AdDelegate implements InterstitialADListener {
    /**
     * True from onADExposure until onADClosed or hideAd.
     */
    private boolean exposed = false;
    private InterstitialAD interstitialAd;
    /**
     * Set by onNoAD and cleared by the next loadAd, so one failure only blocks isAdShowing until
     * the following load.
     */
    private boolean failed = false;

    InterstitialAdDelegate(Activity activity, String channelId, String cpId) {
        super(activity, channelId, cpId);
    }

    @Override
    public void loadAd() {
        Activity activity = this.getActivity();
        if (activity != null && !TextUtils.isEmpty(this.channelId) && !TextUtils.isEmpty(this.cpId)) {
            if (this.interstitialAd != null) {
                this.interstitialAd.destroy();
            }
            // Any earlier ad is destroyed first, so only one InterstitialAD is live at a time.
            this.interstitialAd = new InterstitialAD(activity, this.channelId, this.cpId, this);
            this.interstitialAd.loadAD();
            this.failed = false;
        }

    }

    @Override
    public boolean isAdShowing() {
        return this.exposed && !this.failed;
    }

    @Override
    public void hideAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // Destroying closes the ad without a close callback.
        this.exposed = false;

    }

    @Override
    public void destroyAd() {
        // Unlike hideAd, this leaves the exposed flag as it is.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }

    }

    @Override
    public void onADReceive() {
        if (this.interstitialAd != null) {
            // Showing happens directly in the receive callback, so the caller never calls showAD
            // itself.
            this.interstitialAd.showAD();
        }

    }

    @Override
    public void onADExposure() {
        this.exposed = true;
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADClosed() {
        this.exposed = false;
    }

    @Override
    public void onNoAD(AdError error) {
        this.failed = true;
    }
}
