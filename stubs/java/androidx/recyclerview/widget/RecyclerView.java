// Stand-in for androidx.recyclerview.widget.RecyclerView, written for this project on top of the Android framework:
// a scrolling ViewGroup that creates and binds a ViewHolder for every item of its adapter and stacks the item views
// (as its direct children) along its LayoutManager's direction. Every item is built; nothing is recycled or animated.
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

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> observers = new ArrayList<>();

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /** Every item is bound again (and re-created where its view type changed). */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.fill();
            }
        }

        /** The item's view leaves the list; the items after it move up and are bound at their new positions. */
        public final void notifyItemRemoved(int position) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.removeHolder(position);
                view.fill();
            }
        }
    }

    public abstract static class ViewHolder {

        @NonNull
        public final View itemView;
        int viewType;
        int position = NO_POSITION;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }
    }

    /** Items here change without animation; the animator is only kept. */
    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {

        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
        }

        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Rect insets = new Rect();
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private int contentExtent;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(@Nullable Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        fill();
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        layoutManager = layout;
        fill();
    }

    public void setItemAnimator(@Nullable ItemAnimator animator) {
        itemAnimator = animator;
    }

    /** A hint that the items never change this view's size; the size here is measured either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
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

    /** One holder per item, in item order, each bound at its position; holders of a changed view type are re-created. */
    @SuppressWarnings("unchecked")
    void fill() {
        if (adapter == null || layoutManager == null) {
            removeAllViews();
            holders.clear();
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeHolder(holders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    removeHolder(i);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    void removeHolder(int position) {
        if (position < holders.size()) {
            ViewHolder holder = holders.remove(position);
            holder.position = NO_POSITION;
            removeView(holder.itemView);
        }
    }

    private boolean isVertical() {
        return layoutManager == null || !layoutManager.canScrollHorizontally();
    }

    private boolean isReverse() {
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    private void decorInsets(View child) {
        insets.set(0, 0, 0, 0);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(offsets, child, this, state);
            insets.left += offsets.left;
            insets.top += offsets.top;
            insets.right += offsets.right;
            insets.bottom += offsets.bottom;
        }
    }

    /** Along the scrolling direction an item is as long as it wants (match_parent: as long as this view). */
    private static int childSpec(int parentSpec, int padding, int childDimension, boolean scrolls) {
        if (!scrolls) {
            return getChildMeasureSpec(parentSpec, padding, childDimension);
        }
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorInsets(child);
            int h = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int v = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(childSpec(widthSpec, getPaddingLeft() + getPaddingRight() + h, lp.width, !vertical),
                    childSpec(heightSpec, getPaddingTop() + getPaddingBottom() + v, lp.height, vertical));
            if (vertical) {
                along += child.getMeasuredHeight() + v;
                across = Math.max(across, child.getMeasuredWidth() + h);
            } else {
                along += child.getMeasuredWidth() + h;
                across = Math.max(across, child.getMeasuredHeight() + v);
            }
        }
        int width = (vertical ? across : along) + getPaddingLeft() + getPaddingRight();
        int height = (vertical ? along : across) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        boolean reverse = isReverse();
        int count = getChildCount();
        int pos = vertical ? getPaddingTop() : getPaddingLeft();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(reverse ? count - 1 - k : k);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorInsets(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (vertical) {
                int left = getPaddingLeft() + lp.leftMargin + insets.left;
                int top = pos + lp.topMargin + insets.top;
                child.layout(left, top, left + w, top + h);
                pos = top + h + lp.bottomMargin + insets.bottom;
            } else {
                int left = pos + lp.leftMargin + insets.left;
                int top = getPaddingTop() + lp.topMargin + insets.top;
                child.layout(left, top, left + w, top + h);
                pos = left + w + lp.rightMargin + insets.right;
            }
        }
        contentExtent = pos + (vertical ? getPaddingBottom() : getPaddingRight());
        scrollByClamped(0);
    }

    private int maxScroll() {
        return Math.max(0, contentExtent - (isVertical() ? getHeight() : getWidth()));
    }

    private void scrollByClamped(int delta) {
        if (isVertical()) {
            scrollTo(0, Math.max(0, Math.min(getScrollY() + delta, maxScroll())));
        } else {
            scrollTo(Math.max(0, Math.min(getScrollX() + delta, maxScroll())), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = isVertical() ? ev.getY() - lastY : ev.getX() - lastX;
                if (Math.abs(moved) > touchSlop && maxScroll() > 0) {
                    lastX = ev.getX();
                    lastY = ev.getY();
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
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
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollByClamped(Math.round(isVertical() ? lastY - ev.getY() : lastX - ev.getX()));
                }
                lastX = ev.getX();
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
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
