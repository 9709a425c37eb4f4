// Stand-in for androidx.appcompat.app.AlertDialog (and its Builder), written for this project on top of the
// Android framework: it delegates to android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike AndroidX, whose AlertDialog extends Dialog, this stub only wraps a framework dialog and
 * offers these few calls.
 */
public class AlertDialog {

    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setView(View view) {
        dialog.setView(view);
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(@NonNull Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(@Nullable CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        @NonNull
        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}
