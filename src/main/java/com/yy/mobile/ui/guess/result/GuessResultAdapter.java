/*
 * Binds guess results to rows of a RecyclerView. Each row shows a 1-based numbered question, the
 * winning answer, the grouped signed amount and a unit icon fixed when the adapter is built.
 * setData replaces the whole list and redraws every row.
 */
package com.yy.mobile.ui.guess.result;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuessResultAdapter extends RecyclerView.Adapter<GuessResultAdapter.ViewHolder>{

    private int mUnitIconResId;
    private List<GuessResult> mData = new ArrayList<>();

    /**
     * Groups digits in threes, so 1234567 formats as "1,234,567" with the locale's separator.
     */
    private DecimalFormat mNumberFormatter = new DecimalFormat("#,###,###");

    public GuessResultAdapter(int unitIconResId) {
        if (unitIconResId > 0) mUnitIconResId = unitIconResId;
        // Zero or negative ids fall back to the diamond drawable; the popup passes -1 when no icon
        // is given.
        this.mUnitIconResId = unitIconResId > 0 ? unitIconResId : R.drawable.ic_game_quiz_diamond;
    }

    public void setData(List<GuessResult> data) {
        mData.clear();
        // The list is copied into the adapter's own list, so data must not be null; the popup
        // substitutes an empty list for null.
        mData.addAll(data);

        notifyDataSetChanged();
    }

    public GuessResult getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_quiz_result, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GuessResult result = getItem(position);

        // Position 0 shows as "1.question", so numbering starts at one.
        holder.questionView.setText((position + 1) + "." + result.question);
        holder.answerView.setText(result.winAnswer);

        // "-"符号会自动显示
        String prefix = (result.diamondCount > 0) ? "+" : "";
        // Only positive amounts get "+"; zero has no sign and negatives keep the formatter's
        // minus, e.g. 1500 shows "+1,500" and -20 shows "-20".
        holder.diamondView.setText(prefix + mNumberFormatter.format(result.diamondCount));

        // With exactly one row the divider is hidden; otherwise every row, the last included,
        // shows it.
        holder.dividerView.setVisibility(mData.size() == 1? View.INVISIBLE: View.VISIBLE);

        // 显示icon
        holder.iconView.setImageResource(mUnitIconResId);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's child views once at inflation so binding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        TextView answerView;
        TextView diamondView;
        View dividerView;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.tv_question);
            answerView = (TextView) itemView.findViewById(R.id.tv_answer);
            diamondView = (TextView) itemView.findViewById(R.id.tv_diamond);
            dividerView = itemView.findViewById(R.id.item_divider);
            iconView = (ImageView) itemView.findViewById(R.id.iv_uniticon);
        }
    }
}
