// Stand-in for com.google.android.material.navigation.NavigationView, written for this project on top of the Android
// framework: it shows the header layout and the menu named by its app:headerLayout and app:menu attributes (the
// menu's items as tappable rows that report to the OnNavigationItemSelectedListener).
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }

    private final LinearLayout content;
    private final List<View> headers = new ArrayList<>();
    private final int maxWidth;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxWidth = dp(280);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // app:headerLayout and app:menu (declared in stubs/res/values/attrs.xml); obtainStyledAttributes wants ids sorted
        Resources res = context.getResources();
        int headerAttr = res.getIdentifier("headerLayout", "attr", context.getPackageName());
        int menuAttr = res.getIdentifier("menu", "attr", context.getPackageName());
        boolean headerFirst = headerAttr < menuAttr;
        int[] wanted = headerFirst ? new int[]{headerAttr, menuAttr} : new int[]{menuAttr, headerAttr};
        TypedArray a = context.obtainStyledAttributes(attrs, wanted, defStyleAttr, 0);
        int headerLayout = a.getResourceId(headerFirst ? 0 : 1, 0);
        int menuRes = a.getResourceId(headerFirst ? 1 : 0, 0);
        a.recycle();

        if (headerLayout != 0) {
            View header = LayoutInflater.from(context).inflate(headerLayout, content, false);
            content.addView(header);
            headers.add(header);
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            addRows(menu);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A row per visible item; an item with a submenu is a heading over its submenu's rows. */
    private void addRows(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(48));
            row.setPadding(dp(16), dp(8), dp(16), dp(8));
            content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (item.hasSubMenu()) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
                row.setAlpha(0.7f);
                addRows(item.getSubMenu());
                continue;
            }
            row.setTextSize(14);
            if (item.getItemId() != 0) {
                row.setId(item.getItemId());
            }
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, dp(24), dp(24));
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(32));
            }
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
        }
    }

    public void setNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    /** Like the real view: at most 280dp wide unless the layout gives an exact width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth), MeasureSpec.EXACTLY);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
