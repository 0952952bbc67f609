package com.yy.mobile.ui.widget.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the horizontal list views: a view group whose children come from an {@link Adapter},
 * with a listener for clicks on its items.
 *
 * @param <T> the adapter type
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    /** Told when an item of the list is clicked. */
    public interface OnItemClickListener {
        /**
         * @param parent   the list
         * @param view     the item's view
         * @param position the item's position in the list (header views count)
         * @param id       the adapter's id of the item, -1 for a header view
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * One listener at a time: setting another replaces it, and null removes it.
     */
    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /** Brings the item at the given position to the start of the list. */
    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Calls the item click listener, if any.
     *
     * @return true when a listener was called
     */
    public boolean performItemClick(View view, int position, long id) {
        // With no listener no click sound plays, and false tells the caller the click went
        // unhandled.
        if (onItemClickListener == null) {
            return false;
        }
        // The sound plays before the listener runs, so it is heard even if the listener changes or
        // removes the list.
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
