/*
 * Supplies rows to a list view: up to six text phrases, followed by two icon rows. setListData
 * rebuilds the backing list and notifies observers. getItemViewType and getView read each row's
 * type to decide whether it shows text or one of two icons. getItemText maps a row to its phrase,
 * or to a fixed code string for icon rows. The holder kept in each row's tag lets recycled rows
 * skip the view lookups.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语list adapter
 */
public class HotWordsListAdapter extends BaseAdapter  {

    /**
     * item的类型,分为两种,文本跟图片
     */
    public static final int HOT_WORDS_TYPE_TEXT = 0;
    /**
     * Type of the icon row that is appended last and drawn with item_kou1_normal.
     */
    private static final int HOT_WORDS_TYPE_1 = 1;
    /**
     * Type of the icon row that is appended just before type 1 and drawn with item_kou2_normal.
     */
    private static final int HOT_WORDS_TYPE_2 = 2;

    /**
     * icon type
     */
    private static final String HOT_WORDS_1 ="1";
    private static final String HOT_WORDS_2 ="2";
    /**
     * Returned by getItemText for a type outside the three known ones.
     */
    private static final String HOT_WORDS_NULL ="0";

    private LayoutInflater mInflater;
    private List<HotWordsItem> mHotWordsList = new ArrayList<>();

    private Context mContext;

    private static final int TYPE_COUNT = 3;

    public HotWordsListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param hotwords 常用语列表
     */
    public void setListData(List<String> hotwords) {
        // The list is cleared first, so each call replaces all rows.
        mHotWordsList.clear();
        if (!StringUtils.isEmpty(hotwords)) {
            // Caps text rows at six: 10 phrases give six text rows, and 3 give three.
            int size = hotwords.size() > 6 ? 6 : hotwords.size();
            for (int i = 0; i < size; i++) {
                HotWordsItem hotWordsItem = new HotWordsItem();
                hotWordsItem.text = hotwords.get(i);
                hotWordsItem.itemType = HOT_WORDS_TYPE_TEXT;
                mHotWordsList.add(hotWordsItem);
            }
        }
        // Both icon rows are appended even when hotwords is empty, type 2 before type 1. The count
        // is therefore between 2 and 8.
        HotWordsItem hotWordsItem2 = new HotWordsItem();
        hotWordsItem2.itemType = HOT_WORDS_TYPE_2;
        mHotWordsList.add(hotWordsItem2);
        HotWordsItem hotWordsItem1 = new HotWordsItem();
        hotWordsItem1.itemType = HOT_WORDS_TYPE_1;
        mHotWordsList.add(hotWordsItem1);
        notifyDataSetChanged();
    }

    /**
     * @param position item的位置下标
     * @return 根据下标获得item的文本
     */
    public String getItemText(int position) {
        HotWordsItem item = getItem(position);
        // Text rows return their phrase; icon rows return "1" or "2", matching their type.
        if (item.itemType == HOT_WORDS_TYPE_TEXT) {
            return item.text;
        } else if (item.itemType == HOT_WORDS_TYPE_1) {
            return HOT_WORDS_1;
        } else if (item.itemType == HOT_WORDS_TYPE_2) {
            return HOT_WORDS_2;
        }
        return HOT_WORDS_NULL;
    }

    @Override
    public int getCount() {
        return mHotWordsList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0, 1 or 2, which getView uses to choose how to fill the row.
        HotWordsItem wordsItem = getItem(position);
        return wordsItem.itemType;
    }

    @Override
    public HotWordsItem getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < mHotWordsList.size()) {
            return mHotWordsList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder;
        // Rows are inflated without attaching to parent, because the list view attaches the
        // returned view itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hot_words_list_item, parent, false);
            itemHolder = new ItemViewHolder();
            itemHolder.description = (TextView) convertView.findViewById(R.id.tv_hotwords_description);
            itemHolder.icon = (ImageView) convertView.findViewById(R.id.iv_hotwords_description);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }
        if (getItemViewType(position) == HOT_WORDS_TYPE_TEXT) {
            final HotWordsItem item = getItem(position);
            if (!TextUtils.isEmpty(item.text)) {
                itemHolder.description.setText(item.text);
                itemHolder.description.setVisibility(View.VISIBLE);
                itemHolder.icon.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == HOT_WORDS_TYPE_1) {
            // Each icon branch hides the text view, so a recycled text row shows only the icon.
            itemHolder.icon.setBackgroundResource(R.drawable.item_kou1_normal);
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.description.setVisibility(View.GONE);
        } else if (getItemViewType(position) == HOT_WORDS_TYPE_2) {
            itemHolder.icon.setBackgroundResource(R.drawable.item_kou2_normal);
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.description.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Defaults to a text row; icon rows leave text null.
     */
    private static class HotWordsItem {
        int itemType = HOT_WORDS_TYPE_TEXT;
        String text;
    }

    /**
     * Caches the two child views so getView can find them through the row's tag.
     */
    private static final class ItemViewHolder {
        TextView description;
        ImageView icon;
    }
}
