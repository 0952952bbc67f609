/*
 * Feeds a list of record rows to an Android list view, each row a string map shown as a round
 * avatar, a nickname and a multiplier label. setData replaces the whole list and notifies the
 * view. getView reads rows through getItem and reuses inflated rows through a ViewHolder tag.
 */
package com.yy.mobile.ui.swivelChair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;

import java.util.ArrayList;
import java.util.Map;

public class SwivelRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows. setData fills it from the caller's list, so later
     * changes to that list do not show until setData is called again.
     */
    private ArrayList<Map<String, String>> records = new ArrayList<Map<String, String>>();

    public static class ViewHolder {
        public CircleImageView headImage;
        public TextView nameText;
        public TextView multipleText;
    }

    public SwivelRecordAdapter(Context context) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears before copying, so passing null or an empty list empties the adapter.
     * notifyDataSetChanged runs in every case.
     */
    public void setData(ArrayList<Map<String, String>> mRecords) {
        records.clear();
        if (mRecords != null && mRecords.size() > 0) {
            records.addAll(mRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing. getView then leaves the
        // recycled row's old contents unchanged.
        if (position < records.size()) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up once per inflated row and cached in the tag. Recycled rows
        // read them back from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.swivelchair_record_item_layout, null);
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.record_head);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.record_name);
            viewHolder.multipleText = (TextView) convertView.findViewById(R.id.record_multiple);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (item != null) {
            if (viewHolder.headImage != null) {
                // Missing keys fall back to defaults: no icon gives an empty URL, passed along
                // with default_portrait; no nick gives an empty name; no multiple gives "0", shown
                // as 0倍. For example, multiple "5" shows 5倍.
                ImageLoader.loadImage(item.containsKey("icon") ? item.get("icon") : "", viewHolder.headImage,
                        ImageOptions.defaultOptions(), R.drawable.default_portrait);
            }
            if (viewHolder.nameText != null) {
                viewHolder.nameText.setText(item.containsKey("nick") ? item.get("nick") : "");
            }
            if (viewHolder.multipleText != null) {
                viewHolder.multipleText.setText(String.format("%s倍", item.containsKey("multiple") ? item.get("multiple") : "0"));
            }
        }
        return convertView;
    }
}
