// Stand-in for androidx.fragment.app.Fragment, written for this project on top of the Android framework:
// a page whose view its FragmentManager creates inside its host activity (no back stack, no saved state).
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Fragment {

    FragmentActivity host;
    View view;
    private Bundle arguments;

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return null;
    }

    /** Told by its pager adapter whether the page is the one shown. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void setArguments(@Nullable Bundle args) {
        arguments = args;
    }

    @Nullable
    public final Bundle getArguments() {
        return arguments;
    }

    @Nullable
    public final FragmentActivity getActivity() {
        return host;
    }

    @Nullable
    public Context getContext() {
        return host;
    }
}
