/*
 * Base for the ad kinds the activities show. It holds the channel and cp ids given to the ad SDK,
 * and it reaches its activity only through a weak reference, so subclasses must handle a null
 * activity.
 */
package com.unity3d.player;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class AdDelegate {
    String channelId;
    String cpId;
    private WeakReference<Activity> activityRef;

    public AdDelegate(Activity activity, String channelId, String cpId) {
        this.activityRef = new WeakReference<>(activity);
        this.channelId = channelId;
        this.cpId = cpId;
    }

    public Activity getActivity() {
        return this.activityRef.get();
    }

    public abstract void loadAd();

    public abstract boolean isAdShowing();

    public abstract void hideAd();

    public abstract void destroyAd();
}
