package com.yy.mobile.ui.plugincenter.presenter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of the plug-in centre's three-column grid: each item gets the given space on
 * its left and right, so the free width is shared out evenly between the columns.
 */
public class PluginCenterDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public PluginCenterDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets space on both sides, so neighbours end up 2 × space apart while the
        // outer edges get space. For example, space 10 gives 20 between columns and 10 at the
        // edges. No top or bottom offset is set.
        outRect.left = space;
        outRect.right = space;
    }
}
