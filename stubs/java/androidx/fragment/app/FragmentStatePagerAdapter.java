// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter, written for this project on top of the Android
// framework: each page is a fragment from getItem, dropped when the page is left and made anew when it comes back.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        fragmentManager = fm;
    }

    @NonNull
    public abstract Fragment getItem(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.attach(fragment, container);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentManager.remove((Fragment) object, container);
    }
}
