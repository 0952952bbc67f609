/*
 * Builds a page of cells from a GridAdapter and lays them out as a grid of columnCount equal
 * columns, filled row by row. setGridAdapter replaces the children and gives each cell a click
 * handler that reports the cell and its index in the page. onMeasure and onLayout both size the
 * cells from the same row count, the ceiling of children over columns.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a fixed-size grid: the adapter gives the number of cells and a view for each; the
 * cells are laid out row by row in equal columns and report clicks with their position.
 */
public class CustomGridLayout extends ViewGroup {

    /** Gives the cells of the page. */
    public interface GridAdapter {
        /**
         * Called once for each index from 0 to getPageSize() - 1 when the adapter is set; the
         * returned view is added as a child, so it must be non-null and have no parent.
         */
        View getView(int pagePosition);

        /**
         * Read again on each pass of the add loop in setGridAdapter; 0 leaves the grid empty.
         */
        int getPageSize();
    }

    /** Told when a cell is clicked. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int DEFAULT_COLUMNS = 5;

    private int columnCount = DEFAULT_COLUMNS;
    private GridAdapter gridAdapter;
    private OnItemClickListener onItemClickListener;

    public CustomGridLayout(Context context) {
        super(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the number of columns (at least 1). */
    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    /** Replaces the cells with the adapter's views. */
    public void setGridAdapter(GridAdapter adapter) {
        this.gridAdapter = adapter;
        // Old cells go first, so a null adapter leaves an empty grid.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getPageSize(); i++) {
            final View cell = adapter.getView(i);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setOnItemClickListener may be
                    // called before or after the adapter is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(cell, position);
                    }
                }
            });
            addView(cell);
        }
    }

    public GridAdapter getGridAdapter() {
        return gridAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int rowCount() {
        // Ceiling division: 7 cells in 5 columns give (7 + 4) / 5 = 2 rows; no cells give 0, which
        // callers raise to 1 before dividing by it.
        return (getChildCount() + columnCount - 1) / columnCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int rows = Math.max(1, rowCount());
        // Integer division: 1080 px over 5 columns gives 216 px cells, and any remainder stays
        // empty at the right.
        int cellWidth = width / columnCount;
        // With no height limit the cells are square, and the grid's height becomes cellHeight
        // times rows, for example 216 * 2 = 432.
        int cellHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? cellWidth : height / rows;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? cellHeight * rows : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rows = Math.max(1, rowCount());
        // Cell size is taken again from the final bounds, which may differ from the measured
        // specs, using the same row count as onMeasure.
        int cellWidth = (r - l) / columnCount;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i goes to column i % columnCount of row i / columnCount: with 5 columns, cell 7
            // sits in column 2 of row 1.
            int left = (i % columnCount) * cellWidth;
            int top = (i / columnCount) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
