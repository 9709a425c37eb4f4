// Stand-in for com.google.android.material.snackbar.Snackbar, written for this project on top of the Android
// framework: the message is shown as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private Snackbar(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        return new Snackbar(view.getContext(), text, duration);
    }

    public void show() {
        Toast.makeText(context, text, duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
