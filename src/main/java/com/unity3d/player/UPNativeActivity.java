/*
 * Gives a NativeActivity the same ad loop, tied to its lifecycle. onCreate saves the channel
 * values and builds a scheduler whose chosen ad type picks or replaces the AdDelegate before
 * loading. Resume unpauses and, after a possible permission prompt, sends a 1024 fetch. Pause
 * clears the queue, hides the ad and pauses. The scheduler's steps pass through a static
 * main-looper handler belonging to this class, so its instances share one queue, which is separate
 * from UPActivity's.
 */
package com.unity3d.player;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.e.o.AppUtil;
import com.qq.e.o.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class UPNativeActivity extends NativeActivity {

    private AdDelegate adDelegate;
    /**
     * Captured by setContentView and handed to AdDelegateFactory. It stays null when no view has
     * been set.
     */
    private View contentView;
    private Handler handler;
    /**
     * Bound to the main looper and static, so every instance of this class posts to one queue and
     * the scheduler steps run on the UI thread.
     */
    private static UPNativeActivity.MessageHandler mainHandler = new UPNativeActivity.MessageHandler(Looper.getMainLooper());
    private boolean resumed;
    private AdScheduler scheduler;
    /**
     * Records which type the current delegate was made for, so a repeated type keeps the delegate
     * and a new type replaces it.
     */
    private int lastAdType;
    // Set once the permissions have been asked for, so the resume after the dialog does not ask again.
    private boolean permissionsAsked;

    public UPNativeActivity() {
        this.resumed = false;
        this.handler = mainHandler;
        this.lastAdType = 0;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates and forwards to the View overload so contentView is recorded on both paths.
        this.setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        this.contentView = view;
        super.setContentView(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are the same two values later passed to AdDelegateFactory.
        AppUtil.saveValue(this, "YV92X2No", "test");
        AppUtil.saveValue(this, "YV92X2Nw", "C1000");
        this.scheduler = new AdScheduler(this, this.handler) {
            @Override
            public void onAdTypeSelected(int adType) {
                if (UPNativeActivity.this.adDelegate == null) {
                    UPNativeActivity.this.lastAdType = adType;
                    // A null result from the factory only makes showAd log, and the next scheduled
                    // try will call the factory again.
                    UPNativeActivity.this.adDelegate = AdDelegateFactory.createAdDelegate(adType, UPNativeActivity.this, UPNativeActivity.this.contentView, "test", "C1000");
                } else if (UPNativeActivity.this.lastAdType != adType) {
                    UPNativeActivity.this.lastAdType = adType;
                    // The previous delegate's ad is destroyed first so two ads are never up at
                    // once.
                    UPNativeActivity.this.adDelegate.destroyAd();
                    UPNativeActivity.this.adDelegate = null;
                    UPNativeActivity.this.adDelegate = AdDelegateFactory.createAdDelegate(adType, UPNativeActivity.this, UPNativeActivity.this.contentView, "test", "C1000");
                }

                // A reused delegate also reaches this call; showAd declines to load while its ad
                // is still up.
                UPNativeActivity.this.showAd();
            }
        };
    }

    private void requestAdConfig() {
        if (this.handler != null) {
            // Drops anything pending so this fetch is the only queued step, delivered through the
            // same handler by sendToTarget.
            this.handler.removeCallbacksAndMessages(null);
            Message message = this.handler.obtainMessage(1024, this.scheduler);
            message.sendToTarget();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gates showAd, which loads only while this is true.
        this.resumed = true;
        if (this.scheduler != null) {
            this.scheduler.setPaused(false);
        }

        this.startAdFlow();
    }

    @Override
    protected void onPause() {
        this.resumed = false;
        // The queue is emptied before the 1026 cancel is posted. Pausing the scheduler makes a
        // fetch reply or show step that arrives later stop instead of showing.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.obtainMessage(1026, this.scheduler).sendToTarget();
        if (this.adDelegate != null) {
            this.adDelegate.hideAd();
        }

        if (this.scheduler != null) {
            this.scheduler.setPaused(true);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (this.adDelegate != null) {
            this.adDelegate.destroyAd();
        }

        super.onDestroy();
    }

    private void showAd() {
        // A delegate must exist, no ad may be showing, and the activity must be resumed; otherwise
        // the call only logs.
        if (this.adDelegate != null && !this.adDelegate.isAdShowing() && this.resumed) {
            this.adDelegate.loadAd();
        } else {
            Log.e("UPA", "ADDelegate null or ad is showing or activity not on resume state.");
        }

    }

    private void startAdFlow() {
        // Below API 23 there are no runtime permissions, so the fetch starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestMissingPermissions();
        } else {
            this.requestAdConfig();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : this.getRequiredPermissions()) {
            // Anything but granted counts as missing.
            if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        // With every permission held, or once they have been asked for, the flow continues at
        // once; otherwise it resumes in onRequestPermissionsResult.
        if (missing.size() == 0 || this.permissionsAsked) {
            this.requestAdConfig();
        } else {
            this.permissionsAsked = true;
            String[] toRequest = new String[missing.size()];
            missing.toArray(toRequest);
            // 1024 is the request code that onRequestPermissionsResult checks before fetching.
            this.requestPermissions(toRequest, 1024);
        }
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            // An empty array counts as all granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, or any single denied permission, routes to onPermissionsDenied
        // instead of the fetch.
        if (requestCode == 1024 && this.allGranted(grantResults)) {
            this.requestAdConfig();
        } else {
            this.onPermissionsDenied(permissions, grantResults);
        }

    }

    /**
     * Empty by default, so a denial stops the ad flow until the next resume, which goes on
     * without the denied permissions.
     */
    public void onPermissionsDenied(String[] permissions, int[] grantResults) {
    }

    /**
     * Override this to change the permissions asked for before the first fetch.
     */
    public List<String> getRequiredPermissions() {
        return Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    // 1024: fetch ad config, 1026: cancel scheduled work, 1027: try to show an ad
    private static class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            AdScheduler target = null;
            if (message.obj != null) {
                try {
                    // A message carrying another object type is logged through Logger.error and treated as
                    // having no target.
                    target = (AdScheduler) message.obj;
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            // Codes other than 1024, 1026 and 1027 are ignored, and each known code does nothing
            // without a scheduler target.
            switch(message.what) {
                case 1024:
                    if (target != null) {
                        target.fetchConfig();
                    }
                    break;
                case 1026:
                    if (target != null) {
                        target.cancelScheduled();
                    }
                    break;
                case 1027:
                    if (target != null) {
                        target.maybeShowAd();
                    }
                    break;
                default:
                    return;
            }

        }
    }
}
