/*
 * Supplies the two tabs of the dispute screen: position 0 builds a RaiseDisputeFragment and any
 * other position a DisputeListFragment. The tab count and titles come from TAB_TITLES, so adding a
 * tab means extending that array and the branch in getItem together.
 */
package com.valsatro.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsatro.R;

/**
 * The Dispute screen's tabs: Raise Dispute and My Disputes.
 */
public class SectionsPagerAdapter3 extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.dispute_tab_raise, R.string.dispute_tab_list};
    private final Context mContext;

    public SectionsPagerAdapter3(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new RaiseDisputeFragment();
        }
        // Every position other than 0 falls through to here, so with two titles, position 1 is the
        // dispute list.
        return new DisputeListFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
