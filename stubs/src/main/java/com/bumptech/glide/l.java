package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Glide (served only as an .aar) under the short names its callers use: {@link #c(Context)} and
 * {@link #a(Activity)} are Glide.with, {@link #a(String)} load, {@link #d} placeholder, {@link #j} error and
 * {@link #a(ImageView)} into. The image is fetched with OkHttp off the main thread and set on it.
 */
public class l {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private int placeholder;
    private int error;

    private l() {
    }

    public static l c(Context context) {
        return new l();
    }

    public static l a(Activity activity) {
        return new l();
    }

    public l a(String url) {
        this.url = url;
        return this;
    }

    public l d(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public l j(int resourceId) {
        error = resourceId;
        return this;
    }

    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final String from = url;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (Response response = CLIENT.newCall(new Request.Builder().url(from).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (Exception ignored) {
                    // shown as the error image below
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (error != 0) {
                            view.setImageResource(error);
                        }
                    }
                });
            }
        });
    }
}
