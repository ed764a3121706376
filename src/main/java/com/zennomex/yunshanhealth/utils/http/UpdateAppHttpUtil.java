/*
 * Implements the update library's download over OkHttp. The request is enqueued, and the response
 * body is streamed to disk in 8 KB chunks. Progress is reported only when the whole percentage
 * changes, and the file is handed back only after its stream is closed. Every outcome ends in
 * exactly one of onError or onResponse.
 */
package com.zennomex.yunshanhealth.utils.http;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update library's network layer, on OkHttp. Results are reported on OkHttp's thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * A single client per instance, so its connection pool and threads are reused across
     * downloads.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Saves url to path/fileName, reporting progress from 0 to 1.
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        final File file = new File(path, fileName);
        // onBefore fires on the caller's thread before the request is queued.
        callback.onBefore();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        callback.onError("HTTP " + response.code());
                        return;
                    }
                    long total = body.contentLength();
                    // Creates any missing folders. If the folder still can't be made,
                    // FileOutputStream throws FileNotFoundException, which the catch below reports
                    // through onError.
                    file.getParentFile().mkdirs();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int percent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // contentLength is -1 when unknown, so no progress is sent then.
                            // Example: total 200000, first read 8192, 819200/200000 = 4, not -1,
                            // so onProgress(0.04096, 200000) is sent; reads stay silent until the
                            // percentage reaches 5.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                callback.onProgress((float) done / total, total);
                            }
                        }
                    } finally {
                        // Closed in finally so the file handle is released even when a read or
                        // write throws.
                        out.close();
                    }
                    callback.onResponse(file);
                } catch (IOException e) {
                    callback.onError(e.toString());
                } finally {
                    // Runs on every path, including the early return for a non-2xx code, so the
                    // connection is always released.
                    body.close();
                }
            }
        });
    }
}
