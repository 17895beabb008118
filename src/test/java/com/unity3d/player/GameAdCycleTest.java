/*
 * Runs the game-side ad cycle on host activities built on UPActivity and UPNativeActivity. On
 * resume, the SDK checks permissions, fetches a config from the local AdServer and stores it, then
 * schedules banner or interstitial popups on the main looper from the stored values. Tests shape
 * the server's config entry with config, move looper time with advance, and check stored
 * preferences, popup windows and request counts. A shadow replaces NativeActivity.onCreate so the
 * native host can be created at all, and setUp grants every permission except in the denial test.
 */
package com.unity3d.player;

import static com.qq.e.o.TestSupport.await;
import static com.qq.e.o.TestSupport.awaitPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import adserver.AdServer;
import com.google.gson.JsonParser;
import com.qq.e.o.AppUtil;
import com.qq.e.o.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the scheduler's System.currentTimeMillis follows the looper's clock.
@Config(shadows = GameAdCycleTest.ShadowNativeActivity.class, instrumentedPackages = "com.unity3d.player")
public class GameAdCycleTest {
    /**
     * setUp grants all four permissions so most tests skip the permission dialog; the denial test
     * revokes them again.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    /** A game's main activity, as a host writes it. */
    public static class Game extends UPActivity {
        /**
         * Records the permissions passed to onPermissionsDenied so the test can compare them with
         * what was requested.
         */
        final List<String> denied = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public void onPermissionsDenied(String[] permissions, int[] grantResults) {
            denied.addAll(Arrays.asList(permissions));
        }
    }

    /**
     * This is the native host; its onCreate chain reaches NativeActivity.onCreate, which the
     * shadow below redirects.
     */
    public static class NativeGame extends UPNativeActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * Stands in for the host's native engine: NativeActivity's own onCreate loads the game's native
     * library, which Robolectric can't, so only Activity's onCreate runs.
     */
    @Implements(NativeActivity.class)
    public static class ShadowNativeActivity extends ShadowActivity {
        @RealObject
        private NativeActivity realActivity;

        @Implementation
        protected void onCreate(Bundle savedInstanceState) {
            // The reflector with @Direct runs Activity's own onCreate on the real object, skipping
            // NativeActivity's override.
            reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
        }

        @ForType(Activity.class)
        interface ActivityReflector {
            @Direct
            void onCreate(Bundle savedInstanceState);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void config(String json) {
        // This replaces the server's config entry for com.qq.e.o with parsed lenient JSON, which
        // the next config fetch returns.
        server.data.getAsJsonObject("config").add("com.qq.e.o", JsonParser.parseString(json));
    }

    private void awaitConfigStored(String rule) {
        // Waits until the given sr rule is stored under this key, which shows that the config
        // reply has been saved.
        await(() -> rule.equals(AppUtil.getValue(app, "YV92X3Nob3dfcnVsZQ==")));
    }

