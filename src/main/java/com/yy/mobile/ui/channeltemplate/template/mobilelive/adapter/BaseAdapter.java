package com.yy.mobile.ui.channeltemplate.template.mobilelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses make the holders and bind one item to a
 * holder in {@link #onBindViewHolder(BaseHolder, int, Object)}.
 *
 * @param <T> the item type
 * @param <VH> the holder type
 */
public abstract class BaseAdapter<T, VH extends BaseHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final List<T> mItems = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /** Binds the item at the position (null if there is none) to the holder. */
    public abstract void onBindViewHolder(VH holder, int position, T item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A position outside the list binds with a null item, so subclasses must accept null.
        onBindViewHolder(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** The item at the position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /** Appends the items and shows them. */
    public void addAll(Collection<? extends T> items) {
        // A null or empty collection adds nothing and sends no change notice.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Taken before adding, so the inserted range starts at the old end. For example, 5 items
        // plus 3 notify positions 5 to 7.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

}
