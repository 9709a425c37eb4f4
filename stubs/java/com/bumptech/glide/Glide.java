// Stand-in for com.bumptech.glide.Glide, written for this project on top of the Android framework:
// Glide.with(context).load(url)[.error(drawable)].into(imageView).
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

public class Glide {

    private Glide() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return new RequestManager(context);
    }
}
