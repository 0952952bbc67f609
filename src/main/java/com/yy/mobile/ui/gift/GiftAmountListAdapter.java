package com.yy.mobile.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.gift.GiftConfigParser;
import com.yy.mobile.plugin.pluginunionlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Amount picker of the gift panel. Row 0 opens the "other amount" input; the rows after it are the
 * amounts on offer, largest first, so {@link #getAmount(int)} of row 1 is the largest amount. The
 * setters for the selected gift return true when the amount is fixed and cannot be picked.
 */
public class GiftAmountListAdapter extends BaseAdapter {

    /** The amounts on offer for a paid gift, largest first. */
    static final int[] DEFAULT_AMOUNTS = {1314, 520, 188, 66, 30, 10, 1};

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<Integer> mAmounts = new ArrayList<>();
    /**
     * Never below 1: every setter and offerUpTo clamp it to at least 1.
     */
    private int mCurrentAmount = 1;

    public GiftAmountListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        offerUpTo(Integer.MAX_VALUE);
    }

    private void offerUpTo(int max) {
        mAmounts.clear();
        for (int amount : DEFAULT_AMOUNTS) {
            // Keeps the amounts up to max, still largest first: max 100 leaves 66, 30, 10 and 1.
            if (amount <= max) {
                mAmounts.add(amount);
            }
        }
        // A current amount over max drops to max, which need not be on offer: 188 with max 100
        // becomes 100. A max of 0 or less gives 1.
        if (mCurrentAmount > max) {
            mCurrentAmount = Math.max(1, max);
        }
        notifyDataSetChanged();
    }

    /** The gift can only be sent one at a time: the amount is fixed at 1. */
    public void setCantSelectGiftAmount() {
        mCurrentAmount = 1;
        mAmounts.clear();
        mAmounts.add(1);
        notifyDataSetChanged();
    }

    /**
     * A free gift the user holds num of: amounts above num are not offered (a prepaid gift keeps the
     * full list). Returns true when only one can be sent.
     */
    public boolean setCurrentFreeGiftAmount(int num, int grade, int type,
            GiftConfigParser.FreeGiftConfigItem.Business business, boolean isPrepaid) {
        // A count of one, zero or below fixes the amount at 1.
        if (num <= 1) {
            setCantSelectGiftAmount();
            return true;
        }
        // A prepaid gift offers every amount, whatever num is.
        offerUpTo(isPrepaid ? Integer.MAX_VALUE : num);
        return false;
    }

    /** A paid gift: a big (full-screen effect) gift is sent one at a time, returning true. */
    public boolean setCurrentPaidGiftAmount(int grade, int type, boolean isBig) {
        if (isBig) {
            setCantSelectGiftAmount();
            return true;
        }
        offerUpTo(Integer.MAX_VALUE);
        return false;
    }

    public int getCurrentAmount() {
        return mCurrentAmount;
    }

    /** Values below 1 are kept as 1. */
    public void setCurrentAmount(int amount) {
        mCurrentAmount = Math.max(1, amount);
        notifyDataSetChanged();
    }

    /** The amount of a row; null for row 0 (the input row) and rows out of range. */
    public Integer getAmount(int position) {
        // Row 0 is the input row, so rows shift by one: row 1 is 1314 with the full list.
        int index = position - 1;
        if (index >= 0 && index < mAmounts.size()) {
            return mAmounts.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        // One row more than the amounts, for the input row, so the count is never below 1.
        return mAmounts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getAmount(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        if (cellView == null) {
            cellView = mInflater.inflate(R.layout.ar_gift_amount_list_item, parent, false);
        }
        TextView amountText = (TextView) cellView.findViewById(R.id.tv_amount);
        TextView descriptionText = (TextView) cellView.findViewById(R.id.tv_description);
        ImageView lockIcon = (ImageView) cellView.findViewById(R.id.iv_lock);
        // Every view is reset on each call, since a recycled cell comes back with old content; the
        // lock is never shown here.
        lockIcon.setVisibility(View.GONE);
        Integer amount = getAmount(position);
        if (amount == null) {
            amountText.setText("");
            descriptionText.setText(mContext.getString(R.string.gift_amount_other));
        } else {
            amountText.setText(String.valueOf(amount));
            // amount unboxes, so this compares values, not Integer identity.
            descriptionText.setText(amount == mCurrentAmount ? "✓" : "");
        }
        return cellView;
    }
}
