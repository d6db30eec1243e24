/*
 * Sends GET, form and JSON requests, and file downloads, through one shared OkHttpClient. Each
 * request URL first passes through target, which can redirect it to the origin in the yscc.origin
 * property, and each request carries the caller's device id in a deviceId header. OkHttp runs the
 * callbacks on its own threads, where replies are read and then posted to the main thread through
 * handler. Listeners receive the URL as the caller passed it, not the redirected one.
 */
package com.welrotix.yscc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求: every reply or failure reaches its listener on the main thread, with the URL the
 * caller passed, so one listener can tell its requests apart.
 */
public class OkHttpUtil {
    /**
     * System property, unset by default: an origin such as http://127.0.0.1:8080 that every
     * request is sent to instead of its URL's own scheme, host and port.
     */
    public static final String ORIGIN = "yscc.origin";

    static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; every listener call is posted through it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnDownDataListener {
        void onResponse(String url, String json);

        void onFailure(String url, String error);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * GET, with the map as query parameters.
     */
    public static void getSubmit(Context context, String url, Map<String, Object> body, String deviceId, OnDownDataListener listener) {
        HttpUrl.Builder builder = target(url).newBuilder();
        // body must not be null. Each value becomes text through String.valueOf, so a null value
        // is sent as the word null.
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()), url, deviceId, listener);
    }

    /**
     * POST of a form.
     */
    public static void postSubmit(Context context, String url, FormBody.Builder body, String deviceId, OnDownDataListener listener) {
        enqueue(new Request.Builder().url(target(url)).post(body.build()), url, deviceId, listener);
    }

    /**
     * POST of a JSON body.
     */
    public static void post(Context context, String url, String json, String deviceId, OnDownDataListener listener) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(target(url)).post(body), url, deviceId, listener);
    }

    private static void enqueue(Request.Builder request, final String url, String deviceId, final OnDownDataListener listener) {
        // OkHttp calls this callback on a background thread, and posting hands the listener call
        // to the main thread.
        client.newCall(request.header("deviceId", deviceId).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // String.valueOf keeps a null exception message from failing here; the listener
                // then receives the text null.
                handler.post(() -> listener.onFailure(url, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // The body is read in full on the background thread, before try-with-resources
                    // closes it. A missing body counts as an empty string.
                    final String json = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        handler.post(() -> listener.onResponse(url, json));
                    } else {
                        // Non-2xx replies go to onFailure as the status followed by the body, for
                        // example 500 and then the server's text.
                        handler.post(() -> listener.onFailure(url, response.code() + " " + json));
                    }
                }
            }
        });
    }

    /**
     * Downloads url into the file fileName of the "update" folder (see isExistDir), reporting
     * each change of the percentage done.
     */
    public static void fileDownload(Context context, String url, String fileName, final OnDownloadListener listener) {
        // The folder is made on the caller's thread before the call. An existing file of the same
        // name is overwritten.
        final File file = new File(isExistDir(context, "update"), fileName);
        client.newCall(new Request.Builder().url(target(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Caught by the catch below, so an error status is reported the same way
                        // as a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            // For example, 20,000 of 2,000,000 bytes gives 1, and without a known
                            // length the value stays 0. Posting only when the value changes caps
                            // main-thread updates at 101 for a known length and at one for an
                            // unknown length.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    // Runs only after both streams are closed, so the file is complete.
                    handler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    // The partial file is removed before the failure is reported.
                    file.delete();
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    /**
     * The folder saveDir in the app's files, created when missing; returns its path.
     */
    public static String isExistDir(Context context, String saveDir) {
        File dir = new File(context.getFilesDir(), saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static HttpUrl target(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, on the caller's thread,
        // before anything is queued.
        HttpUrl httpUrl = HttpUrl.get(url);
        String origin = System.getProperty(ORIGIN);
        if (origin == null || origin.isEmpty()) {
            return httpUrl;
        }
        HttpUrl to = HttpUrl.get(origin);
        // Only the scheme, host and port are swapped, so the path and query of the URL stay as
        // they were on the new host.
        return httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
