package com.yy.mobile.ui.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that creates each row once ({@link #onCreateView}) and binds it through a
 * {@link ViewHolder} that caches the row's child views ({@link #onBindView}). Made with a list, it
 * shows that list's items (the list is read live, so changing it and calling
 * {@code notifyDataSetChanged()} updates the rows); otherwise subclasses give the items.
 */
public abstract class ViewHolderAdapterCompat extends BaseAdapter {

    /**
     * Holds a row and the children already looked up in it.
     */
    public static class ViewHolder {
        public final View itemView;
        private final SparseArray<View> views = new SparseArray<>();
        private int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The view type of the row, as the adapter's {@code getItemViewType} gave it. */
        public int getViewType() {
            return viewType;
        }

        /**
         * @return the child with this id (looked up once, then cached), or null
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            // Only hits are cached. A miss is looked up again next time, so a child added to the
            // row later can still be found.
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) {
                    views.put(id, view);
                }
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the caller assigns the result.
            return (T) view;
        }
    }

    private final List<?> items;

    public ViewHolderAdapterCompat() {
        this(null);
    }

    /** An adapter showing the items of this list (null for none). */
    public ViewHolderAdapterCompat(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list means an empty adapter.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null list or out-of-range positions give null instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    /** Creates the row view for this position. */
    public abstract View onCreateView(ViewGroup parent, int position);

    /** Fills the row for this position. */
    public abstract void onBindView(ViewHolder holder, int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Any recycled view without a holder tag is dropped and a new row made. Rows with a holder
        // are reused whatever their view type.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = onCreateView(parent, position);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, since a reused row may have been made for a position of another type.
        // onBindView can read it through getViewType.
        holder.viewType = getItemViewType(position);
        onBindView(holder, position);
        return convertView;
    }
}
