// Stand-in for com.google.android.material.tabs.TabLayout, written for this project on top of the Android
// framework: a horizontal row of tab views, one selected (underlined); it can follow a ViewPager and drive it.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners only ever get onTabSelected here, while the library also calls onTabUnselected and
 * onTabReselected. The indicator takes the tab's text colour rather than the library's indicator
 * colour, and the selected tab is not scrolled into view.
 */
public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {

        private final TabLayout parent;
        private final TextView view;
        private int position;

        private Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            int padH = parent.dp(16);
            int padV = parent.dp(12);
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padH, padV, padH, padV);
            view.setTextSize(14);
            view.setAlpha(0.6f);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.selectTab(Tab.this);
                }
            });
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    /** Selects the tab of the page the ViewPager moved to. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(tabLayout.tabs.get(position));
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private Tab selected;
    private boolean scrollable;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (selected == null) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setTabMode(int mode) {
        scrollable = mode == MODE_SCROLLABLE;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    /** By default the tabs share the width out evenly; MODE_SCROLLABLE lets each tab be as wide as its text. */
    private LinearLayout.LayoutParams tabParams() {
        return scrollable
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            return;
        }
        selected = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            previous.view.setAlpha(0.6f);
        }
        tab.view.setSelected(true);
        tab.view.setAlpha(1f);
        invalidate();
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle; tabs and pages then follow each other. */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Existing tabs are kept here and a null adapter throws, whereas the library first removes
        // all tabs and accepts a pager with no adapter.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        // The first tab ends up selected even if the pager shows another page, while the library
        // selects the pager's current item.
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            // the selection indicator: a bar under the selected tab, in its text colour
            View view = selected.view;
            indicatorPaint.setColor(selected.view.getCurrentTextColor());
            canvas.drawRect(view.getLeft(), getHeight() - dp(2), view.getRight(), getHeight(), indicatorPaint);
        }
    }
}
