// Stand-in for androidx.core.view.GravityCompat, written for this project on top of the Android framework.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {

    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
