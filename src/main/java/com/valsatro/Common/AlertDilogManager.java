/*
 * Shows a one-button alert with a title, a message and a success or failure icon chosen by status.
 * Pressing OK only closes the dialog. status is a Boolean object that is unboxed here, so it must
 * not be null.
 */
package com.valsatro.Common;

import android.app.Activity;
import android.app.AlertDialog;

import com.valsatro.R;

public class AlertDilogManager {

    public void showAlertDialog(Activity activity, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(status ? R.drawable.success : R.drawable.fail);
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
