/*
 * Base list adapter for vote options. Each row is a string-keyed map. The layout id, inflater,
 * animation listener and ticket and status values are held here for subclasses that build the row
 * views. When binding rows, subclasses read totalTickets and voteStatus to decide whether the vote
 * button is enabled.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 投票列表适配器基类
 *
 */
public class VoteBaseAdapter extends BaseAdapter {
    /**
     * One map per option row; the subclasses read keys such as option_id and option_voted_tickets
     * from it.
     */
    List<HashMap<String, Object>> dataList;

    /**
     * Layout resource id that subclasses inflate for each row.
     */
    int item;

    Context context;
    LayoutInflater inflater;

    AddOneAnimListener animListener;

    /**
     * Public so a caller can set it; VoteVSListAdapter uses it as every progress bar's maximum.
     */
    public int totalTicketCount = 0;
    int totalTickets;
    int voteStatus;

    /**
     * Leaves animListener null and totalTickets and voteStatus at zero.
     */
    public VoteBaseAdapter(Context context, List<HashMap<String, Object>> dataList, int item) {
        this.dataList = dataList;
        this.item = item;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);
    }

    public VoteBaseAdapter(Context context, List<HashMap<String, Object>> dataList,
                           int item, AddOneAnimListener animListener,
                           int totalTickets, int voteStatus) {
        this.dataList = dataList;
        this.item = item;
        this.context = context;
        this.animListener = animListener;
        this.totalTickets = totalTickets;
        this.voteStatus = voteStatus;
        inflater = (LayoutInflater) context.getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置投票状态
     */
    public void setVoteStatus(int voteStatus) {
        // Takes effect only when rows are rebound through getView, for example after
        // notifyDataSetChanged.
        this.voteStatus = voteStatus;
    }

    /**
     * 设置可投票总数
     */
    public void setTotalTickets(int totalTickets) {
        this.totalTickets = totalTickets;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (dataList == null) {
            return null;
        }
        // Out-of-range positions give null rather than an exception.
        if ((position >= dataList.size()) || (position < 0)) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        return null;
    }
}
