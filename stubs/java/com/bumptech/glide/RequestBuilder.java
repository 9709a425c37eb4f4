// Stand-in for com.bumptech.glide.RequestBuilder, written for this project on top of the Android framework:
// the URL is fetched with HttpURLConnection on a worker thread and decoded with BitmapFactory; the bitmap (or, when
// that fails, the error drawable) is set on the ImageView on the main thread. A newer request for the same
// ImageView wins over an older one.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {

    /** The latest request of each ImageView (touched on the main thread only). */
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();

    private final Context context;
    private final String url;
    private int errorId;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @NonNull
    public RequestBuilder error(@DrawableRes int resourceId) {
        errorId = resourceId;
        return this;
    }

    public void into(@NonNull final ImageView view) {
        LATEST.put(view, this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LATEST.get(view) != RequestBuilder.this) {
                            return;
                        }
                        LATEST.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageDrawable(context.getDrawable(errorId));
                        }
                    }
                });
            }
        }, "glide-stand-in").start();
    }

    private Bitmap fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
