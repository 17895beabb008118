package com.unity3d.player.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import adserver.AdServer;
import com.google.gson.JsonObject;
import com.qq.e.o.AppUtil;
import com.qq.e.o.TestSupport;
import com.unity3d.player.UPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A short example game, run under Robolectric (the Android host here) against the stand-in ad
 * server: its main activity extends UPActivity and sets a content view, the user grants the
 * permissions it asks for, and the ad cycle runs. It prints what happens and asserts nothing.
 * Start it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.unity3d.player")
public class ExampleGame {
    private final Application app = RuntimeEnvironment.getApplication();

    public static class GameActivity extends UPActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView game = new TextView(this);
            game.setText("My game");
            setContentView(game);
        }
    }

    @Test
    public void run() throws Exception {
        AdServer server = TestSupport.startServer();
        say("stand-in ad server on " + server.url());

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        say("the game asks for " + String.join(", ", asked) + "; the user grants them");
        shadowOf(app).grantPermissions(asked);
        game.onRequestPermissionsResult(1024, asked, new int[asked.length]);

        TestSupport.await(() -> AppUtil.getInt(app, "YV92X2FwcF9uYW1lxxx") != 0);
        say("config fetched: " + server.data.getAsJsonObject("config").get(app.getPackageName()));
        ShadowLooper.idleMainLooper(AppUtil.getInt(app, "YV92X2FjdGl2ZV90aW1l"), TimeUnit.SECONDS);
        say("ad type " + AppUtil.getInt(app, "YV92X2FwcF9uYW1lxxx") + " chosen");
        PopupWindow banner = TestSupport.awaitPopup();
        say("banner popup shown: " + banner.getWidth() + "x" + banner.getHeight() + " at the bottom of the game");

        JsonObject config = server.data.getAsJsonObject("config").getAsJsonObject(app.getPackageName());
        config.addProperty("adp", 2);
        say("the server's config now says interstitial; the game plays on until its config has expired");
        // Up to the first show check past the expiry (ect), and no further: checks come every 300 s
        // after the first 60, so with ect 3600 it is the one 3665 s after the fetch, which refetches.
        ShadowLooper.idleMainLooper(config.get("ect").getAsInt() + 60, TimeUnit.SECONDS);
        TestSupport.await(() -> AppUtil.getInt(app, "YV92X2FwcF9uYW1lxxx") == 2);
        say("config fetched again: " + config);
        ShadowLooper.idleMainLooper(config.get("act").getAsInt(), TimeUnit.SECONDS);
        PopupWindow interstitial = TestSupport.awaitPopup();
        say("ad type 2 chosen: banner popup " + (banner.isShowing() ? "still shown" : "closed")
                + ", interstitial shown " + (interstitial.isShowing() ? "over the game" : "nowhere"));
        TestSupport.await(() -> server.count("POST 101002") == 4);
        say("the ad server got:");
        synchronized (server.received) {
            for (String request : server.received) {
                say("  " + request);
            }
        }
        server.stop();
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }
}
