/*
 * Feeds a list of turntable gift configurations into an adapter-backed view, one row per entry
 * showing the gift icon and an "x<count>" label. setData replaces the internal list and triggers a
 * refresh. getView recycles rows through ViewHolder and reads each entry via getItem.
 */
package com.yy.mobile.ui.turntable.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

import java.util.ArrayList;

public class PropsAdapter extends BaseAdapter {

    /**
     * Owned list: setData copies the caller's elements into it, and getData returns this internal
     * list itself.
     */
    private ArrayList<TurnTableEntryInfo.GiftCfg> mInfoList = new ArrayList<>();

    private static final String TAG = "PropsAdapter";

    private Context mContext;

    public static class ViewHolder {
        RecycleImageView icon;
        YYTextView number;
    }

    /**
     * Gift type value that adds a "/fragment_num" suffix to the count label.
     */
    public static final int BIG_REWARD_FRAGMENT = 0x02;

    public ArrayList<TurnTableEntryInfo.GiftCfg> getData() {
        return mInfoList;
    }

    public PropsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument just clears the list; in both cases the view is notified.
     */
    public void setData(ArrayList<TurnTableEntryInfo.GiftCfg> infoList) {
        mInfoList.clear();
        if (infoList != null) {
            mInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfoList.size();

    }

    /**
     * Out-of-range positions fall back to the first entry, and an empty list yields null; for
     * example, position 5 in a 3-entry list returns entry 0.
     */
    @Override
    public TurnTableEntryInfo.GiftCfg getItem(int position) {
        if (mInfoList.size() > 0) {
            if (position < mInfoList.size()) {
                return mInfoList.get(position);
            } else {
                return mInfoList.get(0);
            }

        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.turntable_item_layout_v2, parent, false);
            viewHolder.icon = (RecycleImageView) convertView.findViewById(R.id.props_icon);
            viewHolder.number = (YYTextView) convertView.findViewById(R.id.props_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TurnTableEntryInfo.GiftCfg item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // The icon URL is the turntable resource file path with the entry's icon name appended.
        String url = TurnTableConfig.winnerSvgaFile.filePath + item.icon;
        ImageLoader.loadImage(viewHolder.icon, url, 0);
        StringBuilder builder = new StringBuilder();
        // Negative counts show as x0, and the fragment suffix appears only for positive counts of
        // type BIG_REWARD_FRAGMENT. For example, num 3, type 2 and fragment_num 10 give "x3/10",
        // while num -1 gives "x0".
        int number = item.num >= 0 ? item.num : 0;
        builder.append("x").append(number);
        if(item.num > 0) {
            if (item.type == BIG_REWARD_FRAGMENT) {
                builder.append("/").append(item.fragment_num);
            }
        }
        viewHolder.number.setText(builder.toString());
        return convertView;
    }

}
