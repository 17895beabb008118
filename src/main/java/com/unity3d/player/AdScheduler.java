/*
 * Runs the ad timing loop as messages on a handler that the owner passes in. fetchConfig sends the
 * terminal info, stores the returned timings, show rule and ad type, and queues a 1027 message
 * after the active time. maybeShowAd then either queues a refetch once the effective time has run
 * out, or queues its own next try and hands the stored type to onAdTypeSelected. A failed fetch, a
 * reply without config or an empty rule queues a 1024 retry. The paused flag, set by the owning
 * activity, halts each step and clears what is pending.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qq.e.o.AppUtil;
import com.qq.e.o.Logger;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.config.AdConfig;
import com.qq.e.o.http.request.AdInfoResponse;
import com.qq.e.o.info.AdInfoRequest;
import com.qq.e.o.sdk.info.util.AppInfoProvider;

/**
 * Fetches ad config, stores it with AppUtil.saveValue, then posts 1027 messages to itself to decide when and
 * what to show. Every reschedule cancels first, so at most one of its messages is pending.
 */
public abstract class AdScheduler {
    private Context context;
    private Handler handler;

    /**
     * fetchConfig and maybeShowAd check this on entry, and maybeShowAd checks it again before
     * onAdTypeSelected. onSuccess does not check it, so a reply that arrives while paused still
     * queues a 1027 message; maybeShowAd then drops that message on arrival.
     */
    private boolean paused = false;

    public AdScheduler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public void fetchConfig() {
        if (this.paused) {
            cancelScheduled();
            return ;
        }

        AdInfoRequest request = new AdInfoRequest();
        request.setTerminalInfo(AppInfoProvider.create(this.context));
        HttpUtils.postAdInfoRequest(request, AdInfoResponse.class, new HttpUtils.Callback<AdInfoResponse>() {
            @Override
            public void onSuccess(int code, AdInfoResponse response) {
                // A null response, a result other than 0 or a null config all fall back to
                // scheduleRetry.
                if (response != null && response.getResult() == 0) {
                    Logger.warnWithTag("A.S", "ad resp: " + response.toString());
                    AdConfig config = response.getAdConfig();
                    if (config != null) {
                        // The fetch time is saved before the rule is checked, so even a reply with
                        // an empty rule restarts the window that maybeShowAd measures from.
                        AppUtil.saveValue(AdScheduler.this.context, "YV92X2luaXRfdGltZQ==", System.currentTimeMillis());
                        int activeTime = config.getAct();
                        int effectiveTime = config.getEct();
                        String showRule = config.getSr();
                        if (TextUtils.isEmpty(showRule)) {
                            AdScheduler.this.scheduleRetry();
                            return;
                        }

                        int adType = config.getAdp();
                        AppUtil.saveValue(AdScheduler.this.context, "YV92X2FjdGl2ZV90aW1l", activeTime);
                        AppUtil.saveValue(AdScheduler.this.context, "YV92X2VmZmVjdGl2ZV90aW1l", effectiveTime);
                        AppUtil.saveValue(AdScheduler.this.context, "YV92X3Nob3dfcnVsZQ==", showRule);
                        AppUtil.saveValue(AdScheduler.this.context, "YV92X2FwcF9uYW1lxxx", adType);
                        if (AdScheduler.this.handler != null) {
                            AdScheduler.this.cancelScheduled();
                            Message message = AdScheduler.this.handler.obtainMessage(1027, AdScheduler.this);
                            // The first show attempt waits the active time in seconds. For
                            // example, an act of 5 queues the 1027 message 5000 ms later.
                            AdScheduler.this.handler.sendMessageDelayed(message, activeTime * 1000);
                        }
                    } else {
                        AdScheduler.this.scheduleRetry();
                    }
                } else {
                    AdScheduler.this.scheduleRetry();
                }

            }

            @Override
            public void onError(int code, Throwable error) {
                AdScheduler.this.scheduleRetry();
            }
        });
    }

    private void scheduleRetry() {
        // 600000 ms is ten minutes. A paused or closed screen queues none: its resume fetches
        // again.
        long retryDelay = 600000L;
        if (this.handler != null && !this.paused) {
            this.cancelScheduled();
            Message message = this.handler.obtainMessage(1024, this);
            this.handler.sendMessageDelayed(message, retryDelay);
        }

    }

    public void maybeShowAd() {
        if (this.paused) {
            cancelScheduled();
            return ;
        }

        // Both values read back what fetchConfig stored. Math.abs keeps the age positive even if
        // the clock now reads earlier than the saved time.
        long t0 = AppUtil.getLong(this.context, "YV92X2luaXRfdGltZQ==");
        int eTime = AppUtil.getInt(this.context, "YV92X2VmZmVjdGl2ZV90aW1l");
        long absTime = Math.abs(System.currentTimeMillis() - t0);
        long effectiveMillis = eTime * 1000L;
        Logger.debug("A.S", "absTime: " + absTime + " eTime: " + effectiveMillis);

        // Example: config saved 100 s ago with an ect of 60 gives 100000 > 60000, so a 1024 fetch
        // is queued at once and nothing is shown.
        if (absTime > effectiveMillis) {
            // config expired, fetch it again
            if (this.handler != null) {
                this.cancelScheduled();
                Message message = this.handler.obtainMessage(1024, this);
                this.handler.sendMessage(message);
            }

        } else {
            String showRule = AppUtil.getValue(this.context, "YV92X3Nob3dfcnVsZQ==");
            if (!TextUtils.isEmpty(showRule) && showRule.contains(":")) {
                // show rule: period:delayWithinPeriod:delayAfterPeriod, all in seconds
                String[] parts = showRule.split(":");
                // A rule with the wrong number of fields, or with a field that is not a number,
                // returns without queuing anything. The loop then stays idle until a resume
                // fetches again.
                if (parts.length != 3) {
                    return;
                }

                int period;
                int delayWithin;
                int delayAfter;
                try {
                    period = Integer.parseInt(parts[0]);
                    delayWithin = Integer.parseInt(parts[1]);
                    delayAfter = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    return;
                }

                // Example: rule 300:60:120, fetched 100 s ago, gives 100000 < 300000, so the next
                // try comes in 60 s. Once 300 s have passed, tries come every 120 s.
                boolean withinPeriod = Math.abs(System.currentTimeMillis() - t0) < period * 1000;
                Logger.debug("A.S", "maybeShowAD: " + withinPeriod);
                long delay;
                if (withinPeriod) {
                    delay = delayWithin;
                } else {
                    delay = delayAfter;
                }

                // A zero or negative delay becomes 30 s, so tries never run back to back.
                if (delay <= 0L) {
                    delay = 30L;
                }

                // The next try is queued before the ad type is handed off, so the loop keeps going
                // whether or not an ad shows.
                if (this.handler != null) {
                    this.cancelScheduled();
                    Message message = this.handler.obtainMessage(1027, this);
                    this.handler.sendMessageDelayed(message, delay * 1000L);
                }

                final int adType = AppUtil.getInt(this.context, "YV92X2FwcF9uYW1lxxx");
                Logger.debug("A.S", "ad type: " + adType);
                // If this check hits, cancelScheduled also drops the message queued just above.
                if (this.paused) {
                    cancelScheduled();
                    return ;
                }
                this.onAdTypeSelected(adType);
            }

        }
    }

    public abstract void onAdTypeSelected(int adType);

    /**
     * Removes every pending callback and message on the handler, including ones this scheduler did
     * not post.
     */
    public void cancelScheduled() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }
}
