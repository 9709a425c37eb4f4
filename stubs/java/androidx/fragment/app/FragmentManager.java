// Stand-in for androidx.fragment.app.FragmentManager, written for this project on top of the Android framework:
// it puts fragments' views into containers of its activity (no transactions, no back stack, no saved state).
package androidx.fragment.app;

import android.view.ViewGroup;

public class FragmentManager {

    private final FragmentActivity host;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** Gives the fragment its host, creates its view the first time, and shows that view in the container. */
    void attach(Fragment fragment, ViewGroup container) {
        fragment.host = host;
        if (fragment.view == null) {
            fragment.view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        }
        container.addView(fragment.view);
    }

    /** Takes the fragment's view out of the container; the fragment keeps it for its next attach. */
    void detach(Fragment fragment, ViewGroup container) {
        container.removeView(fragment.view);
    }

    /** Takes the fragment's view out of the container and drops it. */
    void remove(Fragment fragment, ViewGroup container) {
        detach(fragment, container);
        fragment.view = null;
    }
}
