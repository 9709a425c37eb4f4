// Stand-in for androidx.viewpager.widget.PagerAdapter, written for this project on top of the Android framework.
package androidx.viewpager.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Puts the page's view into the container and returns the object that stands for the page. */
    @NonNull
    public abstract Object instantiateItem(@NonNull ViewGroup container, int position);

    /** Takes the page's view out of the container. */
    public abstract void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object);

    /** Told which page is the one shown. */
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
