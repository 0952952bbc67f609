/*
 * Adapter that shows each SwivelChairInfo in a list as a betting button. Each button gets a
 * background image chosen from the click state and the item's flag, then the item's count drawn
 * digit by digit with images, then a diamond mark. Taps go to a weakly held listener, which
 * receives the tapped position only while canClick is true. The list is held by reference, so a
 * caller who replaces or changes it must refresh the adapter itself, and onDisponse empties it in
 * place.
 */
package com.yy.mobile.ui.swivelChair;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * des: 投注面板按钮
 */
public class SCBettingDataButtonAdapter extends RecyclerView.Adapter<BettingDataHolder> {
    private LinkedList<SwivelChairInfo> bettingButtonItems;
    private Context context;
    private WeakReference<OnBettingItemClickListener> mOnItemClickListenerRef;
    private LayoutInflater mLayoutInflater;
    /**
     * When false, buttons are drawn gray on the next bind, and taps are ignored at once because
     * the click handler reads this field when it fires.
     */
    private boolean canClick = true;
    private boolean preCanClick = canClick;
    /**
     * Indexed by a decimal digit, 0 to 9, to map each digit of a count to its image.
     */
    private int[] mBtnNumber = {R.drawable.sc_bet_item_0, R.drawable.sc_bet_item_1, R.drawable.sc_bet_item_2,
            R.drawable.sc_bet_item_3, R.drawable.sc_bet_item_4, R.drawable.sc_bet_item_5,
            R.drawable.sc_bet_item_6, R.drawable.sc_bet_item_7, R.drawable.sc_bet_item_8,
            R.drawable.sc_bet_item_9};

    public SCBettingDataButtonAdapter(Context context, LinkedList<SwivelChairInfo> bettingButtonItems) {
        this.bettingButtonItems = bettingButtonItems;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public BettingDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_betting_data, parent, false);
        return new BettingDataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BettingDataHolder holder, final int position) {
        if (bettingButtonItems == null) {
            return;
        }
        // The gray state takes precedence over the item's flag; the flag picks the selected or
        // normal background only while clicks are allowed.
        if (canClick == false) {
            preCanClick = canClick;
            ImageLoader.loadImage(R.drawable.swivelchair_betting_gray, holder.btnBg, ImageOptions.defaultOptions());
        } else {
            if (bettingButtonItems.get(position).flag) {
                ImageLoader.loadImage(R.drawable.swivelchair_betting_sel, holder.btnBg, ImageOptions.defaultOptions());
            } else {
                ImageLoader.loadImage(R.drawable.swivelchair_betting_nor, holder.btnBg, ImageOptions.defaultOptions());
            }
        }

        if (holder.dataLl != null) {
            boolean million = false;
            int count = bettingButtonItems.get(position).count;
            // 万以上的数目以"万"为单位显示
            if (count >= 10000) {
                million = true;
                // Integer division drops the remainder: 25800 becomes 2 and is drawn as the digit
                // 2, then the unit image, then the diamond; 9999 is left as is and drawn as four
                // digits.
                count = count / 10000;
            }
            String str = String.valueOf(count);
            char[] chars = str.toCharArray();
            // Removing all children also removes the holder's unit and diamond images, so the
            // checks below find them missing and append them again after the new digits, which
            // keeps the order digits, unit, diamond.
            holder.dataLl.removeAllViews();
            for (int i = 0; i < chars.length; i++) {
                RecycleImageView riv = new RecycleImageView(context);
                // Each char must be a digit from 0 to 9; a negative count would pass a minus sign
                // to Integer.parseInt, which throws NumberFormatException.
                ImageLoader.loadImage(mBtnNumber[Integer.parseInt("" + chars[i] + "")], riv, ImageOptions.defaultOptions());
                holder.dataLl.addView(riv);
            }

            if (million) {
                if (holder.dataLl.indexOfChild(holder.betMilionRiv) == -1) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    holder.dataLl.addView(holder.betMilionRiv, params1);
                }
            }
            if (holder.dataLl.indexOfChild(holder.diamondRiv) == -1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                holder.dataLl.addView(holder.diamondRiv, params);
            }
        }

        // The listener is read when the row binds; if it has already been collected, no click
        // handler is set on this bind.
        final OnBettingItemClickListener listener = mOnItemClickListenerRef != null ? mOnItemClickListenerRef.get() : null;
        if (listener != null) {
            holder.btnBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        // Uses the holder's current layout position rather than the captured
                        // position, which can be stale after the list changes.
                        int position = holder.getLayoutPosition();
                        listener.onItemClick(position);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (bettingButtonItems == null) {
            return 0;
        } else {
            return bettingButtonItems.size();
        }
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setBettingButtonItems(LinkedList<SwivelChairInfo> bettingButtonItems) {
        this.bettingButtonItems = bettingButtonItems;
    }

    public interface OnBettingItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only the first listener is stored. Later calls are ignored while any reference object
     * exists, even one that onDisponse has cleared.
     */
    public void setmOnItemClickListener(final OnBettingItemClickListener listener) {
        if (mOnItemClickListenerRef == null)
            this.mOnItemClickListenerRef = new WeakReference<OnBettingItemClickListener>(listener);
    }

    public void onDisponse() {
        if (mOnItemClickListenerRef != null) {
            mOnItemClickListenerRef.clear();
        }
        if (bettingButtonItems != null && bettingButtonItems.size() > 0) {
            // This also empties the caller's list, since the adapter holds the same object.
            bettingButtonItems.clear();
        }
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
