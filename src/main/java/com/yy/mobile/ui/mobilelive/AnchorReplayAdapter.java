package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvato.core.mobilelive.AnchorReplayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an anchor's replay list: one row per replay, showing its title.
 */
public class AnchorReplayAdapter extends BaseAdapter {

    private final Context context;
    private final List<AnchorReplayInfo.AnchorReplayPageInfo> data = new ArrayList<>();

    public AnchorReplayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a page of replays: it replaces the rows when {@code clear} is true, else it is added
     * after them. A null list adds nothing.
     */
    public void setData(List<AnchorReplayInfo.AnchorReplayPageInfo> list, boolean clear) {
        // Clearing comes before adding, so clear with a null list leaves the rows empty.
        if (clear) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AnchorReplayInfo.AnchorReplayPageInfo getItem(int position) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows are replaced or shifted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new row is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(getItem(position).title);
        return row;
    }
}
