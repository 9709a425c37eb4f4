/*
 * Shows a balance screen whose tabs come from SectionsPagerAdapter bound to a ViewPager, and puts
 * the string passed in the "bal" intent extra into the title view.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valsatro.ui.main.SectionsPagerAdapter;

public class BallanceDetails extends AppCompatActivity {
    TextView amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ballance_details);

            SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        amount = findViewById(R.id.title);
        Intent intent = getIntent();
        // getStringExtra returns null when the launching intent has no "bal" extra, and the title
        // then shows no text.
        if (intent != null) {
            String destinationUid = intent.getStringExtra("bal");
            amount.setText(destinationUid);
        }

    }


}
