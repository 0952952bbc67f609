/*
 * Adds item click and long-click callbacks to a RecyclerView. One instance per RecyclerView is
 * kept in its R.id.item_click_support tag. get creates the instance or returns the stored one, and
 * remove unhooks it and clears the tag. A child-attach listener gives each child view the shared
 * click handlers as the child attaches. The handlers resolve the view's adapter position through
 * the RecyclerView and pass it to whichever callbacks are set.
 */
package com.yy.mobile.ui.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * RecyclerView item点击/长按支持。
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The view is a direct child, so getChildViewHolder finds its holder.
                // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // With no callback set, false is returned so the long press is not consumed.
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
            }
            return false;
        }
    };

    /**
     * Handlers are set only when a child attaches and a callback exists at that moment. Children
     * already attached before a setter call get the handler only when they attach again.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                // Clearing the callback later does not remove this handler. The handler's null
                // check makes it do nothing instead.
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * item点击回调: 返回点击的recyclerView, 点击的item位置, 点击的view。
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    /**
     * item长按回调: 返回长按的recyclerView, 长按的item位置, 长按的view。
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }


    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing the instance in the tag is what lets get and remove find it later.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        // Only when no instance is stored is a new one created, so repeated get calls share one
        // instance and one attach listener.
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Returns null when no instance was attached. Handlers already set on child views stay in
     * place after removal.
     */
    public static ItemClickSupport remove(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(recyclerView);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(attachStateListener);
        view.setTag(R.id.item_click_support, null);
    }
}
