package com.yy.mobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter in the manner of a recycler adapter: rows are made per view type by
 * {@link #onCreateViewHolder} and filled by {@link #onBindViewHolder}; a row is reused only for a
 * position of the same view type.
 */
public abstract class ViewHolderAdapter extends BaseAdapter {

    /** Holds a row's view; subclasses keep the row's children in fields. */
    public static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Makes a row of this view type (as {@code getItemViewType} gives it), or null for none. */
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /** Fills the row for this position. */
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        // A recycled row is reused only when its tag is one of these holders made for the same
        // view type. Any other convertView is ignored and a new row is made.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).viewType == viewType) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = onCreateViewHolder(parent, viewType);
            if (holder == null) {
                // When the subclass makes no row for this type, an empty placeholder is returned
                // and nothing is bound.
                return new View(parent.getContext());
            }
            holder.viewType = viewType;
            // The tag is how a later getView call finds the holder again on a recycled row.
            holder.itemView.setTag(holder);
        }
        onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
