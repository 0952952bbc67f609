package com.garvato.core.playtogether.anchor.timeelapse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the host app's list that shows the time-elapse messages over a page; it shows at
 * most {@link #getMaxShowSize()} of them at a time (0: no limit).
 */
public class MessageRecyclerView extends RecyclerView {

    private int maxShowSize;

    public MessageRecyclerView(Context context) {
        super(context);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Limits the list to {@code maxShowSize} visible messages. */
    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = maxShowSize;
    }

    public int getMaxShowSize() {
        return maxShowSize;
    }
}
