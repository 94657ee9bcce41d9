/*
 * Stand-in for OkGo's GET request (com.lzy.okgo), which no registry here serves: downloads the
 * url with OkHttp on a background thread into the callback's file, reporting progress and the
 * result on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Exception error = null;
                try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    ResponseBody body = response.body();
                    // A null folder or name fails here and ends in onError, unlike OkGo, which
                    // fills in defaults.
                    File dir = new File(callback.destFileDir);
                    dir.mkdirs();
                    file = new File(dir, callback.destFileName);
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final Progress progress = new Progress();
                            progress.fraction = total > 0 ? (float) done / total : 0;
                            // Posts progress after every buffer read, where OkGo throttles
                            // progress updates by time.
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.downloadProgress(progress);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Response<File> result = new Response<>(error == null ? file : null, error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getException() == null) callback.onSuccess(result);
                        else callback.onError(result);
                    }
                });
            }
        }).start();
    }
}
