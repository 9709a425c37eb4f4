// Stand-in for com.google.android.material.snackbar.Snackbar, written for this project on top of the Android
// framework: the message is shown as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class Snackbar {

    public static final int LENGTH_LONG = 0;

    private final Context context;
    private final CharSequence text;

    private Snackbar(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        return new Snackbar(view.getContext(), text);
    }

    public void show() {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
