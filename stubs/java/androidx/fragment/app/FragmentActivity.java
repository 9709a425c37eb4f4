// Stand-in for androidx.fragment.app.FragmentActivity, written for this project on top of the Android framework
// (the base of the stand-in AppCompatActivity; it holds the activity's FragmentManager).
package androidx.fragment.app;

import android.app.Activity;

import androidx.annotation.NonNull;

public class FragmentActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this);

    @NonNull
    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
