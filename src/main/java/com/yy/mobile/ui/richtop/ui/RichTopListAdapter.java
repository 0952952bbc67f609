package com.yy.mobile.ui.richtop.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.live.module.noble.NobleIcons;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.richtop.core.GiftRecordInfo;
import com.yy.mobile.ui.richtop.core.RichTopItem;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a contribution (rich-top) ranking: first the ranked contributors
 * ({@link RichTopItem}, numbered from 1, with their noble icon when the noble info has them), then
 * the gifts of the channel's gift list ({@link GiftRecordInfo}). {@link #getItem(int)} hands back
 * the row's item, so a click on a contributor row can open that user's card.
 */
public class RichTopListAdapter extends BaseAdapter {

    /**
     * Both types inflate the same layout, so they differ only in how recycled rows are pooled.
     * getViewTypeCount must stay 2 to cover these two values.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_GIFT = 1;

    private final Context context;
    private final boolean isLandscape;
    private List<RichTopItem> topInfoList = new ArrayList<>();
    private List giftInfoList = new ArrayList();
    private List<Map<String, String>> nobleInfo = new ArrayList<>();

    /**
     * @param topInfoList the ranking (null for none)
     * @param giftInfoList the gift list (null for none)
     * @param isLandscape true for the landscape screen, whose rows have light text
     */
    public RichTopListAdapter(Context context, List<RichTopItem> topInfoList, List giftInfoList,
            boolean isLandscape) {
        this.context = context;
        this.isLandscape = isLandscape;
        setLists(topInfoList, giftInfoList);
    }

    private void setLists(List<RichTopItem> top, List gifts) {
        // Both lists are copied, so a later change to the caller's list shows only after another
        // set call. Null becomes an empty list, so getCount and getItem never meet null.
        this.topInfoList = top == null ? new ArrayList<RichTopItem>() : new ArrayList<>(top);
        this.giftInfoList = gifts == null ? new ArrayList() : new ArrayList(gifts);
    }

    /** The noble info of the contributors (maps with "uid" and "type"), read live. */
    public void setNobleInfo(List<Map<String, String>> nobleInfo) {
        // Unlike the other lists, this one is kept as given, not copied. nobleTypeOf reads the
        // caller's list at each bind.
        this.nobleInfo = nobleInfo == null ? new ArrayList<Map<String, String>>() : nobleInfo;
        notifyDataSetChanged();
    }

    /** Replaces the ranking (null clears it). */
    public void setTopInfoList(List<RichTopItem> list) {
        // setLists copies the kept gift list again along with the new ranking.
        setLists(list, giftInfoList);
        notifyDataSetChanged();
    }

    /** Replaces the gift list (null clears it). */
    public void setGiftInfoList(List list) {
        setLists(topInfoList, list);
        notifyDataSetChanged();
    }

    /** The ranking shown; never null. */
    public List<RichTopItem> getTopInfoList() {
        return topInfoList;
    }

    /** The gift list shown; never null. */
    public List getGiftInfoList() {
        return giftInfoList;
    }

    @Override
    public int getCount() {
        return topInfoList.size() + giftInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null; getView then shows a blank row.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        // Contributors come first, then gifts. Example: 3 contributors and 2 gifts give position 4
        // → gift index 4 − 3 = 1.
        return position < topInfoList.size() ? topInfoList.get(position)
                : giftInfoList.get(position - topInfoList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < topInfoList.size() ? TYPE_TOP : TYPE_GIFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_richtop_list, parent, false);
        }
        TextView rank = row.findViewById(R.id.tv_richtop_rank);
        CircleImageView portrait = row.findViewById(R.id.iv_richtop_portrait);
        ImageView noble = row.findViewById(R.id.iv_richtop_noble);
        TextView nick = row.findViewById(R.id.tv_richtop_nick);
        TextView amount = row.findViewById(R.id.tv_richtop_contribution);
        // Colour and noble icon are set on every bind because rows are recycled. The icon
        // reappears only for a contributor whose noble type is above 0.
        int textColor = isLandscape ? Color.WHITE : Color.BLACK;
        nick.setTextColor(textColor);
        noble.setVisibility(View.GONE);

        Object item = getItem(position);
        if (item instanceof RichTopItem) {
            RichTopItem top = (RichTopItem) item;
            // Ranks are shown from 1: position 0 shows "1".
            rank.setText(String.valueOf(position + 1));
            nick.setText(top.nickName == null ? "" : top.nickName);
            amount.setText(top.contribution == null ? "" : top.contribution);
            if (TextUtils.isEmpty(top.avatarUrl)) {
                portrait.setImageResource(R.drawable.default_portrait);
            } else {
                ImageLoader.loadImage(top.avatarUrl, portrait, null, R.drawable.default_portrait);
            }
            int nobleType = nobleTypeOf(top.uid);
            if (nobleType > 0) {
                noble.setImageResource(NobleIcons.getNobleIcon25(nobleType));
                noble.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof GiftRecordInfo) {
            GiftRecordInfo gift = (GiftRecordInfo) item;
            rank.setText("");
            // A gift row always gets the default portrait, so a recycled contributor row does not
            // keep that contributor's picture.
            portrait.setImageResource(R.drawable.default_portrait);
            nick.setText(gift.nickname == null ? "" : gift.nickname);
            amount.setText("x" + gift.giftCount);
        } else {
            rank.setText("");
            // Any other item shows its toString() as the nick.
            nick.setText(item == null ? "" : String.valueOf(item));
            amount.setText("");
        }
        return row;
    }

    private int nobleTypeOf(long uid) {
        for (Map<String, String> info : nobleInfo) {
            // The uid is compared as a decimal string with each map's "uid" entry, and the first
            // match wins. Null maps are skipped.
            if (info != null && String.valueOf(uid).equals(info.get("uid"))) {
                return StringUtils.safeParseInt(info.get("type"));
            }
        }
        return 0;
    }
}
