/*
 * Wraps one titleless loading Dialog built from the loading_dialog layout for the given activity;
 * showDialog and hideDialog show and dismiss that same instance.
 */
package com.valsatro.Others;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.valsatro.R;

public class ViewDialog {
    Dialog dialog;

    public ViewDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so callers must call hideDialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_dialog);
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDialog() {
        dialog.dismiss();
    }
}
