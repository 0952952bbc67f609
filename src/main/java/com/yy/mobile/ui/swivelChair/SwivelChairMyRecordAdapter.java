/*
 * Turns record maps into list rows. setData replaces or appends records, and setHead caches avatar
 * URLs by user id. getView draws a record row for most maps, or an end-of-list row for a map that
 * carries isLastPage set to 1. Record fields are read by the string keys time, betNum, resNum,
 * multiple, url and anchorUid, and missing text values fall back to empty strings.
 */
package com.yy.mobile.ui.swivelChair;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwivelChairMyRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Holds the caller's map objects; getView may write a url entry back into them.
     */
    private ArrayList<Map<String, String>> records = new ArrayList<>();
    /**
     * Maps user id to icon URL. It is filled by setHead and kept across setData calls.
     */
    private LongSparseArray<String> headsUrl = new LongSparseArray();

    public SwivelChairMyRecordAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * With clean true the list is cleared first. Null or empty data adds nothing but still
     * notifies the list.
     */
    public void setData(ArrayList<Map<String, String>> data, boolean clean) {
        if (clean) {
            records.clear();
        }

        if (data != null && data.size() > 0) {
            records.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setHead(List<UserInfo> userInfos) {
        // Heads that arrive while no records are held are dropped without being cached.
        if (userInfos == null || userInfos.isEmpty() || records.isEmpty()) {
            return;
        }
        int size = userInfos.size();
        for (int i = 0; i < size; i++) {
            UserInfo info = userInfos.get(i);
            if (info == null) {
                continue;
            }
            headsUrl.put(info.userId, info.iconUrl);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end return null, which getItemViewType treats as an end row.
        if (i < records.size()) {
            return records.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the end-of-list row and type 1 is a record row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, String> item = (Map<String, String>) getItem(position);
        // A map is a record row unless it has isLastPage equal to "1"; for example, a map with
        // isLastPage "0" is still drawn as a record.
        if (item != null && (!item.containsKey("isLastPage") || !"1".equals(item.get("isLastPage")))) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The end row is inflated anew on each call and ignores convertView.
        if (getItemViewType(position) == 0) {
            convertView = inflater.inflate(R.layout.item_transparent_no_data, null);
        } else {
            ViewHolder holder = null;
            // The holder caches the five child views, so findViewById runs only when a row is
            // inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.swivelchair_myrecord_itme_layout, null);
                holder.headView = (CircleImageView) convertView.findViewById(R.id.record_head);
                holder.timeView = (TextView) convertView.findViewById(R.id.record_time);
                holder.bettingView = (TextView) convertView.findViewById(R.id.record_betting);
                holder.rewardView = (TextView) convertView.findViewById(R.id.record_reward);
                holder.multipleView = (TextView) convertView.findViewById(R.id.record_multiple);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> item = (Map<String, String>) getItem(position);
            if (item != null) {
                if (holder.headView != null) {
                    String iconUrl = "";
                    // A stored url wins. Otherwise the anchorUid is parsed and looked up in
                    // headsUrl, and a found URL is written back into the map so later binds skip
                    // the lookup. With neither, an empty URL is passed to ImageLoader along with
                    // default_portrait.
                    if (item.containsKey("url")) {
                        iconUrl = item.get("url");
                    } else if (item.containsKey("anchorUid") && headsUrl.indexOfKey(StringUtils.safeParseLong(
                            item.get("anchorUid"))) >= 0) {
                        iconUrl = headsUrl.get(StringUtils.safeParseLong(item.get("anchorUid")));
                        item.put("url", iconUrl);
                    }
                    ImageLoader.loadImage(iconUrl, holder.headView, ImageOptions.defaultOptions(),
                            R.drawable.default_portrait);
                }

                if (holder.timeView != null) {
                    holder.timeView.setText(
                            (item.containsKey("time") && null != item.get("time")) ? item.get("time") : "");
                }

                if (holder.bettingView != null) {
                    holder.bettingView.setText(
                            (item.containsKey("betNum") && null != item.get("betNum")) ? item.get("betNum") : "");
                }

                if (holder.rewardView != null) {
                    holder.rewardView.setText(
                            (item.containsKey("resNum") && null != item.get("resNum")) ? item.get("resNum") : "");
                }

                if (holder.multipleView != null) {
                    // The multiple value is always followed by the suffix 倍.
                    holder.multipleView.setText((item.containsKey("multiple") ? item.get("multiple") : "") + "倍");
                }
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public CircleImageView headView;
        public TextView timeView;
        public TextView bettingView;
        public TextView rewardView;
        public TextView multipleView;
    }
}
