/*
 * Checks the floating ad wrapper end to end against the local AdServer. A served image appears
 * through the FloatingManager singleton in the activity's content view, display and clicks are
 * tracked, and a click opens the slot's click URL. Error replies, empty ad lists, another actype
 * or a mismatched item each end in noAD. FloatingManager keeps its view beyond a single test, so
 * tearDown removes it after stopping the server.
 */
package com.qq.e.o.ads.v2.wrapper;

import static com.qq.e.o.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.TestSupport;
import com.qq.e.o.TestSupport.Events;
import com.qq.e.o.ads.v2.widget.floating.FloatingManager;
import com.qq.e.o.ads.v2.widget.floating.FloatingView;
import com.qq.e.o.http.config.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdWrapperTest {
    private final Events events = new Events();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The singleton outlives the test instance, so without remove a view from one test would
        // still be returned by view() in the next.
        FloatingManager.getInstance().remove();
    }

    /**
     * Builds an AdItem with the given sdt and one ztapo entry whose ztaps is type and whose ztapsd
     * is the slot id sent to the server.
     */
    private static AdItem item(int sdt, String position, int type) {
        return ClickUrlBuilder.fromJson("{sdt: " + sdt + ", ztAd: {zta: 'standin-zt-app', ztapo: [{ztaps: " + type
                + ", ztapsd: '" + position + "'}]}}", AdItem.class);
    }

    /**
     * Returns null when the manager holds no view, which the tests check after destroy and after
     * failed loads.
     */
    private FloatingView view() {
        return FloatingManager.getInstance().getView();
    }

    @Test
    public void theServedImagePresentsDisplayIsTrackedAndASecondLoadUsesTheCachedFile() {
        FloatingAdWrapper first = new FloatingAdWrapper(activity, item(1, "floating-1", 6), events);
        // It waits for both conditions, so the served image has been decoded as a GIF rather than
        // only the present callback having fired.
        await(() -> events.has("present") && view().getImageView().getDrawable() instanceof GifDrawable);
        assertSame(activity.findViewById(android.R.id.content), view().getParent());
        // Display tracking is a GET on /track/dspt/ plus the slot id, and it must happen exactly
        // once.
        await(() -> server.count("GET /track/dspt/floating-1") == 1);
        first.destroy();

        // A second load of the same slot must show the GIF again while the server still counts one
        // GET of /media/ad.gif, so the image came from the cached file.
        new FloatingAdWrapper(activity, item(1, "floating-1", 6), events);
        await(() -> view() != null && view().getImageView().getDrawable() instanceof GifDrawable);
        assertEquals(1, server.count("GET /media/ad.gif"));
    }

    @Test
    public void aClickTracksTellsTheListenerAndOpensTheUrlAndDestroyRemovesTheView() {
        FloatingAdWrapper ad = new FloatingAdWrapper(activity, item(1, "floating-1", 6), events);
        await(() -> events.has("present"));
        // The click must start an ACTION_VIEW intent for the server's /click/floating-1 URL, and
        // must also send the clit tracking GET and the clicked callback.
        view().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/click/floating-1", opened.getDataString());
        await(() -> events.has("clicked") && server.count("GET /track/clit/floating-1") == 1);

        ad.destroy();
        // Idling runs work that destroy posted, so close has fired and the view is gone from the
        // content view before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.has("close"));
        assertNull(view());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void anErrorCodeAnEmptyListAnotherActypeOrAnotherItemFallsBackToNoAd() throws Exception {
        // The server answers the slot id "unknown" with an error code.
        new FloatingAdWrapper(activity, item(1, "unknown", 6), events);
        await(() -> events.count("noAD") == 1);

        // The outer JSON's body field holds a JSON string whose content is {"code": 0, "ads": []},
        // which is a successful reply with no ads.
        System.setProperty("ad.server.url", TestSupport.serve(200, "{\"body\": \"{\\\"code\\\": 0, \\\"ads\\\": []}\"}"));
        new FloatingAdWrapper(activity, item(1, "floating-1", 6), events);
        await(() -> events.count("noAD") == 2);

        System.setProperty("ad.server.url", server.url());
        // This edits the server's live data, so the next reply for floating-1 carries actype 2.
        server.data.getAsJsonObject("slots").getAsJsonObject("floating-1").addProperty("actype", 2);
        new FloatingAdWrapper(activity, item(1, "floating-1", 6), events);
        await(() -> events.count("noAD") == 3);

        // These two fail before any request is made: the count reaches 5 immediately, with no
        // await.
        new FloatingAdWrapper(activity, item(0, "floating-1", 6), events);
        new FloatingAdWrapper(activity, item(1, "floating-1", 5), events);
        assertEquals(5, events.count("noAD"));
        assertNull(view());
    }
}
