// Stand-in for androidx.appcompat.app.ActionBar, written for this project on top of the Android framework
// (it wraps the window's android.app.ActionBar).
package androidx.appcompat.app;

import androidx.annotation.Nullable;

public class ActionBar {

    public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(@Nullable CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }
}
