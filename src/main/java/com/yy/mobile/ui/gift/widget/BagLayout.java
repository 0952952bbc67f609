/*
 * Arranges its children in a fixed grid of row by columns equal cells, filled row by row, with
 * thin divider lines drawn between cells. onMeasure derives the cell size from the measured size
 * and gives each placed child exactly that size. onLayout positions children using the same cell
 * size, and dispatchDraw paints the separators over the children. Children beyond row times
 * columns are neither measured nor laid out.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;

public class BagLayout extends ViewGroup {
    private static final String TAG = "BagLayout";

    int columns = 5;
    int row = 2;
    int divider = 2;
    int gridWidth = 0;
    int gridHeight = 0;
    int dividerColor;
    Paint paint;

    public BagLayout(Context context) {
        this(context, null);
    }

    public BagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BagLayout);
            row = ta.getInteger(R.styleable.BagLayout_row, 2);
            columns = ta.getInteger(R.styleable.BagLayout_column, 5);
            ta.recycle();
        }
        // The divider is reset here to 0.5dp in pixels, replacing the field's initial 2, and the
        // same value becomes the paint's stroke width.
        divider = DensityUtil.dip2px(0.5F, getContext());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dividerColor = getResources().getColor(R.color.common_color_10);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(divider);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColumns(int columns) {
        // Clamped to at least 1 so caculate never divides by zero.
        this.columns = columns <= 1 ? 1 : columns;
        requestLayout();
    }

    public void setRow(int row) {
        this.row = row <= 1 ? 1 : row;
        requestLayout();
    }

    public void setDivider(int divider) {
        // Only stored; the new spacing is used at the next measure, layout and draw.
        this.divider = divider;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        paint.setColor(dividerColor);
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount() > row * columns ? row * columns : getChildCount();
        for (int j = 0; j < row; j++) {
            int childTop = j * (gridHeight + divider);
            for (int i = 0; i < columns; i++) {
                // Row-major index: with 5 columns, child 7 lands in row 1, column 2.
                final int index = j * columns + i;
                if (index >= childCount) {
                    break;
                }
                final View view = getChildAt(index);
                final int childLeft = i * (gridWidth + divider);
                view.layout(childLeft, childTop, childLeft + gridWidth, childTop + gridHeight);
            }
        }
    }

    private void caculate() {
        // Integer division rounds down, so leftover pixels stay at the right and bottom edges.
        // Example: width 500, 5 columns and divider 2 give (500 - 8) / 5 = 98; height 200 with 2
        // rows gives (200 - 2) / 2 = 99.
        gridWidth = (getMeasuredWidth() - ((columns - 1) * divider)) / columns;
        gridHeight = (getMeasuredHeight() - ((row - 1) * divider)) / row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//设置ViewGroup中child的大小
        // super.onMeasure must run first, because caculate reads getMeasuredWidth and
        // getMeasuredHeight, which it sets.
        caculate();
        final int measureWidth = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
        final int measureHeight = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
        final int childCount = getChildCount() > row * columns ? row * columns : getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(measureWidth, measureHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "dispatchDraw", new Object[0]);
        }

        // A zero divider means there are no gaps, so nothing is drawn.
        if (divider == 0) {
            return;
        }

        for (int i = 0; i < row - 1; i++) {
            // Each line sits in the gap below row i. With gridHeight 99 and divider 2, the first
            // line starts at y 99.
            int y = i * divider + (i + 1) * gridHeight;
            float top = y;
            float bottom = y + divider;
            canvas.drawLine(0, top, getMeasuredWidth(), bottom, this.paint);
        }

        for (int i = 0; i < columns - 1; i++) {
            int x = i * divider + (i + 1) * gridWidth;
            float left = x;
            float right = x + divider;
            canvas.drawLine(left, 0, right, this.getBottom(), this.paint);
        }
    }
}
