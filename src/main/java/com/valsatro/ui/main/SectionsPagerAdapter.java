/*
 * Supplies the Credit and Debit tabs of the wallet screen, each a CreditDebitFragment for one
 * entry type. TAB_TITLES and TYPES are parallel arrays indexed by position, and getCount follows
 * TAB_TITLES, so the two arrays must keep the same length and order.
 */
package com.valsatro.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsatro.R;

/**
 * A FragmentPagerAdapter that returns a fragment for the Credit and the Debit tab.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_credit, R.string.tab_debit};
    /**
     * These values must match the server's Type field exactly, because CreditDebitFragment filters
     * with equals.
     */
    private static final String[] TYPES = new String[]{"Credit", "Debit"};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the Credit fragment and 1 the Debit fragment. FragmentPagerAdapter
        // calls this only when it holds no fragment for that position.
        return CreditDebitFragment.newInstance(TYPES[position]);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
