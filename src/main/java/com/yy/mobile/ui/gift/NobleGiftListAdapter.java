package com.yy.mobile.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * Amount picker of noble gifts. Row 0 leads to buying a noble title; the rows after it are the
 * amounts a noble may send, smallest first.
 */
public class NobleGiftListAdapter extends BaseAdapter {

    /** The amounts on offer for a noble gift, smallest first. */
    static final int[] AMOUNTS = {1, 10, 66, 188};

    private final Context mContext;
    private final LayoutInflater mInflater;
    private int mCurrentAmount = 1;

    public NobleGiftListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCurrentAmount() {
        return mCurrentAmount;
    }

    /** Values below 1 are kept as 1. */
    public void setCurrentAmount(int amount) {
        mCurrentAmount = Math.max(1, amount);
        // Redraws so the tick moves to the new amount. A value not in AMOUNTS (e.g. 5) ticks no
        // row.
        notifyDataSetChanged();
    }

    /** The amount of a row; null for row 0 (buy a noble title) and rows out of range. */
    public Integer getAmount(int position) {
        // Row 0 is the buy row, so amounts are shifted by one. Example: position 2 gives
        // AMOUNTS[1] = 10.
        int index = position - 1;
        if (index >= 0 && index < AMOUNTS.length) {
            return AMOUNTS[index];
        }
        return null;
    }

    @Override
    public int getCount() {
        // One more row than amounts, for buying a noble title.
        return AMOUNTS.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return getAmount(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows never change, so the position serves as a stable id.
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
        // Cells are reused, so the lock and both texts are reset on every bind. Otherwise a cell
        // would keep the previous row's state.
        lockIcon.setVisibility(View.GONE);
        Integer amount = getAmount(position);
        if (amount == null) {
            amountText.setText("");
            descriptionText.setText(mContext.getString(R.string.gift_noble_buy));
        } else {
            amountText.setText(String.valueOf(amount));
            // amount is unboxed here, so this compares values, not Integer identity.
            descriptionText.setText(amount == mCurrentAmount ? "✓" : "");
        }
        return cellView;
    }
}
