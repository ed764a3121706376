package com.zennomex.yunshanhealth.utils.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit of the app. Callbacks are posted to the main thread.
 */
public class RetrofitUtils {

    /**
     * Server address; RetrofitService paths are relative to it. The port is the server stand-in's
     * (system property stub.port, as StubServer reads it).
     */
    public static final String BASE_URL = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8089) + "/";

    private static Retrofit mRetrofit;

    public static synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return mRetrofit;
    }
}
