// Stand-in for androidx.appcompat.app.AppCompatActivity, written for this project on top of the Android framework.
package androidx.appcompat.app;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** The window's action bar (a Toolbar after setSupportActionBar), or null when the window has none. */
    @Nullable
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Makes the Toolbar act as this activity's action bar (the theme must have no window action bar). */
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
