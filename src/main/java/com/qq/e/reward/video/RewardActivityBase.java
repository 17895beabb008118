/*
 * Subclasses call requestAd with an activity and an ad type. It stores the type, calls the
 * inherited adReq, and sends an ad slot request carrying the terminal info, the app id and the
 * position id. A reply with code 0 and a video broadcasts action_ad_load and passes the ad to
 * loadAd; any other reply broadcasts action_ad_error. The video, show and click hooks turn
 * playback events into broadcasts or into the inherited adShow and adClick calls.
 */
package com.qq.e.reward.video;

import android.app.Activity;
import android.content.Intent;

import com.qq.e.o.data.model.ZTRewardVideoAdInfo;
import com.qq.e.o.http.HttpUtils;
import com.qq.e.o.http.request.AdResponse;
import com.qq.e.o.http.request.AdSlotRequest;
import com.qq.e.o.sdk.info.model.AppInfo;
import com.qq.e.o.sdk.info.util.AppInfoProvider;

/**
 * Fetches the reward video ad for this activity's channel (app_id) and position (pos_id), logs the
 * request, show and click, and broadcasts each reportAction to the app's own receivers.
 */
public abstract class RewardActivityBase extends BaseAdActivity {

    public abstract void loadAd(ZTRewardVideoAdInfo adInfo);

    protected void requestAd(Activity activity, int adType) {
        mADType = adType;
        adReq();
        AppInfo terminalInfo = AppInfoProvider.create(activity);
        // AppInfoProvider leaves appid unset, so the channel from mAppID is added here.
        terminalInfo.setAppid(mAppID);
        AdSlotRequest request = new AdSlotRequest();
        request.setTi(terminalInfo);
        request.setAid(mPosID);
        HttpUtils.postAdSlotRequest(request, AdResponse.class, new HttpUtils.Callback<AdResponse>() {
            @Override
            public void onSuccess(int code, AdResponse response) {
                // A null response gives a null adInfo, and the error branch below then reports
                // code 200003.
                ZTRewardVideoAdInfo adInfo = response == null ? null : response.getVideo();
                // All four checks must pass. A code-0 reply whose ad info has no video still
                // counts as an error.
                if (response != null && response.getCode() == 0 && adInfo != null && adInfo.getVideo() != null) {
                    reportAction("action_ad_load");
                    loadAd(adInfo);
                } else {
                    reportAction("action_ad_error", 200003, "get ad info error.");
                }
            }

            @Override
            public void onError(int code, Throwable error) {
                // String.valueOf sends the text "null" when the throwable has no message.
                reportAction("action_ad_error", code, String.valueOf(error.getMessage()));
            }
        });
    }

    protected void reportAction(String action) {
        // The one-argument form sends code 0 and a null msg.
        reportAction(action, 0, null);
    }

    protected void reportAction(String action, int code, String msg) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    protected void onVideoCached() {
        reportAction("action_video_cached");
    }

    protected void onVideoCacheFailed() {
        reportAction("action_ad_error", 200008, "video cache failed.");
    }

    protected void onVideoUnsupported() {
        reportAction("action_ad_error", 200009, "video format unsupported.");
    }

    protected void onAdShown() {
        adShow();
    }

    protected void onAdClicked() {
        adClick();
    }
}
