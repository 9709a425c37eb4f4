// Stand-in for libs.mjn.prettydialog.PrettyDialog, written for this project on top of the Android framework:
// an android.app.Dialog showing a tinted icon, a title and a message.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {

    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(24);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);

        // the icon sits on a grey disc so that any tint (white too) shows on the white dialog
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFF607D8B);
        icon = new ImageView(context);
        icon.setBackground(disc);
        icon.setPadding(dp(12), dp(12), dp(12), dp(12));
        layout.addView(icon, new LinearLayout.LayoutParams(dp(72), dp(72)));

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, dp(12), 0, 0);
        layout.addView(title);

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(14);
        message.setPadding(0, dp(8), 0, 0);
        layout.addView(message);

        setContentView(layout);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setIcon(Integer iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    /** Tints the icon with the colour resource. */
    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setColorFilter(getContext().getColor(colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }
}
