// Stand-in for com.google.android.material.navigation.NavigationView, written for this project on top of the Android
// framework: it shows the header layout and the menu named by its app:headerLayout and app:menu attributes (the
// menu's items as tappable rows that report to the OnNavigationItemSelectedListener).
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

/**
 * Only the titles of top-level items become rows here, while the library also shows icons,
 * submenus, hidden flags and check state.
 */
public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }

    private final View header;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // app:headerLayout and app:menu (declared in stubs/res/values/attrs.xml); obtainStyledAttributes wants ids sorted
        Resources res = context.getResources();
        int headerAttr = res.getIdentifier("headerLayout", "attr", context.getPackageName());
        int menuAttr = res.getIdentifier("menu", "attr", context.getPackageName());
        boolean headerFirst = headerAttr < menuAttr;
        int[] wanted = headerFirst ? new int[]{headerAttr, menuAttr} : new int[]{menuAttr, headerAttr};
        TypedArray a = context.obtainStyledAttributes(attrs, wanted);
        int headerLayout = a.getResourceId(headerFirst ? 0 : 1, 0);
        int menuRes = a.getResourceId(headerFirst ? 1 : 0, 0);
        a.recycle();

        // A missing app:headerLayout or app:menu throws here, while the library lets either be
        // left out.
        header = LayoutInflater.from(context).inflate(headerLayout, content, false);
        content.addView(header);
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            addRow(content, menu.getItem(i));
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A tappable row showing the item's title. */
    private void addRow(LinearLayout content, final MenuItem item) {
        TextView row = new TextView(getContext());
        row.setId(item.getItemId());
        row.setText(item.getTitle());
        row.setTextSize(14);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a tap throws when no listener is set, and the returned flag is ignored; the
                // library skips a null listener and checks the item when it returns true.
                listener.onNavigationItemSelected(item);
            }
        });
        content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        // The index is ignored here.
        return header;
    }
}
