// Stand-in for com.bumptech.glide.RequestManager, written for this project on top of the Android framework.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    @NonNull
    public RequestBuilder load(@Nullable String url) {
        return new RequestBuilder(context, url);
    }
}
