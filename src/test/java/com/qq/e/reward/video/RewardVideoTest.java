/*
 * Plays reward video ads of both API versions through VideoActivity against the local AdServer.
 * Each load starts VideoActivity from the host activity, and the test builds it from the recorded
 * intent. The test supplies the surface by hand and runs the MediaPlayer shadow's five-second
 * video on the looper clock. Tests assert the full event sequence and the tracking GETs, the noAD
 * for a non-MP4 URL, and the click behavior for actype 1 versus actype 3. A separate test checks
 * that ZTRewardVideoAdInfo survives a Parcel round trip.
 */
package com.qq.e.reward.video;

import static com.qq.e.o.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import adserver.AdServer;
import com.google.gson.JsonObject;
import com.qq.e.o.TestSupport;
import com.qq.e.o.TestSupport.Events;
import com.qq.e.o.ads.v2.ads.video.RewardVideoAD;
import com.qq.e.o.ads.v2.ads.video.v2.RewardVideoAD2;
import com.qq.e.o.ads.v2.api.RewardVideoAd;
import com.qq.e.o.data.model.ZTRewardVideo;
import com.qq.e.o.data.model.ZTRewardVideoAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final Events events = new Events();
    private AdServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's MediaPlayer plays any source as a five-second video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject slot() {
        // Returns the live JsonObject for slot C1000 in the server's data, so edits change the
        // replies that follow.
        return server.data.getAsJsonObject("slots").getAsJsonObject("C1000");
    }

    /** Loads the ad and opens the VideoActivity it starts, as Android would. */
    private ActivityController<VideoActivity> load(RewardVideoAd ad) {
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent by hand.
        ad.loadAD();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private View view(Activity activity, String id) {
        // Views are looked up by resource name at runtime, so the test needs no compile-time R
        // ids.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void playToTheEnd(RewardVideoAd ad) {
        ActivityController<VideoActivity> video = load(ad);
        // The cached event must arrive before the surface is created and the ad is shown.
        await(() -> events.has("cached"));
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) view(video.get(), "video_surface_view")).getFakeSurfaceHolder();
        // Robolectric's fake holder never creates a surface by itself, so each callback the
        // activity registered is told of one before showAD.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ad.showAD();
        // Six seconds of looper time outlast the five-second media, so playback completes and a
        // popup window is showing at the end.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Closing happens only when the activity is torn down, which adds close as the last event.
        video.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // This is the full expected sequence for one complete play, with no failures or extra
        // callbacks.
        assertEquals(Arrays.asList("load", "cached", "show", "expose", "reward", "complete", "close"), events.names);
        // Each of the four tracking URLs for slot C1000 must be requested exactly once.
        await(() -> server.count("GET /track/dspt/C1000") == 1 && server.count("GET /track/vst/C1000") == 1
                && server.count("GET /track/vet/C1000") == 1 && server.count("GET /track/vct/C1000") == 1);
    }

    @Test
    public void rewardVideoAd2PlaysThroughWithEveryEvent() {
        playToTheEnd(new RewardVideoAD2(host, "test", "C1000", events));
        // Logs: the request and the show.
        await(() -> server.count("POST 101002 /log") == 2);
    }

    @Test
    public void rewardVideoAdV1ReachesTheSameEvents() {
        playToTheEnd(new RewardVideoAD(host, "test", "C1000", events));
    }

    @Test
    public void aVideoUrlNotEndingInMp4IsNoAd() {
        // The reply now carries a video URL that doesn't end in .mp4.
        slot().addProperty("video", "ad.gif");
        load(new RewardVideoAD2(host, "test", "C1000", events));
        await(() -> events.has("noAD"));
        // load is recorded before the failure, so the URL is checked after the ad reply arrives;
        // the failure code is 200009.
        assertEquals(Arrays.asList("load", "noAD", "code 200009"), events.names);
    }

    @Test
    public void aClickOpensTheUrlForActype1AndDownloadsForActype3() {
        // With the slot's default actype, clicking app_info opens the server's /click/C1000 URL
        // and sends the clit tracking GET.
        ActivityController<VideoActivity> first = load(new RewardVideoAD2(host, "test", "C1000", events));
        VideoActivity video = first.get();
        await(() -> events.has("cached"));
        view(video, "app_info").performClick();
        Intent opened = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/click/C1000", opened.getDataString());
        await(() -> events.has("click") && server.count("GET /track/clit/C1000") == 1);

        // The first activity is torn down before the second ad loads into a new VideoActivity.
        first.pause().stop().destroy();
        // With actype 3, a click downloads the file instead of opening a URL.
        slot().addProperty("actype", 3);
        VideoActivity second = load(new RewardVideoAD2(host, "test", "C1000", events)).get();
        // The listener is shared, so the second load is ready when cached has been counted twice.
        await(() -> events.count("cached") == 2);
        view(second, "app_info").performClick();
        // The download is expected under the activity's external Downloads directory, named ad.gif
        // after the served file.
        File file = new File(second.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ad.gif");
        await(() -> server.count("GET /track/dwnt/C1000") == 1);
        assertTrue(file.length() > 0);
        assertEquals(1, server.count("GET /track/stdt/C1000"));
        // No activity may start for an actype 3 click; only the dwnt and stdt tracking GETs and
        // the file show the download.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void adInfoSurvivesAParcelRoundTrip() {
        ZTRewardVideo video = new ZTRewardVideo();
        video.setVideo_url("http://host/v.mp4");
        video.setVideo_duration(15);
        video.setEnd_rating(4.5);
        ZTRewardVideoAdInfo info = new ZTRewardVideoAdInfo();
        info.setVideo(video);
        info.setActype(3);
        info.setCurl("http://host/app.apk");
        info.setDspt(new ArrayList<>(Arrays.asList("http://host/d1", "http://host/d2")));
        info.setVct(null);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position must be rewound to 0, or createFromParcel would start reading after
        // the written data.
        parcel.setDataPosition(0);
        ZTRewardVideoAdInfo copy = ZTRewardVideoAdInfo.CREATOR.createFromParcel(parcel);
        assertEquals("http://host/v.mp4", copy.getVideo().getVideo_url());
        assertEquals(15, copy.getVideo().getVideo_duration());
        assertEquals(4.5, copy.getVideo().getEnd_rating(), 0);
        assertEquals(3, copy.getActype());
        assertEquals("http://host/app.apk", copy.getCurl());
        assertEquals(info.getDspt(), copy.getDspt());
        // vct, set to null, reads back as null, while vst, never set, reads back as an empty list.
        assertNull(copy.getVct());
        assertTrue(copy.getVst().isEmpty());
    }
}
