package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of free-mode speakers: it measures itself at the full height of its rows, so every
 * speaker shows without scrolling inside the grid.
 */
public class FreeMicGridView extends GridView {

    public FreeMicGridView(Context context) {
        super(context);
    }

    public FreeMicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeMicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because a measure spec keeps its mode in the top two
        // bits; AT_MOST with this bound lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
