/*
 * A single shared instance, which needs init with a Context before any download, turns the click's
 * JSON back into its DownloadRequest. It sends that request's start URLs, then has AQuery fetch
 * the file into the app's external downloads folder, named after the URL's last path segment. The
 * done URLs are sent only when the callback receives a file. A failed transfer is logged with its
 * status code.
 */
package com.qq.e.o.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.o.ClickUrlBuilder;
import com.qq.e.o.Logger;
import com.qq.e.o.http.HttpUtils;

import java.io.File;

/**
 * Fetches an advertised app's file into the app's download folder and sends the request's start
 * and done tracking URLs.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, because download reads this field; init
        // must run first.
        this.context = context.getApplicationContext();
    }

    public DownloadManager getDownloader() {
        return this;
    }

    /**
     * clickId is the JSON of the DownloadRequest that ClickUrlBuilder built for this click.
     */
    public void download(String url, String name, String pkg, int versionCode, String md5, long size,
                         String clickId) {
        final DownloadRequest request = ClickUrlBuilder.fromJson(clickId, DownloadRequest.class);
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Uri.parse(url).getLastPathSegment());
        Logger.info("download " + name + " to " + target);
        // Start URLs are sent before the transfer begins, so they go out whether or not it
        // succeeds.
        HttpUtils.sendGetRequests(request.getStdtList());
        new AQuery(context).download(url, target, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File file, AjaxStatus status) {
                // A null file marks a failed transfer, so the done URLs are skipped.
                if (file != null) {
                    HttpUtils.sendGetRequests(request.getDwntList());
                } else {
                    Logger.warn("download failed: " + url + " code " + status.getCode());
                }
            }
        });
    }
}
