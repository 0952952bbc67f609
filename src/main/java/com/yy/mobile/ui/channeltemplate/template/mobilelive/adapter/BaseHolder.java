package com.yy.mobile.ui.channeltemplate.template.mobilelive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a {@link BaseAdapter}: the row's view and the list it is shown in.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * The parent given at creation; it is final, so it stays the same when the holder is reused.
     */
    protected final ViewGroup parent;

    public BaseHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.parent = parent;
    }

    public ViewGroup getParent() {
        return parent;
    }
}
