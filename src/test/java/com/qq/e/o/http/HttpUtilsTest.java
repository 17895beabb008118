/*
 * Calls HttpUtils' four POST helpers and its GET sender directly, against the local AdServer and
 * against one-reply servers from TestSupport.serve. A Reply callback records the status code, the
 * parsed response or the error for each call. Success cases check status 200 and a response parsed
 * into the given class. Failure cases check the code passed to onError for a 404, an empty body,
 * an unparsable body and a refused connection.
 */
package com.qq.e.o.http;

import static com.qq.e.o.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServer;
import com.qq.e.o.AppUtil;
import com.qq.e.o.TestSupport;
import com.qq.e.o.http.request.AdRequest;
import com.qq.e.o.http.request.AdResponse;
import com.qq.e.o.http.request.AdSlotRequest;
import com.qq.e.o.http.request.AdLogResponse;
import com.qq.e.o.http.request.PingRequest;
import com.qq.e.o.http.request.AdInfoResponse;
import com.qq.e.o.info.AdInfoRequest;
import com.qq.e.o.sdk.info.util.AppInfoProvider;
import com.qq.e.reward.video.BaseAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    /** Keeps what one call got back. */
    static class Reply<T> implements HttpUtils.Callback<T> {
        /**
         * done is volatile and written last, so once await sees it true, the code, response and
         * error written before it on the callback's thread are visible too.
         */
        volatile boolean done;
        int code;
        T response;
        Throwable error;

        @Override
        public void onSuccess(int code, T response) {
            this.code = code;
            this.response = response;
            done = true;
        }

        @Override
        public void onError(int code, Throwable error) {
            this.code = code;
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachPostReachesTheServerAndItsReplyIsParsedIntoTheGivenClass() {
        AdRequest adRequest = new AdRequest();
        adRequest.setCh("test");
        adRequest.setCp("C1000");
        adRequest.setAds(2);
        Reply<AdResponse> ad = new Reply<>();
        // All four requests are in flight together, and a single await waits for every one of
        // them.
        HttpUtils.postAdRequest(adRequest, AdResponse.class, ad);

        AdInfoRequest infoRequest = new AdInfoRequest();
        infoRequest.setTerminalInfo(AppInfoProvider.create(context));
        Reply<AdInfoResponse> info = new Reply<>();
        HttpUtils.postAdInfoRequest(infoRequest, AdInfoResponse.class, info);

        AdSlotRequest slotRequest = new AdSlotRequest();
        slotRequest.setAid("floating-1");
        Reply<AdResponse> slot = new Reply<>();
        HttpUtils.postAdSlotRequest(slotRequest, AdResponse.class, slot);

        Reply<AdLogResponse> ping = new Reply<>();
        HttpUtils.postPingRequest(new PingRequest(), AdLogResponse.class, ping);
        await(() -> ad.done && info.done && slot.done && ping.done);

        assertEquals(200, ad.code);
        // The ad request with ch test, cp C1000 and ads 2 gets a reply whose first gdt position id
        // is interstitial-1.
        assertEquals("interstitial-1", ad.response.getItem().getGdtAd().getGdtapo().get(0).getGdtapsd());
        assertEquals("60:20:300", info.response.getAdConfig().getSr());
        assertTrue(slot.response.getAds().get(0).getAurl().get(0).endsWith("/media/ad.gif"));
        // Request lines are matched by their text, as the shorter prefixes in other tests show;
        // the trailing space here separates the root path from /log.
        assertEquals(1, server.count("POST 101002 / "));
    }

    @Test
    public void aLogRequestCarriesTheSavedChannel() {
        // The channel is saved under this stored key, and postAdLog must read it back to fill ch
        // in the log body.
        AppUtil.saveValue(context, "YV92X2No", "channel-7");
        // The assertion below shows that the second and third arguments end up as ads 5 and act 3
        // in the posted JSON.
        BaseAdActivity.postAdLog(context, 1, 5, 3);
        await(() -> server.count("POST 101002 /log") == 1);
        // received holds each request's text in order of arrival; index 0 is the only request in
        // this test.
        String log = server.received.get(0);
        assertTrue(log, log.contains("\"ch\":\"channel-7\"") && log.contains("\"act\":3") && log.contains("\"ads\":5"));
    }

    @Test
    public void badStatusEmptyReplyUnparsableBodyAndRefusedConnectionReachOnError() throws Exception {
        // An unknown path gives a 404, which must reach onError with code 101001 and a message
        // containing 404.
        System.setProperty("ad.server.url", server.url() + "/nowhere");
        Reply<AdResponse> notFound = new Reply<>();
        HttpUtils.postAdRequest(new AdRequest(), AdResponse.class, notFound);
        await(() -> notFound.done);
        assertEquals(101001, notFound.code);
        assertTrue(notFound.error.getMessage().contains("404"));

        // An empty 200 reply still calls onError, but with the HTTP status 200 as the code and no
        // response.
        System.setProperty("ad.server.url", TestSupport.serve(200, ""));
        Reply<AdResponse> empty = new Reply<>();
        HttpUtils.postAdRequest(new AdRequest(), AdResponse.class, empty);
        await(() -> empty.done);
        assertEquals(200, empty.code);
        assertTrue(empty.error != null && empty.response == null);

        // The body field holds text that isn't JSON, so parsing fails and onError gets 101001.
        System.setProperty("ad.server.url", TestSupport.serve(200, "{\"body\": \"not json\"}"));
        Reply<AdResponse> unparsable = new Reply<>();
        HttpUtils.postAdRequest(new AdRequest(), AdResponse.class, unparsable);
        await(() -> unparsable.done);
        assertEquals(101001, unparsable.code);
        assertTrue(unparsable.error != null && unparsable.response == null);

        // Nothing is expected to listen on loopback port 1, so the connection is refused; the info
        // request reports this as 105002.
        System.setProperty("ad.server.url", "http://127.0.0.1:1");
        Reply<AdInfoResponse> refused = new Reply<>();
        HttpUtils.postAdInfoRequest(new AdInfoRequest(), AdInfoResponse.class, refused);
        await(() -> refused.done);
        assertEquals(105002, refused.code);
        assertTrue(refused.error != null);
    }

    @Test
    public void getRequestsReachEveryNonEmptyUrl() {
        // The empty string and the null are skipped, so only the two /track/ URLs are fetched.
        HttpUtils.sendGetRequests(Arrays.asList(server.url() + "/track/a", "", null, server.url() + "/track/b"));
        await(() -> server.count("GET /track/") == 2);
    }
}
