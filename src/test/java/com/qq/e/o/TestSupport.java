/*
 * Helpers shared by the Robolectric tests. startServer runs the local AdServer from a JSON stub
 * file and points the SDK at it through the ad.server.url system property, and serve runs a bare
 * HTTP server for replies AdServer can't give. await and awaitPopup poll a condition while
 * draining the main looper, because HTTP replies arrive in real time rather than looper time.
 * Events implements every ad listener interface and appends one short name per callback to a
 * single list, so tests can assert the exact order of callbacks.
 */
package com.qq.e.o;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import adserver.AdServer;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in ad server on this machine, waiting for HTTP replies, and a listener that records. */
public final class TestSupport {

    /** Starts the stand-in ad server on a free port and points the SDK at it. */
    public static AdServer startServer() throws IOException {
        AdServer server = new AdServer(0, new File("stubs/adserver/ads.json"));
        // The property is global to the JVM, so it keeps this URL until a later call such as serve
        // or a test overwrites it.
        System.setProperty("ad.server.url", server.url());
        return server;
    }

    /** A server that answers every request with this status and body, for replies the stand-in never gives. */
    public static String serve(int status, String body) throws IOException {
        // Binding to loopback on port 0 lets the OS choose a free port, which is read back at the
        // end to build the returned base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The request body is read in full before replying, so the client has finished sending
            // when the response goes out.
            exchange.getRequestBody().readAllBytes();
            // With HttpServer, a length of -1 means no body, so an empty string produces a reply
            // with no content; 0 would mean chunked encoding instead.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // The returned URL has no path, so every request path the SDK builds on it reaches the
        // single "/" context.
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper's due work until the condition holds; replies take real time. */
    public static void await(BooleanSupplier condition) {
        // There are at most 500 rounds with a 20 ms sleep in each, about ten seconds of wall time,
        // and the looper is idled each round so callbacks posted from HTTP threads run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that turns true during
        // the last sleep still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits until the newest popup window is showing, and gives it. */
    public static PopupWindow awaitPopup() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Both checks are needed: before any popup exists the latest is null, and an earlier popup
        // can still be the latest after it is dismissed.
        await(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        return app.getLatestPopupWindow();
    }

    /** Records every ad event by name, with the error code after onNoAD. */
    public static class Events implements BannerADListener, InterstitialADListener, NativeADListener,
            SplashADListener, FloatingADListener, RewardVideoADListener {
        /**
         * The list is synchronized so appends and the reads from await, count or has don't race
         * when a callback runs on another thread.
         */
        public final List<String> names = Collections.synchronizedList(new ArrayList<>());

        /**
         * Counts equal entries. For example, two failed loads give count("noAD") == 2, and "code
         * ..." entries are counted separately.
         */
        public int count(String name) {
            return Collections.frequency(names, name);
        }

        public boolean has(String name) {
            return names.contains(name);
        }

        /**
         * Each failure adds two entries, such as noAD then code 1, so tests assert the pair in
         * sequence.
         */
        @Override public void onNoAD(AdError error) { names.add("noAD"); names.add("code " + error.getErrorCode()); }
        /**
         * Similar callbacks such as onADClose, onADClosed and onADDismissed get distinct names, so
         * a test can tell which one fired.
         */
        @Override public void onADPresent() { names.add("present"); }
        @Override public void onADClicked() { names.add("clicked"); }
        @Override public void onADClose() { names.add("close"); }
        @Override public void onADReceive() { names.add("receive"); }
        @Override public void onADExposure() { names.add("exposure"); }
        @Override public void onADClosed() { names.add("closed"); }
        @Override public void onADDismissed() { names.add("dismissed"); }
        @Override public void onADSkip() { names.add("skip"); }
        @Override public void onADTimeOver() { names.add("timeOver"); }
        @Override public void onADLoad() { names.add("load"); }
        @Override public void onVideoCached() { names.add("cached"); }
        @Override public void onADShow() { names.add("show"); }
        @Override public void onADExpose() { names.add("expose"); }
        @Override public void onReward() { names.add("reward"); }
        @Override public void onADClick() { names.add("click"); }
        @Override public void onVideoComplete() { names.add("complete"); }
    }
}
