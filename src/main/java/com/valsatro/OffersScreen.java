/*
 * Activity showing plans in tabs, one per entry of the plan_categories string array. A ViewPager
 * holds the pages through a PlansPagerAdapter that gets the tab count and the operator extra from
 * the launching Intent. Two listeners keep the pager and the tabs in step in both directions.
 */
package com.valsatro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valsatro.Adapters.PlansPagerAdapter;

public class OffersScreen extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_screen);
        getSupportActionBar().setTitle("Plans");
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        // Tabs are added before the adapter is created because the adapter is sized from
        // getTabCount; three categories give it a count of 3.
        for (String category : getResources().getStringArray(R.array.plan_categories)) {
            tabLayout.addTab(tabLayout.newTab().setText(category));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The operator extra is passed through as is, and is null if the Intent lacks it.
        viewPager.setAdapter(new PlansPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), getIntent().getStringExtra("operator")));
        // Swiping the pager selects the matching tab; the tab listener below does the reverse when
        // a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match one to one because the pager's page count equals the tab count.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
