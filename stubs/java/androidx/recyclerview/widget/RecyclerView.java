// Stand-in for androidx.recyclerview.widget.RecyclerView, written for this project on top of the Android framework:
// a scrolling ViewGroup that creates and binds a ViewHolder for every item of its adapter and stacks the item views
// (as its direct children) from top to bottom. Every item is built; nothing is recycled or animated.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout ignores which LayoutManager is set, unlike the library, which leaves measuring and
 * placing items to it; here a manager only has to be present before any item is built.
 */
public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /** Every item is bound again. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Every item is bound at once here, while the library binds on the next layout
                // pass.
                recyclerView.fill();
            }
        }
    }

    public abstract static class ViewHolder {

        @NonNull
        public final View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    /** Items here change without animation. */
    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {

        abstract void onDraw(Canvas c, RecyclerView parent);

        abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent);
    }

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Rect insets = new Rect();
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, whereas the library accepts null to clear the list.
        adapter.recyclerView = this;
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        fill();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        fill();
    }

    /** Items here change without animation; the animator is not used. */
    public void setItemAnimator(@Nullable ItemAnimator animator) {
    }

    /** A hint that the items never change this view's size; the size here is measured either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(@NonNull ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    /** Ends the drag in progress, if any (there is no fling here). */
    public void stopScroll() {
        dragging = false;
    }

    /** One holder per item, in item order, each bound at its position. */
    @SuppressWarnings("unchecked")
    void fill() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                // A holder is created only for a new position, so a position whose view type
                // changes is rebound into its old holder; the library would create a holder of the
                // new type.
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
        requestLayout();
        invalidate();
    }

    private void decorInsets(View child) {
        insets.set(0, 0, 0, 0);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(offsets, child, this);
            insets.left += offsets.left;
            insets.top += offsets.top;
            insets.right += offsets.right;
            insets.bottom += offsets.bottom;
        }
    }

    /** An item is as tall as it wants (match_parent: as tall as this view). */
    private static int itemHeightSpec(int parentSpec, int padding, int childHeight) {
        if (childHeight >= 0) {
            return MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorInsets(child);
            int h = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int v = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + h, lp.width),
                    itemHeightSpec(heightSpec, getPaddingTop() + getPaddingBottom() + v, lp.height));
            height += child.getMeasuredHeight() + v;
            width = Math.max(width, child.getMeasuredWidth() + h);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorInsets(child);
            int left = getPaddingLeft() + lp.leftMargin + insets.left;
            int top = pos + lp.topMargin + insets.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            pos = top + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
        }
        contentHeight = pos + getPaddingBottom();
        scrollByClamped(0);
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    private void scrollByClamped(int delta) {
        scrollTo(0, Math.max(0, Math.min(getScrollY() + delta, maxScroll())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // There is no fling or nested scrolling here, so the list stops as soon as the
                // finger lifts, unlike the library.
                if (Math.abs(ev.getY() - lastY) > touchSlop && maxScroll() > 0) {
                    lastY = ev.getY();
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollByClamped(Math.round(lastY - ev.getY()));
                }
                lastY = ev.getY();
                break;
            default:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
