package com.yy.mobile.ui.likelamp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed horizontal gap between the items of a horizontal list: every item but the last
 * gets {@code space} pixels on its right.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Every item but the last gets the gap, so the row has no gap at its end. A view with
        // NO_POSITION, or an empty adapter, gets no gap.
        outRect.right = position != RecyclerView.NO_POSITION && position < count - 1 ? space : 0;
    }
}
