/*
 * Sends the SDK's JSON requests and fire-and-forget GET pings on a two-thread pool, and hands POST
 * results back on the main thread. Each postXxx method picks a URL and a message code, then calls
 * post, which queues a PostTask. The URL is a fixed encoded address when an SdkFlags switch is on,
 * and comes from UrlProvider otherwise. PostTask wraps a head built from the code and the JSON
 * body in a RequestEnvelope and POSTs it. It then parses the reply envelope's body into the
 * declared class and posts onSuccess or onError through the main-thread Handler. sendGetRequests
 * queues one GetTask per non-empty URL, and those results are only logged.
 */
package com.qq.e.o.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.o.AppUtil;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.Logger;
import com.qq.e.o.SdkFlags;
import com.qq.e.o.UrlProvider;
import com.qq.e.o.info.AdInfoRequest;
import com.qq.e.o.http.request.AdLogRequest;
import com.qq.e.o.http.request.AdRequest;
import com.qq.e.o.http.request.AdSlotRequest;
import com.qq.e.o.http.request.PingRequest;
import com.qq.e.o.http.request.RequestEnvelope;
import com.qq.e.o.http.request.RequestHead;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * With two threads, at most two requests are in flight at a time. Ping GETs queue in the same
     * pool as the POSTs.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Bound to the main looper, so every Callback method runs on the UI thread and never on a pool
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Object lock = new Object();

    /**
     * On success, code is the HTTP status (200 or 206). On error it is the HTTP status only when
     * the body was empty. For any exception it is the request's message code, for example 105001
     * for a slot request.
     */
    public interface Callback<T> {
        void onSuccess(int code, T response);

        void onError(int code, Throwable error);
    }

    public static void postAdRequest(AdRequest requestData,
                                     Class<?> declaredClass,
                                     Callback callback) {
        String url;
        // When the flag is set, the URL comes from a fixed encoded string through AppUtil.decode
        // instead of from UrlProvider.
        if (SdkFlags.useAlternateHost) {
            url = AppUtil.decode("aHR0cDovLzE5Mi4xNjguMS4xMDE6NjYwMA==");
        } else {
            url = UrlProvider.getMainUrl();
        }
        // 101001 goes into the request head as the message code. It is not part of the URL.
        post(url, 101001, requestData, declaredClass, callback);
    }

    public static void postPingRequest(PingRequest requestData,
                                       Class<?> declaredClass,
                                       Callback callback) {
        String url;
        if (SdkFlags.useAlternateHost) {
            url = AppUtil.decode("aHR0cDovLzE5Mi4xNjguMS4xMDE6NjYwMA==");
        } else {
            url = UrlProvider.getMainUrl();
        }
        // Uses the same base URL as ad requests and sends message code 101002.
        post(url, 101002, requestData, declaredClass, callback);

    }

    public static void postLogRequest(AdLogRequest requestData,
                                      Class<?> declaredClass,
                                      Callback callback) {
        String url;
        if (SdkFlags.useAlternateHost) {
            url = AppUtil.decode("aHR0cDovLzE5Mi4xNjguMS4xMDE6NjcwMA==");
        } else {
            url = UrlProvider.getLogUrl();
        }
        // Also sends 101002 but goes to the log URL, so the target is what sets a log post apart
        // from a ping.
        post(url, 101002, requestData, declaredClass, callback);
    }

    public static void postAdInfoRequest(AdInfoRequest requestData,
                                         Class<?> declaredClass,
                                         Callback callback) {
        String url;
        // This one checks useAlternateAdInfoHost rather than useAlternateHost, so it can be
        // switched on its own.
        if (SdkFlags.useAlternateAdInfoHost) {
            url = AppUtil.decode("aHR0cDovLzE5Mi4xNjguMS4xMDE6Nzc3Ny8xMDUwMDI=");
        } else {
            // The path suffix repeats the message code 105002 that goes into the head.
            url = UrlProvider.getMainUrl() + "/105002";
        }
        post(url, 105002, requestData, declaredClass, callback);
    }

    public static void postAdSlotRequest(AdSlotRequest requestData,
                                         Class<?> declaredClass,
                                         Callback callback) {
        String url;
        if (SdkFlags.useAlternateHost) {
            url = AppUtil.decode("aHR0cDovLzE5Mi4xNjguMS4xMDE6Nzc3Ny8xMDUwMDE");
        } else {
            url = UrlProvider.getMainUrl() + "/105001";
        }
        // AdSlotRequest.CODE is 105001, which matches the "/105001" suffix on the main URL.
        post(url, AdSlotRequest.CODE, requestData, declaredClass, callback);
    }

    /**
     * Returns at once. The network work and the callback both happen later, on a pool thread and
     * then on the main thread.
     */
    private static void post(String url, int code,
                             Object requestData,
                             Class<?> declaredClass,
                             Callback callback) {
        PostTask task = new PostTask(url, code, requestData, declaredClass, callback);
        executor.execute(task);
    }

    @SuppressWarnings("unchecked")
    private static class PostTask implements Runnable {

        private String url;
        private int code;
        private Object body;
        private Class<?> clazz;
        private Callback callback;

        PostTask(String url, int code,
                 Object body,
                 Class<?> clazz,
                 Callback callback) {
            this.url = url;
            this.code = code;
            this.body = body;
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            HttpURLConnection connection = null;

            // The head and body are turned into JSON strings first, and the envelope holding them
            // is serialized again. The body therefore travels as JSON text nested inside the
            // envelope's JSON.
            String headJsonStr = ClickUrlBuilder.toJson(new RequestHead(code));
            String bodyJsonStr = ClickUrlBuilder.toJson(body);

            RequestEnvelope requestEnvelope = new RequestEnvelope();
            requestEnvelope.setHead(headJsonStr);
            requestEnvelope.setBody(bodyJsonStr);
            // Every request sent here carries a retry count of 0.
            requestEnvelope.setRetryCount(0);
            try {
                URL mURL = new URL(url);
                Logger.debug("HttpUtils", "url: " + url);

                connection = (HttpURLConnection) mURL.openConnection();
                connection.setRequestMethod("POST");
                // The connect and read timeouts are 15 seconds each. A timeout throws, which lands
                // in the catch and reaches onError with the message code.
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                OutputStream out = connection.getOutputStream();
                String envelopeJsonStr = ClickUrlBuilder.toJson(requestEnvelope);
                Logger.debug("HttpUtils", "msg code: " + code + "\njson: " + envelopeJsonStr);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                out.write(envelopeJsonStr.getBytes());
                out.flush();
                out.close();

                final int responseCode = connection.getResponseCode();
                // Only 200 and 206 count as success. Any other status throws, so the caller sees
                // onError with the message code, not that status.
                if (responseCode == 200 || responseCode == 206) {
                    inputStream = connection.getInputStream();
                } else {
                    throw new Exception("resp error,resp code: " + responseCode);
                }

                int readLen;
                // The whole response is collected in memory in 512-byte reads before any parsing.
                byte[] readBuffer = new byte[512];
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                while ((readLen = inputStream.read(readBuffer)) != -1) {
                    byteOut.write(readBuffer, 0, readLen);
                }
                byte[] respBuffer = byteOut.toByteArray();

                // An empty body is reported as an error, with the HTTP status as the code.
                if (respBuffer.length > 0) {
                    String buffer = new String(respBuffer);
                    // The reply uses the same envelope shape, and only its body string is passed
                    // on.
                    RequestEnvelope envelope = ClickUrlBuilder.fromJson(buffer, RequestEnvelope.class);
                    final String body = envelope.getBody();
                    Logger.debug("HttpUtils", "body str:" + body);
                    if (callback != null) {
                        // Parsed here, so a body that does not fit clazz goes to the catch below.
                        final Object response = ClickUrlBuilder.fromJson(body, clazz);
                        // body and response are final locals, so this Runnable can still read them
                        // on the main thread after run() has returned.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("HttpUtils", "12123body str : " + body);
                                callback.onSuccess(responseCode, response);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(responseCode, new Exception("resp buffer len = 0"));
                            }
                        });
                    }
                }
                byteOut.close();
                inputStream.close();
                connection.disconnect();
            } catch (Exception ex) {
                if (connection != null) {
                    connection.disconnect();
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, ex);
                        }
                    });
                }
            }
        }
    }


    /**
     * A null or empty list does nothing. Each URL gets its own task, so the pings run
     * independently, two at a time.
     */
    public static void sendGetRequests(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            sendGetRequest(url);
        }
    }


    private static void sendGetRequest(String url) {

        // Null and empty URLs are dropped without any log entry.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GetTask task = new GetTask(url);
        executor.execute(task);
    }

    private static class GetTask implements Runnable {

        private String url;

        GetTask(String url) {
            this.url = url;
        }


        @Override
        public void run() {
            HttpURLConnection connection = null;
            // Starts at 0 and is only read for logging. It stays 0 if the request fails before a
            // status arrives.
            int responseCode = 0;
            try {
                URL mURL = new URL(url);
                Logger.debug("HttpUtils", "url: " + url);

                connection = (HttpURLConnection) mURL.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                // No response body is read. The status code is the only thing checked.
                connection.connect();

                responseCode = connection.getResponseCode();
                Logger.debug("HttpUtils", String.format(Locale.getDefault(), "resp code=%s", responseCode));
                // A non-200/206 status is thrown and only printed, and nothing reaches the caller.
                if (responseCode != 200 && responseCode != 206) {
                    throw new Exception("resp error,resp code: " + responseCode);
                }

                connection.disconnect();
            } catch (Exception ex) {
                if (connection != null) {
                    connection.disconnect();
                }
                ex.printStackTrace();
            }

        }

    }


}
