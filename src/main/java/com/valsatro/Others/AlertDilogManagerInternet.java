/*
 * Shows a dialog built from the no_intenet_connection layout, with the given title and message and
 * a success or fail icon chosen by status. The back key cannot cancel it, so one of its two
 * buttons must be used. Both buttons dismiss it, and the settings button then opens the system
 * wireless settings screen through the given context.
 */
package com.valsatro.Others;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.R;

public class AlertDilogManagerInternet {

    public void showAlertDialog(final Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the dialog supplies the container once the view is
        // set.
        View view = LayoutInflater.from(context).inflate(R.layout.no_intenet_connection, null);
        builder.setTitle(title);
        // status is a boxed Boolean, so a null value throws on unboxing here.
        builder.setIcon(status ? R.drawable.success : R.drawable.fail);
        builder.setView(view);
        builder.setCancelable(false);
        // show() builds and displays the dialog and returns the instance that both button handlers
        // dismiss; the inner views are looked up afterwards in the inflated view.
        final AlertDialog alertdialog = builder.show();

        TextView interneterror = view.findViewById(R.id.interneterror);
        Button settings = view.findViewById(R.id.interner_settings);
        interneterror.setText(message);
        settings.setText(R.string.internet_settings);

        view.findViewById(R.id.cancel_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is gone when the user comes back from the settings
                // screen.
                alertdialog.dismiss();
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }
}
