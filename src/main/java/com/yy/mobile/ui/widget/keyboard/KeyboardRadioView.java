package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard panel that lists preset words, one a row; tapping a row picks it.
 */
public class KeyboardRadioView extends LinearLayout {

    /**
     * Told which word was picked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    private final List<String> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means nothing is picked. It is reset whenever the list is replaced.
     */
    private int selectedPosition = -1;

    public KeyboardRadioView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows these words (replacing the ones shown before).
     */
    public void setSelectList(List<String> list) {
        // A null list shows no rows. The entries are copied, so later changes to the caller's list
        // do not affect the rows.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedPosition = -1;
        // Old rows go, and with them their selected state.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addView(createRow(i, items.get(i)));
        }
    }

    /**
     * @return the position picked last, or -1
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    private View createRow(final int position, final String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select first, so getSelectedPosition already returns the new pick inside the
                // callback.
                select(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, text);
                }
            }
        });
        return row;
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one row is marked selected, or none if the position is out of range.
            getChildAt(i).setSelected(i == position);
        }
    }
}
