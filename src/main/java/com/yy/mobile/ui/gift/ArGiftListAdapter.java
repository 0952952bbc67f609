/*
 * List adapter for AR gift amount choices: an intro row followed by amounts 100, 10 and 1, each
 * tied to an unlock level. setLockLevel builds the rows on first use and afterwards locks every
 * row whose level is above the given level. setArGiftInfo stores per-gift limits and relocks the
 * rows. getView draws the intro, locked and unlocked rows differently. The selected amount is kept
 * separately and read back clamped to at least 1.
 */
package com.yy.mobile.ui.gift;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArGiftListAdapter extends BaseAdapter {

    private static final String TAG = "ArGiftListAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Per-gift unlock level and daily limit, keyed by gift id and filled only through
     * setArGiftInfo.
     */
    private Map<Integer,ArGiftInfo>map=new HashMap<>();
    /**
     * Display rows; the position in this list is the adapter position used by getItem, getAmount
     * and getLockState.
     */
    private List<ArAmountInfo> amountInfoList=new ArrayList<>();
    private int mCurrentAmount;
    public ArGiftListAdapter(Context context) {
        mContext=context;
        mInflater= LayoutInflater.from(context);
        // The list is empty here, so this call builds the four default rows rather than
        // recomputing locks.
        setLockLevel(1);
    }

    @Override
    public int getCount() {
        return amountInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < amountInfoList.size()) {
            return amountInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View cellView, ViewGroup viewGroup) {
        ArGiftViewHolder viewHolder;
        // Only a fresh view gets a holder; recycled views reuse the holder stored in their tag.
        if (cellView==null) {
            cellView=mInflater.inflate(R.layout.ar_gift_amount_list_item,viewGroup,false);
            viewHolder=new ArGiftViewHolder();
            viewHolder.amountText=(TextView) cellView.findViewById(R.id.tv_amount);
            viewHolder.lockIcon=(ImageView) cellView.findViewById(R.id.iv_lock);
            viewHolder.descriptionText=(TextView) cellView.findViewById(R.id.tv_description);
            cellView.setTag(viewHolder);
        }else{
            viewHolder=(ArGiftViewHolder) cellView.getTag();
        }
        Object object=getItem(i);
        if (object!=null) {
            ArAmountInfo data=(ArAmountInfo)object;
            viewHolder.descriptionText.setText(data.description);
            // Amount -1 marks the intro row: amount and lock are hidden, and the description is
            // gray, centred and in the long-text size.
            if (data.amount==-1) {
                viewHolder.amountText.setVisibility(View.GONE);
                viewHolder.lockIcon.setVisibility(View.GONE);
                viewHolder.amountText.setText("");
                viewHolder.descriptionText.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                viewHolder.descriptionText.setGravity(Gravity.CENTER);
                viewHolder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen
                        .long_text_tips_fnt));
            }else{
                if (data.locked) {
                    // INVISIBLE keeps the amount's space, so locked and unlocked rows keep the
                    // same width while the lock icon shows.
                    viewHolder.amountText.setVisibility(View.INVISIBLE);
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                    viewHolder.amountText.setTextColor(mContext.getResources().getColor(R.color.common_color_24));
                    cellView.setBackgroundResource(R.color.color_bg_lock_gray);
                }else{
                    viewHolder.amountText.setVisibility(View.VISIBLE);
                    viewHolder.lockIcon.setVisibility(View.GONE);
                    viewHolder.amountText.setText(String.valueOf(data.amount));
                    viewHolder.amountText.setTextColor(mContext.getResources().getColor(R.color.common_color_15));
                    cellView.setBackgroundResource(R.color.common_color_11);
                }
                viewHolder.descriptionText.setGravity(Gravity.LEFT);
                viewHolder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen
                        .short_text_navigation_fnt));
            }
        }
        return cellView;
    }

    public void setArGiftInfo(int giftId,int unlockLevel,int dailyLimit) {
        // Creates the entry on first sight of giftId and updates it in place otherwise. Either
        // way, the row locks are then recomputed from unlockLevel.
        ArGiftInfo arGiftInfo=map.get(giftId);
        if (arGiftInfo==null) {
            arGiftInfo = new ArGiftInfo(unlockLevel, dailyLimit);
            map.put(giftId,arGiftInfo);
        }else{
            arGiftInfo.setLockLevel(unlockLevel);
            arGiftInfo.setLevelGiftSetNum(dailyLimit);
        }
        setLockLevel(unlockLevel);
    }

    public ArGiftInfo getArGiftInfo(int giftId) {
        return map.get(giftId);
    }

    public int getCurrentAmount() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "getCurrentAmount mCurrentAmount=%d", mCurrentAmount);
        }
        // Zero or negative values are clamped and stored as 1; for example, an unset amount of 0
        // is returned as 1 and stays 1.
        if (mCurrentAmount <= 1) {
            mCurrentAmount=1;
        }
        return mCurrentAmount;
    }

    public void setCurrentAmount(int amount) {
        mCurrentAmount=amount;
        // Requests a redraw of the list after the value changes.
        notifyDataSetChanged();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "setCurrentAmount mCurrentAmount=%d", mCurrentAmount);
        }
    }

    public int getAmount(int position){
        // Out-of-range positions give 0, and the intro row gives -1.
        ArAmountInfo arAmountInfo=(ArAmountInfo) getItem(position);
        if (arAmountInfo!=null) {
            return arAmountInfo.amount;
        }
        return 0;
    }


    public int getAmountFromLevel(int level) {
        // Returns the first row with that level, or 0 when none matches. For example, level 2
        // gives 10, level 3 gives 100, and level 5 gives 0.
        int amount=0;
        if (amountInfoList != null) {
            for (int i = 0; i < amountInfoList.size(); i++) {
                ArAmountInfo arAmountInfo = amountInfoList.get(i);
                if (arAmountInfo.level == level) {
                    amount = arAmountInfo.amount;
                    break;
                }
            }
        }
        return amount;
    }


    public boolean getLockState(int position) {
        ArAmountInfo arAmountInfo=(ArAmountInfo) getItem(position);
        if (arAmountInfo!=null) {
            return arAmountInfo.locked;
        }
        return false;
    }

    public void setLockLevel(int toLevel) {
        // On the first call the rows get fixed lock flags and toLevel is ignored: the intro and
        // amount 1 are unlocked, while 10 and 100 are locked.
        if (StringUtils.isEmpty(amountInfoList)) {
            amountInfoList=new ArrayList<>();
            amountInfoList.add(new ArAmountInfo(-1,false,mContext.getString(R.string.str_ar_gift_level_introduce),4));
            amountInfoList.add(new ArAmountInfo(100,true,mContext.getString(R.string.str_ar_gift_three_level),3));
            amountInfoList.add(new ArAmountInfo(10,true,mContext.getString(R.string.str_ar_gift_two_level),2));
            amountInfoList.add(new ArAmountInfo(1,false,mContext.getString(R.string.str_ar_gift_one_level),1));
        }else{
            for (int i = 0; i < amountInfoList.size(); i++) {
                ArAmountInfo arAmountInfo=amountInfoList.get(i);
                // A row is locked when its level exceeds toLevel. For example, toLevel 2 unlocks 1
                // and 10 and locks 100; the intro row (level 4) is flagged locked too, although
                // getView ignores that flag for it.
                arAmountInfo.locked= arAmountInfo.level > toLevel;
            }
        }
        notifyDataSetChanged();
    }

    private static final class ArGiftViewHolder {
        TextView amountText;
        ImageView lockIcon;
        TextView descriptionText;
    }

    /**
     * One row of the list. The intro row uses amount -1 and level 4.
     */
    private static class ArAmountInfo {
        int amount;//礼物数量
        boolean locked;//当前数量是否被锁定
        String description;//数量的文字描述
        int level;//解锁等级


        ArAmountInfo(int amount, boolean locked, String description, int level) {
            this.amount = amount;
            this.locked = locked;
            this.description = description;
            this.level = level;
        }

        @Override
        public String toString() {
            // Only amount and description are printed; locked and level are left out.
            return "ArAmountInfo{" +
                    "amount=" + amount +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
