/*
 * Binds each option map to a row with a vote button, option text, voted count and progress bar,
 * and recycles rows through ListViewHolder. A click reads the row position stored in the button
 * tag and casts one ticket for that option's option_id through VoteActionService. It then plays
 * the +1 animation from the button and refreshes the list. With more than one option, each bar's
 * maximum is the sum of all options' voted tickets, so every bar shows that option's share.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.live.module.vote.core.VoteActionService;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.List;

/**
 * 投票列表适配器
 */
public class VoteListAdapter extends VoteBaseAdapter {
    private static final String TAG = "VoteListAdapter";

    public VoteListAdapter(Context context, List<HashMap<String, Object>> list, int item, AddOneAnimListener animListener,
                           int totalTickets, int voteStatus) {
        super(context, list, item, animListener, totalTickets, voteStatus);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (dataList == null) {
            return null;
        }
        // Every value is read with toString, and the counts are parsed as int, so each row map
        // must hold option_info, option_voted_tickets and option_user_tickets.
        HashMap<String, Object> hashMap = dataList.get(i);

        View convertView = view;
        ListViewHolder listViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(item, null);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.vote_progress);
            // 100 is only the starting maximum for a newly inflated row; a recycled row keeps
            // whatever maximum it had last.
            progressBar.setMax(100);

            Button voteButton = (Button) convertView.findViewById(R.id.vote_btn);
            TextView leftTextView = (TextView) convertView.findViewById(R.id.vote_left_text);
            TextView rightTextView = (TextView) convertView.findViewById(R.id.vote_right_text);

            // The listener is created once per inflated row, so it finds its row through this tag,
            // which is rewritten on reuse, rather than through the captured i.
            voteButton.setTag(i);
            /**
             * 事件监听
             */
            voteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, Object> hashMap;
                            try {
                                hashMap = dataList.get(Integer.parseInt(view.getTag()
                                        .toString()));
                                if (hashMap == null) {
                                    return;
                                }
                                if (hashMap.containsKey("option_id")) {
                                    CoreManager.getCore(VoteActionService.class).vote(
                                    			Integer.parseInt(hashMap.get("option_id")
                                                        		.toString()), 1);
                                    // The animation and refresh follow the vote request directly,
                                    // before any updated counts arrive. Any exception, such as a
                                    // non-numeric tag or option_id, is logged and the click ends.
                                    animListener.startAddOneAnim(400, view);
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "vote adapter e=" + e.getMessage());
                            }
                        }
                    }
            );
            listViewHolder = new ListViewHolder(voteButton, progressBar, leftTextView, rightTextView);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
            listViewHolder.button.setTag(i);
        }

        TextView leftTextView = listViewHolder.leftText;
        TextView rightTextView = listViewHolder.rightText;
        Button voteButton = listViewHolder.button;
        ProgressBar progressBar = listViewHolder.progressBar;

        leftTextView.setText(hashMap.get("option_info").toString());
        rightTextView.setText(hashMap.get("option_voted_tickets").toString());
        int votedTickets = Integer.parseInt(hashMap.get("option_voted_tickets").toString());
        // Enabled only if the user still has tickets for this option, totalTickets is positive and
        // voteStatus is not 1. Example: user tickets 2, totalTickets 5 and status 1 give a
        // disabled button.
        if (Integer.parseInt(hashMap.get("option_user_tickets").toString()) > 0 &&
                totalTickets > 0 && voteStatus != 1) {
            voteButton.setEnabled(true);
        } else {
            voteButton.setEnabled(false);
        }

        int votedTicketSum = 0;
        // Example: voted tickets of 30 and 70 give a maximum of 100, so the first bar sits at 30
        // percent.
        if (dataList.size() > 1) {
            for (int j = 0; j < dataList.size(); j++) {
                votedTicketSum += Integer.parseInt(dataList.get(j).get("option_voted_tickets").toString());
            }
            progressBar.setMax(votedTicketSum);
        } else {
            // With a single option, the maximum grows tenfold each time a bind finds the count at
            // or above it: with max 100 and 150 votes, max becomes 1000.
            if (votedTickets >= progressBar.getMax()) {
                progressBar.setMax(progressBar.getMax() * 10);
            }
        }
        progressBar.setProgress(votedTickets);
        return convertView;
    }

    private static final class ListViewHolder {
        public Button button;
        public ProgressBar progressBar;
        public TextView leftText;
        public TextView rightText;

        ListViewHolder(Button button, ProgressBar progressBar, TextView leftText, TextView rightText) {
            this.button = button;
            this.progressBar = progressBar;
            this.leftText = leftText;
            this.rightText = rightText;
        }
    }
}
