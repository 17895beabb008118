/*
 * Exercises the interstitial, native and splash entry classes and the sdt/position-type wrappers
 * against the local AdServer, inside a Robolectric activity whose content view is an empty
 * FrameLayout container. Each test builds an ad with a shared Events listener, then drives the
 * main looper with await or ShadowLooper.idleMainLooper. It then asserts the exact list of
 * recorded event names, the container's children and request counts on the server. The server
 * starts before each test and stops after it.
 */
package com.qq.e.o.ads.v2;

import static com.qq.e.o.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.TestSupport;
import com.qq.e.o.TestSupport.Events;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.nativ.NativeAD;
import com.qq.e.o.ads.v2.ads.splash.SplashAD;
import com.qq.e.o.ads.v2.wrapper.BannerAdWrapper;
import com.qq.e.o.ads.v2.wrapper.InterstitialAdWrapper;
import com.qq.e.o.ads.v2.wrapper.NativeAdWrapper;
import com.qq.e.o.ads.v2.wrapper.SplashAdWrapper;
import com.qq.e.o.http.config.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdEntryTest {
    /**
     * JUnit creates a new instance for each test, so the names list starts empty every time.
     */
    private final Events events = new Events();
    private AdServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parses lenient JSON (unquoted keys, single quotes) into an AdItem with the given sdt and a
     * single gdtapo entry whose gdtaps is positionType; the other gdt fields are fixed strings.
     */
    private static AdItem item(int sdt, int positionType) {
        return ClickUrlBuilder.fromJson("{sdt: " + sdt + ", gdtAd: {gdtan: 'a', gdtap: 'b', gdta: 'c', gdtAv: '1',"
                + " gdtapo: [{gdtaps: " + positionType + ", gdtapsd: 'p'}]}}", AdItem.class);
    }

    @Test
    public void interstitialReportsOneNoAdOnAServerError() {
        // The server answers this channel with an error, which must arrive as noAD with code 1.
        new InterstitialAD(activity, "unknown-channel", "C1000", events).loadAD();
        await(() -> events.has("noAD"));
        // Running ten more seconds of looper time shows that no second noAD follows, for example
        // from the five-second timeout.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("noAD", "code 1"), events.names);
    }

    @Test
    public void interstitialReportsOneNoAdWhenNoReplyComesInFiveSeconds() throws Exception {
        // With a backlog of 5, the socket accepts connections at the OS level but never reads or
        // answers, so the request hangs until the SDK gives up.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("ad.server.url", "http://127.0.0.1:" + silent.getLocalPort());
            new InterstitialAD(activity, "test", "C1000", events).loadAD();
            // No event may appear after 4 seconds; only after 10 seconds in total does a single
            // timeout noAD with code 200004 appear.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(0, events.names.size());
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertEquals(Arrays.asList("noAD", "code 200004"), events.names);
        }
    }

    @Test
    public void nativeAdPresentsInItsContainerAndItsCloseButtonClosesIt() {
        new NativeAD(activity, container, "test", "C1000", events, false).loadAD();
        // The first child of the ad view is clicked, which must record clicked before the close
        // button is used.
        await(() -> events.has("present"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // The close button is the first child of the container's second child, and it must be
        // visible before it is clicked.
        View close = ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(Arrays.asList("present", "clicked", "close"), events.names);
        assertEquals(0, container.getChildCount());
        // The count must be exactly three; because await checks for equality, a fourth log request
        // arriving first would also fail.
        await(() -> server.count("POST 101002 /log") == 3);
    }

    @Test
    public void splashAdPresentsThenReportsTimeOverOrSkipAndDismissed() {
        new SplashAD(activity, container, "test", "C1000", events);
        await(() -> events.has("present"));
        // Five seconds of looper time run the splash countdown to its end without a skip.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("present", "timeOver", "dismissed"), events.names);
        assertEquals(0, container.getChildCount());

        // The same listener and container are reused, so the names are cleared; the container
        // already has no children after dismissal.
        events.names.clear();
        new SplashAD(activity, container, "test", "C1000", events);
        // Once the ad is present, the second child of the splash view is clicked as the skip
        // control.
        await(() -> events.has("present"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("present", "skip", "dismissed"), events.names);
    }

    @Test
    public void afterASkipTheNextTimeOverIsSuppressedOnce() {
        SplashAD splash = new SplashAD(activity, container, "test", "C1000", events);
        // The callbacks are called directly without loading. The skip passes through, the first
        // timeOver after it is dropped, and the second is recorded.
        splash.onADSkip();
        splash.onADTimeOver();
        splash.onADTimeOver();
        assertEquals(Arrays.asList("skip", "timeOver"), events.names);
    }

    @Test
    public void wrappersGivenAnotherSdtOrPositionTypeFallBackToNoAd() {
        // Each of the six constructions differs from what the wrapper accepts in sdt or in
        // position type, and each must fail at once without adding a view.
        new BannerAdWrapper(item(1, 1), activity, container, events, false);
        new BannerAdWrapper(item(0, 2), activity, container, events, false);
        new InterstitialAdWrapper(item(0, 1), activity, events);
        new NativeAdWrapper(item(0, 3), activity, container, events);
        new SplashAdWrapper(item(1, 3), activity, container, events);
        new SplashAdWrapper(item(0, 4), activity, container, events);
        // This is asserted without await, so each wrapper must report noAD synchronously in its
        // constructor.
        assertEquals(6, events.count("noAD"));
        assertEquals(0, container.getChildCount());
    }
}
