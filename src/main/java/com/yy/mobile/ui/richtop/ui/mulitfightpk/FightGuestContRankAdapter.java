/*
 * Binds a multi-person PK guest contribution rank into a RecyclerView. setDatas copies the
 * caller's rows into datas, getItemCount caps how many of them show, and onBindViewHolder reads
 * only that leading part of datas by position. Each row's number is its position plus one, so the
 * rank follows the list order as given.
 */
package com.yy.mobile.ui.richtop.ui.mulitfightpk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.multifightpk.ContRankEvent;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a multi-person PK guest contribution rank: rank number (when shown), portrait, nick
 * and contribution of each guest, at most {@code maxCount} rows (all of them for 0 or less).
 */
public class FightGuestContRankAdapter extends RecyclerView.Adapter<FightGuestContRankAdapter.Holder> {

    private final Context context;
    private final boolean showRank;
    private final int maxCount;
    private final List<ContRankEvent.ContRank> datas = new ArrayList<>();

    public FightGuestContRankAdapter(Context context, boolean showRank, int maxCount) {
        this.context = context;
        this.showRank = showRank;
        this.maxCount = maxCount;
    }

    /** Replaces the rows (the caller then calls {@code notifyDataSetChanged()}). */
    public void setDatas(List<ContRankEvent.ContRank> list) {
        // Clearing first and copying into the adapter's own list means a null list leaves no rows,
        // and later changes to the caller's list do not reach the adapter.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        // With maxCount 3 and five rows the count is min(3, 5) = 3, so positions 0..2 bind; with
        // maxCount 0 all five bind.
        return maxCount > 0 ? Math.min(maxCount, datas.size()) : datas.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_fight_guest_cont_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ContRankEvent.ContRank item = datas.get(position);
        holder.rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
        holder.rank.setText(String.valueOf(position + 1));
        holder.nick.setText(item.nick == null ? "" : item.nick);
        holder.value.setText(String.valueOf(item.contribution));
        // A null or empty avatar sets the default portrait, so a recycled holder never keeps the
        // previous row's picture.
        if (TextUtils.isEmpty(item.avatar)) {
            holder.portrait.setImageResource(R.drawable.default_portrait);
        } else {
            ImageLoader.loadImage(item.avatar, holder.portrait, null, R.drawable.default_portrait);
        }
    }

    /** The views of one row. */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView rank;
        final CircleImageView portrait;
        final TextView nick;
        final TextView value;

        /**
         * The four views are looked up once per holder, so binding does not search the row's views
         * again.
         */
        Holder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_cont_rank);
            portrait = itemView.findViewById(R.id.iv_cont_rank_portrait);
            nick = itemView.findViewById(R.id.tv_cont_rank_nick);
            value = itemView.findViewById(R.id.tv_cont_rank_value);
        }
    }
}