    private void advance(long seconds) {
        // Advances the looper clock and runs the tasks that come due; through instrumentation, the
        // scheduler's currentTimeMillis moves with it.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Resumes the game, which fetches the config and, a second later, shows the banner. */
    private <T extends Activity> ActivityController<T> resumeToBanner(Class<T> game) {
        config("{act: 1, ect: 30, sr: '60:20:300', adp: 1}");
        ActivityController<T> controller = Robolectric.buildActivity(game).setup();
        // The stored config must be present before time advances; the banner popup then appears
        // one second of looper time later.
        awaitConfigStored("60:20:300");
        advance(1);
        awaitPopup();
        return controller;
    }

    @Test
    public void resumeFetchesConfigShowsBannerThenSwitchesToInterstitial() {
        resumeToBanner(Game.class);
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        // The banner popup is expected to be 640 wide.
        assertEquals(640, banner.getWidth());
        // One ad request was posted, and its body begins with ch test, cp C1000 and ads 1.
        assertEquals(1, server.count("POST 101001 / {\"ch\":\"test\",\"cp\":\"C1000\",\"ads\":1"));

        config("{act: 1, ect: 30, sr: '60:20:300', adp: 2}");
        // While the config now says adp 2, two steps of 20 seconds each must lead to another
        // config fetch.
        advance(20);
        advance(20);
        // Waits until the new value 2 has been stored under this key before the next step.
        await(() -> AppUtil.getInt(app, "YV92X2FwcF9uYW1lxxx") == 2);
        advance(1);
        PopupWindow interstitial = awaitPopup();
        // The new popup is a different window, and the banner was hidden when it appeared.
        assertNotSame(banner, interstitial);
        assertFalse(banner.isShowing());
        // Two config fetches in total: one on resume and one during the 40 seconds.
        assertEquals(2, server.count("POST 105002"));
    }

    @Test
    public void theSameCycleRunsOnANativeActivity() {
        ActivityController<NativeGame> game = resumeToBanner(NativeGame.class);
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        // Destroying the native game must also dismiss its banner.
        game.pause().stop().destroy();
        assertFalse(banner.isShowing());
    }

    @Test
    public void aDeniedPermissionFetchesNothingUntilTheNextResumeWhichDoesNotAskAgain() throws Exception {
        // With permissions denied, the game must request them on create instead of fetching.
        shadowOf(app).denyPermissions(PERMISSIONS);
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // The user denies them in the permission dialog.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1, -1, -1}));
        // All four denied permissions reach onPermissionsDenied, in the order they were requested.
        assertEquals(Arrays.asList(PERMISSIONS), game.denied);
        // An hour of looper time plus 200 ms of real time for any late HTTP still shows no POST of
        // any kind.
        advance(3600);
        Thread.sleep(200);
        assertEquals(0, server.count("POST"));

        // The permission dialog paused the game; it resumes once the user has answered.
        controller.pause().resume();
        // The next resume fetches the config even though the permissions are still denied.
        await(() -> server.count("POST 105002") == 1);
        // The last request is the same object, so the resume didn't ask for permissions again.
        assertSame(asked, shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void aBadReplyIsRetriedAfterTenMinutes() {
        // Without this entry, the config reply counts as a bad reply.
        server.data.getAsJsonObject("config").remove("com.qq.e.o");
        Robolectric.buildActivity(Game.class).setup();
        // Waits until the next scheduled task is more than 500 seconds away, which shows that the
        // retry has been scheduled.
        await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().compareTo(Duration.ofSeconds(500)) > 0);
        config("{act: 1, ect: 30, sr: '60:20:300', adp: 1}");
        // After 599 seconds only the first fetch has happened; the retry comes at exactly 600
        // seconds, ten minutes.
        advance(599);
        assertEquals(1, server.count("POST 105002"));
        advance(1);
        awaitConfigStored("60:20:300");
        assertEquals(2, server.count("POST 105002"));
    }

    @Test
    public void anExpiredConfigIsFetchedAgainInsteadOfShowingButOneValidForAMonthShows() {
        // An ect of 2 has expired by the time 5 seconds pass, so the next step fetches the config
        // again instead of posting an ad request.
        config("{act: 5, ect: 2, sr: '60:20:300', adp: 1}");
        Robolectric.buildActivity(Game.class).setup();
        awaitConfigStored("60:20:300");
        // 2592000 seconds is 30 × 86400, a thirty-day validity.
        config("{act: 5, ect: 2592000, sr: '60:20:300', adp: 1}");
        advance(5);
        await(() -> server.count("POST 105002") == 2);
        // The expired config led only to a second fetch, with no ad request.
        assertEquals(0, server.count("POST 101001"));

        // Waits until the new ect has been stored, so the next step uses the fresh config.
        await(() -> AppUtil.getInt(app, "YV92X2VmZmVjdGl2ZV90aW1l") == 2592000);
        advance(5);
        await(() -> server.count("POST 101001") == 1);
        assertEquals(2, server.count("POST 105002"));
    }

    @Test
    public void aRuleWithoutThreeNumericFieldsSchedulesNothing() {
        // '60:20' has only two fields; the second case has a non-numeric middle field.
        config("{act: 1, ect: 3600, sr: '60:20', adp: 1}");
        ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
        awaitConfigStored("60:20");
        advance(1);
        // After a second, nothing is scheduled on the main looper, so no popup is pending.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        config("{act: 1, ect: 3600, sr: '60:x:300', adp: 1}");
        // Pausing and resuming fetches the config again, which stores the new rule.
        game.pause().resume();
        awaitConfigStored("60:x:300");
        advance(1);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // Even an hour later no ad request has been posted under the invalid rule.
        advance(3600);
        assertEquals(0, server.count("POST 101001"));
    }
}
