package com.qq.e.o.ads.v2.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.api.RewardVideoAd;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.reward.video.VideoActivity;

import java.lang.ref.WeakReference;

/**
 * This SDK's own reward video: loadAD opens VideoActivity, which fetches and caches the video,
 * showAD starts playback there, and the activity's reportAction broadcasts reach the listener.
 */
public class ZTRewardVideoAdWrapper implements RewardVideoAd {
  private static final String[] ACTIONS = {"action_ad_load", "action_video_cached", "action_ad_show",
      "action_ad_expose", "action_reward", "action_ad_click", "action_ad_complete", "action_ad_close",
      "action_ad_error"};

  private final WeakReference<Activity> activityRef;
  private final String cpId;
  private final String chId;
  private final RewardVideoADListener listener;
  private Context receiverContext;

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "action_ad_load":
          listener.onADLoad();
          break;
        case "action_video_cached":
          listener.onVideoCached();
          break;
        case "action_ad_show":
          listener.onADShow();
          break;
        case "action_ad_expose":
          listener.onADExpose();
          break;
        case "action_reward":
          listener.onReward();
          break;
        case "action_ad_click":
          listener.onADClick();
          break;
        case "action_ad_complete":
          listener.onVideoComplete();
          break;
        case "action_ad_close":
          unregister();
          listener.onADClose();
          break;
        default:
          listener.onNoAD(new AdError(intent.getIntExtra("code", 0), intent.getStringExtra("msg")));
          break;
      }
    }
  };

  public ZTRewardVideoAdWrapper(Activity activity, String cpId, String chId, RewardVideoADListener listener) {
    this.activityRef = new WeakReference<>(activity);
    this.cpId = cpId;
    this.chId = chId;
    this.listener = listener;
  }

  @Override
  public void loadAD() {
    Activity activity = activityRef.get();
    if (activity == null) {
      listener.onNoAD(new AdError(200007, "RewardVideoAD's activity null."));
      return;
    }
    unregister();
    IntentFilter filter = new IntentFilter();
    for (String action : ACTIONS) {
      filter.addAction(action);
    }
    receiverContext = activity.getApplicationContext();
    receiverContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    Intent intent = new Intent(activity, VideoActivity.class);
    intent.putExtra("video_cp_id", cpId);
    intent.putExtra("video_ch_id", chId);
    intent.putExtra("sdk_type", 1);
    intent.putExtra("ad_type", 5);
    intent.putExtra("app_id", chId);
    intent.putExtra("pos_id", cpId);
    activity.startActivity(intent);
  }

  @Override
  public void showAD() {
    Handler handler = VideoActivity.mainHandler;
    if (handler != null) {
      handler.sendEmptyMessage(1024);
    } else {
      listener.onNoAD(new AdError(200010, "video player not prepared."));
    }
  }

  /**
   * Nothing to record: VideoActivity reports the show itself.
   */
  @Override
  public void hasShown() {
  }

  /**
   * The served video ad carries no expiry.
   */
  @Override
  public int getExpireTimestamp() {
    return 0;
  }

  private void unregister() {
    if (receiverContext != null) {
      receiverContext.unregisterReceiver(receiver);
      receiverContext = null;
    }
  }
}
