// Stand-in for com.okhttplib.OkHttpUtil (okhttplib, not served): downloads over OkHttp 3 into
// DOWNLOAD_DIR, reporting progress and the result on the main thread.
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    public static final String DOWNLOAD_DIR = "/storage/emulated/0/okHttp_download/";
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtil(OkHttpClient client) {
        this.client = client;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    public void doDownloadFileAsync(final HttpInfo info) {
        for (final DownloadFileInfo fileInfo : info.getDownloadFiles()) {
            client.newCall(new Request.Builder().url(fileInfo.getUrl()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    done(fileInfo, info, null, false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    File file = new File(DOWNLOAD_DIR, fileInfo.getSaveFileName());
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        file.getParentFile().mkdirs();
                        long total = response.body().contentLength();
                        long written = 0;
                        int lastPercent = -1;
                        byte[] buf = new byte[8192];
                        // Each download starts at byte zero and overwrites any file of the same
                        // name; the library can resume a partly downloaded file.
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                                written += n;
                                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    progress(fileInfo.getProgressCallback(), percent, written, total, false);
                                }
                            }
                        }
                        progress(fileInfo.getProgressCallback(), 100, written, total, true);
                        done(fileInfo, info, file.getAbsolutePath(), true);
                    } catch (IOException e) {
                        done(fileInfo, info, null, false);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private void progress(final ProgressCallback callback, final int percent, final long written,
                          final long total, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgressMain(percent, written, total, done);
            }
        });
    }

    private void done(final DownloadFileInfo fileInfo, final HttpInfo info, final String path, final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                info.setSuccessful(ok);
                fileInfo.getProgressCallback().onResponseMain(path, info);
            }
        });
    }

    public static class Builder {
        private int readTimeout = 30;

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public OkHttpUtil build(Object tag) {
            return new OkHttpUtil(new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS).build());
        }
    }
}
