/*
 * Supplies one DynamicFragment per tab for a ViewPager, with the tab count fixed at construction.
 * Each page is created from its position and the opcode value passed in. FragmentStatePagerAdapter
 * may destroy pages and create them again as they leave and re-enter view.
 */
package com.valsatro.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valsatro.Fragment.DynamicFragment;

public class PlansPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String opcode;
    public PlansPagerAdapter(FragmentManager fm, int NumOfTabs,String opcode) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.opcode=opcode;

    }

    @Override
    public Fragment getItem(int position) {
        return DynamicFragment.newInstance(position,opcode);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
