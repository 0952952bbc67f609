package com.yy.mobile.ui.widget.horizontallist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its items out in one row and scrolls sideways: header views first, then one
 * view for each adapter item, with a gap of {@link #setDividerWidth(int) the divider width}
 * between them. Every item has a view (the lists it serves are short); a data change rebuilds the
 * row, handing each position's old view back to the adapter to reuse.
 */
public class HListView extends AbsHListView {

    private final List<View> headerViews = new ArrayList<>();
    private ListAdapter adapter;
    private int dividerWidth;
    private int contentWidth;
    private int pendingSelection = -1;
    private boolean dataChanged;
    /** The adapter views of the last build, by position, for reuse. */
    private final SparseArray<View> itemViews = new SparseArray<>();

    /**
     * A change only marks the row stale. The rebuild waits for the next measure, so several
     * changes in one frame cost one rebuild.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // After invalidation, no saved view is offered back to the adapter for reuse.
            itemViews.clear();
            onChanged();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detach from the old adapter so its changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Views made by the old adapter must not be handed to the new one as convert views.
        itemViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        // A new adapter starts at the beginning of the row.
        scrollTo(0, 0);
        requestLayout();
    }

    /** Adds a view before the adapter's items. */
    public void addHeaderView(View view) {
        // Null and a view already listed are ignored, so a header never appears twice.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            dataChanged = true;
            requestLayout();
        }
    }

    /** Takes a header view away; @return true if it was one */
    public boolean removeHeaderView(View view) {
        boolean removed = headerViews.remove(view);
        if (removed) {
            dataChanged = true;
            requestLayout();
        }
        return removed;
    }

    /** Sets the gap between two items, in pixels. */
    public void setDividerWidth(int width) {
        // A negative width becomes 0, so items never overlap.
        dividerWidth = Math.max(0, width);
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        int left = getPositionLeft(position);
        // If the position has no child yet (left is -1) or the children are stale, keep it and
        // scroll in onLayout after the rebuild.
        if (left < 0 || dataChanged) {
            pendingSelection = position;
            requestLayout();
        } else {
            scrollTo(left, 0);
        }
    }

    private void rebuildChildren() {
        dataChanged = false;
        // The in-layout removal and add calls avoid requesting another layout from inside measure.
        removeAllViewsInLayout();
        for (View header : headerViews) {
            addChild(header);
        }
        int count = adapter == null ? 0 : adapter.getCount();
        // Copy before clearing, because itemViews is refilled in the loop. Position i is offered
        // its own old view as the convert view.
        SparseArray<View> old = itemViews.clone();
        itemViews.clear();
        for (int i = 0; i < count; i++) {
            View convert = old.get(i);
            // After the removal above the old item views have no parent, so one that has a parent
            // is in use elsewhere and is not offered for reuse.
            if (convert != null && convert.getParent() != null) {
                convert = null;
            }
            // getView must not return null: a null view throws on getParent below.
            View view = adapter.getView(i, convert, this);
            if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemViews.put(i, view);
            addChild(view);
        }
    }

    private void addChild(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // true: do not request a layout, since this runs during measure.
        addViewInLayout(child, -1, lp, true);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children without layout params wrap their width and fill the height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding here lets the new children be measured in this same pass.
        if (dataChanged) {
            rebuildChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Never negative, even when the padding is larger than the height.
        int childHeightLimit = Math.max(0, heightSize - verticalPadding);
        int maxChildHeight = 0;
        int width = getPaddingLeft() + getPaddingRight();
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The row scrolls, so a child's width is unconstrained unless its layout params fix
            // it.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightLimit, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightLimit, MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            width += child.getMeasuredWidth();
            visible++;
        }
        // Gaps go only between visible items. Example: 8 px padding, three 100 px items and a 10
        // px divider give 8 + 300 + 20 = 328.
        if (visible > 1) {
            width += dividerWidth * (visible - 1);
        }
        // Includes the padding, and sets the scroll bound and the right-stacked offset.
        contentWidth = width;
        int measuredWidth = resolveSize(width, widthMeasureSpec);
        int measuredHeight = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            // A change between measure and layout: measure again with the last specs.
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft();
        // A narrow row stacked from the right ends at the right padding. Example: width 500 and
        // content 328 give a start of paddingLeft + 172.
        if (isStackFromRight() && contentWidth < getWidth()) {
            x += getWidth() - contentWidth;
        }
        int top = getPaddingTop();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (!first) {
                x += dividerWidth;
            }
            first = false;
            // Centred within the padding. A child taller than the space is pinned to the top
            // rather than shifted up.
            int childTop = top + Math.max(0, (innerHeight - child.getMeasuredHeight()) / 2);
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // A pending selection takes precedence over clamping. It is cleared even if its position
        // has no child, so it is tried once only.
        if (pendingSelection >= 0) {
            int left = getPositionLeft(pendingSelection);
            pendingSelection = -1;
            if (left >= 0) {
                scrollTo(left, 0);
            }
        } else if (getScrollX() > getMaxScrollX()) {
            scrollTo(getMaxScrollX(), 0);
        }
        reportScroll();
    }

    @Override
    protected int getContentWidth() {
        return contentWidth;
    }

    @Override
    protected int getPositionLeft(int position) {
        // Positions count children: headers first, then items, including GONE ones. -1 means no
        // such child.
        if (position < 0 || position >= getChildCount()) {
            return -1;
        }
        // An offset from the left padding, never negative.
        return Math.max(0, getChildAt(position).getLeft() - getPaddingLeft());
    }

    @Override
    protected int pointToPosition(int contentX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && contentX >= child.getLeft() && contentX < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getTotalCount() {
        // Counted from the adapter now, so this can differ from the child count until the next
        // rebuild.
        return headerViews.size() + (adapter == null ? 0 : adapter.getCount());
    }

    @Override
    protected long getPositionId(int position) {
        // Header positions come first and get id -1, as do positions past the adapter's items.
        int index = position - headerViews.size();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return -1;
        }
        return adapter.getItemId(index);
    }
}
