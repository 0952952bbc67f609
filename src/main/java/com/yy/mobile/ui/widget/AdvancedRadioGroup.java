/*
 * Keeps one button checked among every compound button found under the group. When a direct child
 * is added, its whole subtree is walked at that moment, and each button found gets a shared
 * listener. A button turning checked goes through setCheckedId. That records the id, unchecks
 * every other button while a guard flag is up, and then notifies the group's listener. check()
 * takes the same path from code.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit at any depth below it (inside nested layouts, next to
 * badges and the like), unlike the platform RadioGroup that only sees its direct children.
 * Checking one button unchecks the others; the listener hears each change of the checked id.
 */
public class AdvancedRadioGroup extends LinearLayout {

    /** Hears which button of the group became checked. */
    public interface OnCheckedChangeListener {
        /**
         * checkedId is View.NO_ID after check(View.NO_ID) clears the group.
         */
        void onCheckedChanged(AdvancedRadioGroup group, int checkedId);
    }

    /**
     * Stays NO_ID until a button is checked, or a button that is already checked is hooked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Raised while the group itself changes a button's state, so childListener ignores those
     * callbacks instead of re-entering setCheckedId.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so checkedId changes only when some button becomes checked.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public AdvancedRadioGroup(Context context) {
        super(context);
        // Children inflated from XML are added after this constructor runs, so each one is hooked
        // as it arrives. Calling setOnHierarchyChangeListener on this group later replaces this
        // listener, and new children are then not hooked.
        watchChildren();
    }

    public AdvancedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchChildren();
    }

    private void watchChildren() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hookButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** The id of the checked button, or View.NO_ID when none is checked. */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /** Checks the button with the given id (and unchecks the others); NO_ID clears the group. */
    public void check(int id) {
        // Checking the current id again neither unchecks others nor notifies. NO_ID always passes,
        // so clearing notifies even when nothing was checked.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id != View.NO_ID) {
            // With no button of this id, setCheckedId still runs: check(42) unchecks every button
            // and reports 42.
            CompoundButton button = findButton(this, id);
            if (button != null) {
                // Without the flag, setChecked would reach childListener and call setCheckedId a
                // second time.
                protectFromCheckedChange = true;
                button.setChecked(true);
                protectFromCheckedChange = false;
            }
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        protectFromCheckedChange = true;
        uncheckOthers(this, id);
        protectFromCheckedChange = false;
        // The listener is called once the state is settled, so getCheckedRadioButtonId() already
        // returns id.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void hookButtons(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // Without ids, two buttons would both be NO_ID; uncheckOthers would then treat them as
            // equal and never uncheck either.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // Replaces any checked-change listener already set on the button.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // An already-checked button becomes the group's choice. If several are checked,
                // the last one hooked wins.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private static CompoundButton findButton(View view, int id) {
        // Depth-first search in child order; the first match wins.
        if (view instanceof CompoundButton && view.getId() == id) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findButton(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void uncheckOthers(View view, int id) {
        if (view instanceof CompoundButton) {
            if (view.getId() != id) {
                ((CompoundButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), id);
            }
        }
    }
}
