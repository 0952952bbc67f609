package com.yy.mobile.ui.plugincenter.authority;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of users with owner ("ow") rights on the authority page: one row per uid with the
 * user's nickname, and in select state a check box per row, to pick the users to take rights from.
 */
public class AuthorityAdapter extends BaseAdapter {
    private final Context context;
    private final List<Long> uids = new ArrayList<>();
    /**
     * Picks are stored as uids, not positions, so they survive row recycling. setData clears them.
     */
    private final List<Long> selected = new ArrayList<>();
    /** Visibility of the check boxes; -1 leaves select state (hidden, nothing picked). */
    private int selectState = View.GONE;

    public AuthorityAdapter(Context context) {
        this.context = context;
    }

    /** Shows these uids (a copy is kept); the picks are cleared. */
    public void setData(List<Long> data) {
        uids.clear();
        selected.clear();
        if (data != null) {
            uids.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the check boxes' visibility ({@link View#VISIBLE} enters select state); -1 leaves it
     * and drops the picks.
     */
    public void seSelectState(int visibility) {
        // -1 is not a View visibility value; it signals leaving select state. Passing View.GONE
        // only hides the boxes and keeps the picks.
        if (visibility == -1) {
            selectState = View.GONE;
            selected.clear();
        } else {
            selectState = visibility;
        }
        notifyDataSetChanged();
    }

    /** The uids picked in select state. */
    public List<Long> getSelectUid() {
        // Returns a copy, so callers cannot change the picks.
        return new ArrayList<>(selected);
    }

    @Override
    public int getCount() {
        return uids.size();
    }

    @Override
    public Long getItem(int position) {
        return uids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid doubles as the row id, so each user keeps a stable id.
        return uids.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A recycled LinearLayout is taken to be one of these rows, with the TextView at child 0
        // and the CheckBox at child 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new CheckBox(context));
        }
        final long uid = uids.get(position);
        TextView name = (TextView) row.getChildAt(0);
        CheckBox check = (CheckBox) row.getChildAt(1);
        name.setText(nameOf(uid));
        // The listener is cleared first. Otherwise setChecked below would fire the recycled row's
        // old listener and change the pick of the uid it showed before.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(selectState);
        check.setChecked(selected.contains(uid));
        check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // uid is boxed, so this calls remove(Object), not remove(int index). Removing
                // first keeps each uid in the list at most once.
                selected.remove(uid);
                if (isChecked) {
                    selected.add(uid);
                }
            }
        });
        return row;
    }

    private String nameOf(long uid) {
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        Map<Long, PluginInfo.UserItem> items = core == null ? null : core.getUserItems();
        PluginInfo.UserItem item = items == null ? null : items.get(uid);
        // An empty nickname also falls back to the uid.
        if (item != null && item.nickName != null && !item.nickName.isEmpty()) {
            return item.nickName;
        }
        return String.valueOf(uid);
    }
}
