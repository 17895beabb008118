/*
 * Full-screen portrait activity that requests one reward video ad, caches its .mp4 under the app's
 * external files directory, plays it on a SurfaceView and reports playback milestones. onCreate
 * binds views and, given cp and channel IDs, asks the base class for an ad; loadAd caches the
 * video and shows the app info bar. Playback starts when a 1024 message reaches playerHandler,
 * which is also published as the static mainHandler. Once the player is prepared, a self-repeating
 * 1026 tick drives the countdown and fires the one-time show and expose reports. Completion opens
 * a pop window with replay, close and download actions, and onDestroy reports the close once and
 * releases everything.
 */
package com.qq.e.reward.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.o.AppUtil;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.ExecutorHolder;
import com.qq.e.o.Logger;
import com.qq.e.o.ScreenUtil;
import com.qq.e.o.ads.v2.widget.PopWindowHolder;
import com.qq.e.o.data.model.ZTRewardVideo;
import com.qq.e.o.data.model.ZTRewardVideoAdInfo;
import com.qq.e.o.click.ClickRequest;
import com.qq.e.o.download.DownloadManager;
import com.qq.e.o.download.DownloadRequest;
import com.qq.e.o.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoActivity extends RewardActivityBase {

    private RelativeLayout adContainer;
    private TextView skipView;
    private CheckBox muteCheckBox;
    private SurfaceView surfaceView;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private RelativeLayout appInfoLayout;
    private ImageView appIcon;
    private TextView appTitle;
    private TextView appDesc;
    private ProgressBar progressBar;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;

    // 剩余
    private String countdownFormat = "%ss";

    private String cpId;
    private String channelId;
    private ZTRewardVideoAdInfo adInfo;
    private AQuery aQuery;

    /**
     * Each flag starts true and is flipped once by compareAndSet, so the show, expose and close
     * reports fire at most once per activity instance, even after replays.
     */
    private AtomicBoolean showedFlag = new AtomicBoolean(true); // for report
    private AtomicBoolean exposedFlag = new AtomicBoolean(true); // for report
    private AtomicBoolean closedFlag = new AtomicBoolean(true); // for report

    /**
     * Built in a field initializer on the main thread, so it runs on the main looper and all of
     * its messages are handled in order there.
     */
    private Handler playerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 1024 starts playback, 1025 shows the countdown given in arg1 seconds, and 1026 is
            // the one-second progress tick.
            switch (msg.what) {
                case 1024:
                    onPlayerReady();
                    break;
                case 1025:
                    updateCountdown(msg.arg1);
                    break;
                case 1026:
                    // While nothing is playing (before prepare, after completion), the tick does
                    // no work and only schedules itself again.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int progress = mediaPlayer.getCurrentPosition();
                        // Positions are in milliseconds: from 1000 ms the show reports go out,
                        // from 3000 ms the expose and reward actions.
                        if (progress >= 1000 && showedFlag.compareAndSet(true, false)) {
                            reportAction("action_ad_show");
                            reportDisplay();
                            reportVideoStart();
                        }
                        if (progress >= 3000 && exposedFlag.compareAndSet(true, false)) {
                            reportAction("action_ad_expose");
                            // 这里可以发放奖励了
                            reportAction("action_reward");
                        }
                        Message countdownMsg = Message.obtain();
                        countdownMsg.what = 1025;
                        // Example: duration 15000 and position 4200 give 10800 / 1000 = 10 seconds
                        // left, since the integer division truncates.
                        countdownMsg.arg1 = (mediaPlayer.getDuration() - progress) / 1000;
                        playerHandler.sendMessage(countdownMsg);
                    }
                    // Re-posted every time, so the tick keeps running until onDestroy removes the
                    // handler's messages.
                    playerHandler.sendEmptyMessageDelayed(1026, 1000);
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Static handle to the current instance's playerHandler so that other code can post to it,
     * such as the 1024 start message; onDestroy clears it only while it still points to this
     * instance's handler.
     */
    public static Handler mainHandler;

    // PopWindow
    private PopWindowHolder popWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView; here they are set even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        mainHandler = playerHandler;

        // Layouts and IDs are resolved by name through getIdentifier in this app's package.
        setContentView(getResourceId("video_activity", "layout"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        // Views are bound before the ad request, because loadAd and showAdInfo use them.
        parseIntent();
    }

    private int getResourceId(String resourceKey, String type) {
        return getResources().getIdentifier(resourceKey, type, getPackageName());
    }

    private void initViews() {
        adContainer = findViewById(getResourceId("reward_video_ad", "id"));
        skipView = findViewById(getResourceId("skip_view", "id"));
        surfaceView = findViewById(getResourceId("video_surface_view", "id"));
        appInfoLayout = findViewById(getResourceId("app_info", "id"));
        appIcon = findViewById(getResourceId("app_info_icon", "id"));
        appTitle = findViewById(getResourceId("app_info_title", "id"));
        appDesc = findViewById(getResourceId("app_info_desc", "id"));
        progressBar = findViewById(getResourceId("video_progress", "id"));
        muteCheckBox = findViewById(getResourceId("video_mute", "id"));
        // A checked box means sound on: checking unmutes and unchecking mutes; startPlayback mutes
        // each new player.
        muteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muteCheckBox.isChecked()) {
                    setMuted(false);
                } else {
                    setMuted(true);
                }
            }
        });

        // Only the holder and its size are kept; startPlayback will not play until surfaceCreated
        // has set surfaceHolder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        resetViews();
    }

    /**
     * Loading state: the spinner shows while the info bar, countdown and mute box stay hidden
     * until showAdInfo.
     */
    private void resetViews() {
        appInfoLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        skipView.setText("");
        skipView.setVisibility(View.GONE);
        muteCheckBox.setVisibility(View.GONE);
    }

    /**
     * Visibility switches before the null check, so the spinner hides even when the ad has no
     * video info.
     */
    private void showAdInfo() {
        appInfoLayout.setVisibility(View.VISIBLE);
        muteCheckBox.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (adInfo == null || adInfo.getVideo() == null) {
            return;
        }
        String icon = adInfo.getVideo().getVideo_icon();
        String title = adInfo.getVideo().getVideo_title();
        String desc = adInfo.getVideo().getVideo_desc();
        if (!TextUtils.isEmpty(icon)) {
            aQuery.id(appIcon).image(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            appTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            appDesc.setText(desc);
        }
        // A click on the info bar opens or downloads the ad, then sends the click action and the
        // click tracking URLs.
        appInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick();
                reportAction("action_ad_click");
                reportClick();
            }
        });
    }

    /**
     * Built once on first completion and reused for replays; its child views are looked up again
     * on each call.
     */
    private void showPopWindow() {
        if (popWindow == null) {
            popWindow = new PopWindowHolder.Builder(this)
                    .setLayoutId(getResourceId("pop_window_layout", "layout"))
                    .setSize(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this))
                    .build();
        }
        popWindow.show(appInfoLayout);

        View rootView = popWindow.getPopupWindow().getContentView();

        // 重播和关闭
        ImageView reloadView = rootView.findViewById(getResourceId("pop_reload", "id"));
        ImageView closeView = rootView.findViewById(getResourceId("pop_close", "id"));
        // 视频完整播放后的效果
        ImageView endIv = rootView.findViewById(getResourceId("pop_end_iv", "id"));
        ImageView iconView = rootView.findViewById(getResourceId("pop_app_info_icon", "id"));
        TextView titleView = rootView.findViewById(getResourceId("pop_app_info_title", "id"));
        TextView descView = rootView.findViewById(getResourceId("pop_app_info_desc", "id"));
        RatingBar ratingBar = rootView.findViewById(getResourceId("pop_rating_bar", "id"));
        Button dlBtn = rootView.findViewById(getResourceId("pop_dl_btn", "id"));

        // Without video info the window stays shown, but its contents and listeners are left
        // unset.
        if (adInfo == null || adInfo.getVideo() == null) {
            return;
        }

        String videoEndImg = adInfo.getVideo().getEnd_img();
        String icon = adInfo.getVideo().getVideo_icon();
        String title = adInfo.getVideo().getVideo_title();
        String desc = adInfo.getVideo().getVideo_desc();

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                // replay restarts the current player from the start instead of building a new one.
                replay();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                finish();
            }
        });
        if (!TextUtils.isEmpty(videoEndImg)) {
            // AQuery loads the end image asynchronously, with memory and file caching enabled.
            aQuery.id(endIv).image(videoEndImg, true, true);
        }
        if (!TextUtils.isEmpty(icon)) {
            aQuery.id(iconView).image(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }

        // Layer 2 of a RatingBar's layer-list progress drawable is the filled-star layer, so only
        // the filled stars get the fixed tint.
        Drawable progressDrawable = ratingBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            ((LayerDrawable) progressDrawable).getDrawable(2).setColorFilter(
                    Color.parseColor("#ffc600"), PorterDuff.Mode.SRC_ATOP);
        }
        ratingBar.setRating((float) adInfo.getVideo().getEnd_rating());

        // The download button runs the same click handling but sends only the tracking URLs, not
        // the click action.
        dlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick();
                reportClick();
            }
        });
    }

    /**
     * Needs video info and a non-empty click URL. actype 1 opens the built click URL, actype 3
     * starts a download, and any other value does nothing.
     */
    private void handleAdClick() {
        if (adInfo == null || adInfo.getVideo() == null || TextUtils.isEmpty(adInfo.getCurl())) {
            return;
        }
        String curl = adInfo.getCurl();
        if (adInfo.getActype() == 1) {
            ClickRequest cr = new ClickRequest();
            cr.setCurl(curl);
            try {
                AppUtil.openUrl(this, ClickUrlBuilder.build(cr));
            } catch (Exception e) {
                Logger.log(e);
            }
        } else if (adInfo.getActype() == 3) { // download
            ZTRewardVideo video = adInfo.getVideo();
            DownloadRequest dr = new DownloadRequest();
            dr.setAppName(video.getVideo_title());
            // No package is known here, so an empty string is passed.
            dr.setAppPkg("");
            dr.setCurl(curl);
            dr.setStdtList(adInfo.getStdt());
            dr.setDwntList(adInfo.getDwnt());
            dr.setInstList(adInfo.getInst());
            dr.setSistList(adInfo.getSist());
            // The built click ID travels with the download request as its last argument.
            String clickid = ClickUrlBuilder.build(dr);
            // 这里需要手动初始化下载
            DownloadManager.getInstance().init(getApplicationContext());
            DownloadManager.getInstance().getDownloader().download(
                    dr.getCurl(), dr.getAppName(), dr.getAppPkg(), 0, "", 0L, clickid);
        }
    }

    /**
     * A countdown of 0 or less clears the text; the skip view is made visible on the first update.
     */
    private void updateCountdown(final int countdown) {
        // Formatting and the view update run as a task on the shared ExecutorHolder executor.
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String countdownText;
                if (countdown <= 0) {
                    countdownText = "";
                } else {
                    countdownText = String.format(countdownFormat, countdown);
                }
                if (skipView.getVisibility() == View.GONE) {
                    skipView.setVisibility(View.VISIBLE);
                }
                skipView.setText(countdownText);
            }
        });
    }

    /**
     * Both IDs must be non-empty; otherwise the activity finishes before any ad is requested.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            cpId = intent.getStringExtra("video_cp_id");
            channelId = intent.getStringExtra("video_ch_id");
        }
        if (TextUtils.isEmpty(cpId) || TextUtils.isEmpty(channelId)) {
            finish();
            return;
        }
        super.requestAd(this, 5);
        aQuery = new AQuery(this);
    }

    @Override
    public void loadAd(final ZTRewardVideoAdInfo adInfo) {

        // Only a URL ending exactly in ".mp4" is accepted, so "v.mp4?x=1" or "v.MP4" counts as
        // unsupported.
        final String vurl = adInfo.getVideo().getVideo_url();

        // 如果不是以.mp4结尾，视频不能播放
        if (!vurl.endsWith(".mp4")) {
            onVideoUnsupported();
            return;
        }

        // Stored only after the format check, so an unsupported ad never becomes the current one.
        this.adInfo = adInfo;

        // getExternalFilesDir returns null when shared storage is unavailable, which is reported
        // as a cache failure.
        File cache = getApplicationContext().getExternalFilesDir(null);

        if (cache != null) {
            if (!cache.exists()) {
                cache.mkdirs();
            }
            // The file name is the MD5 of the URL plus ".mp4", so the same URL reuses the same
            // cached file on later launches.
            File cacheVideo = new File(cache, Md5Util.encode(vurl) + ".mp4");
            if (cacheVideo.exists()) {
                onVideoCached();
                // Rewriting the video URL to the local path makes the player read the cached file
                // rather than the network.
                this.adInfo.getVideo().setVideo_url(cacheVideo.getAbsolutePath());
                showAdInfo();
            } else {
                // AQuery downloads asynchronously, and its callback gets a null file on failure.
                aQuery.download(vurl, cacheVideo, new AjaxCallback<File>() {
                    @Override
                    public void callback(String url, File file, AjaxStatus status) {
                        if (file != null) { // 下载成功后回调中设置
                            onVideoCached();
                            VideoActivity.this.adInfo.getVideo().setVideo_url(file.getAbsolutePath());
                            showAdInfo();
                        } else {
                            onVideoCacheFailed();
                        }
                    }
                });
            }
        } else {
            onVideoCacheFailed();
        }
    }

    private void onPlayerReady() {
        startPlayback();
    }

    /**
     * Needs a surface holder and a video URL; each failure is reported with its own error code and
     * then stops.
     */
    private void startPlayback() {
        if (surfaceHolder == null) {
            reportAction("action_ad_error", 200010, "video player not prepared.");
            return;
        }
        if (adInfo.getVideo() == null || TextUtils.isEmpty(adInfo.getVideo().getVideo_url())) {
            reportAction("action_ad_error", 200003, "get ad info error.");
            return;
        }

        // Any earlier player is released, so only one MediaPlayer exists at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(adInfo.getVideo().getVideo_url());
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns immediately; the start comes in onPrepared, which also starts
            // the 1026 tick.
            mediaPlayer.prepareAsync();
            // New players start silent, whatever state the mute box is in.
            setMuted(true);
        } catch (IOException e) {
            e.printStackTrace();
            reportAction("action_ad_error", 200010, "video player not prepared.");
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (playerHandler != null) {
                    playerHandler.sendEmptyMessage(1026);
                }
            }
        });
        // The video size is kept for onConfigurationChanged, and the surface is refitted to the
        // screen size.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        adjustSurfaceSize(surfaceView,
                                ScreenUtil.getScreenWidth(VideoActivity.this),
                                ScreenUtil.getScreenHeight(VideoActivity.this),
                                width, height);
                    }
                });
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion shows the end window, then sends the complete action and end
                // tracking; these repeat after each replay.
                Log.e("VideoActivity", "onCompletion");
                showPopWindow();
                reportAction("action_ad_complete");
                reportVideoEnd();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer call the completion listener, so a playback
                // error also opens the end window and sends the complete reports.
                return false;
            }
        });
    }

    /**
     * Sets both channels to 0 or full volume; before any player exists the call does nothing.
     */
    private void setMuted(boolean mute) {
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1f, 1f);
            }
        }
    }

    /**
     * Seeks to zero and restarts; the running tick then resumes the countdown, while the spent
     * flags block repeat show and expose reports.
     */
    private void replay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Reset, then release, then null, so later null checks see that no player exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 展示监测链接请求
     */
    private void reportDisplay() {
        // onAdShown runs even when adInfo is null; only the dspt tracking URLs need it.
        onAdShown();
        if (adInfo == null) {
            return;
        }
        HttpUtils.sendGetRequests(adInfo.getDspt());
    }

    /**
     * 点击监测链接请求
     */
    private void reportClick() {
        // onAdClicked runs even when adInfo is null; the clit URLs are then sent as GET requests.
        onAdClicked();
        if (adInfo == null) {
            return;
        }
        HttpUtils.sendGetRequests(adInfo.getClit());
    }

    /**
     * 视频开始播放监测链接
     */
    private void reportVideoStart() {
        if (adInfo == null) {
            return;
        }
        HttpUtils.sendGetRequests(adInfo.getVst());
    }

    /**
     * 视频播放完毕监测链接
     */
    private void reportVideoEnd() {
        if (adInfo == null) {
            return;
        }
        HttpUtils.sendGetRequests(adInfo.getVet());
    }

    /**
     * 视频播放关闭监测链接
     */
    private void reportVideoClose() {
        if (adInfo == null) {
            return;
        }
        HttpUtils.sendGetRequests(adInfo.getVct());
    }


    /**
     * Fits the video inside the container while keeping its aspect ratio, then centers the
     * surface. Any size of 0 or less leaves the layout unchanged.
     */
    private void adjustSurfaceSize(SurfaceView surfaceView, float containerWidth,
                                   float containerHeight, float videoWidth, float videoHeight) {
        if (containerWidth <= 0f
                || containerHeight <= 0f
                || videoWidth <= 0f
                || videoHeight <= 0f) {
            return;
        }
        float dw = containerWidth;
        float dh = containerHeight;
        // Example: container 1080x1920 and video 640x360 give scaleW 1.6875 < scaleH 5.33, so the
        // surface is 1080 by 360 * 1.6875 = 607.5.
        if (containerWidth >= videoWidth) {
            if (containerHeight >= videoHeight) {
                float scaleW = containerWidth / videoWidth;
                float scaleH = containerHeight / videoHeight;
                if (scaleW < scaleH) {
                    dw = containerWidth;
                    dh = videoHeight * scaleW;
                } else {
                    dh = containerHeight;
                    dw = videoWidth * scaleH;
                }
            } else {
                // Example: container 1080x1920 and video 720x2400 fit to the height: 1920 / 2400 *
                // 720 = 576 wide.
                dh = containerHeight;
                dw = containerHeight / videoHeight * videoWidth;
            }
        } else {
            if (containerHeight >= videoHeight) {
                // Example: container 1080x1920 and video 1280x720 fit to the width: 1080 / 1280 *
                // 720 = 607.5 high.
                dw = containerWidth;
                dh = containerWidth / videoWidth * videoHeight;
            } else {
                // Example: container 720x960 and video 1920x1080 give scaleW 2.67 > scaleH 1.125,
                // so the surface is 720 by 1080 / 2.67 = 405.
                float scaleW = videoWidth / containerWidth;
                float scaleH = videoHeight / containerHeight;
                if (scaleW <= scaleH) {
                    dh = containerHeight;
                    dw = videoWidth / scaleH;
                } else {
                    dw = containerWidth;
                    dh = videoHeight / scaleW;
                }
            }
        }

        // The float sizes are truncated to int pixels, e.g. 607.5 becomes 607.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) dw, (int) dh);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Until a video size arrives, videoWidth and videoHeight are 0 and
                // adjustSurfaceSize returns early.
                adjustSurfaceSize(surfaceView,
                        ScreenUtil.getScreenWidth(VideoActivity.this),
                        ScreenUtil.getScreenHeight(VideoActivity.this),
                        videoWidth, videoHeight);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first, so no tick or start runs during teardown.
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
            if (mainHandler == playerHandler) {
                mainHandler = null;
            }
            playerHandler = null;
        }
        // The close action and close tracking go out only on the first destroy of this instance.
        if (closedFlag.compareAndSet(true, false)) { // for report
            reportAction("action_ad_close");
            reportVideoClose();
        }
        // The player is released and the pop window dismissed before super.onDestroy.
        releasePlayer();
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        super.onDestroy();
    }

}
