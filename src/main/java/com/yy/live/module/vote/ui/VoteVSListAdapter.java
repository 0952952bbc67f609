/*
 * Vote option adapter whose rows show an option's text and voted count, a vote button and a
 * progress bar. Each bar's maximum is the public totalTicketCount set on the adapter. A click
 * casts one ticket for the row's option_id through VoteActionService, plays the 400 ms +1
 * animation from the button and refreshes the list. Rows are recycled through VsViewHolder.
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

public class VoteVSListAdapter extends VoteBaseAdapter {
    private static final String TAG = "VoteVSListAdapter";

    public VoteVSListAdapter(Context context, List<HashMap<String, Object>> list,
                             int item, AddOneAnimListener animListener, int totalTickets, int voteStatus) {
        super(context, list, item, animListener, totalTickets, voteStatus);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        if (dataList == null) {
            return null;
        }
        if ((i >= getCount()) || (i < 0)) {
            return null;
        }
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        HashMap<String, Object> hashMap = dataList.get(i);

        VsViewHolder viewHolder;
        View convertView = view;
        if (convertView == null) {
            convertView = inflater.inflate(item, null);
            TextView leftTextView = (TextView) convertView.findViewById(R.id.vote_left_team);
            TextView rightTextView = (TextView) convertView.findViewById(R.id.vote_right_team);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.vote_progress);

            Button voteButton = (Button) convertView.findViewById(R.id.vote_btn);
            // The tag carries the current position and is reset on reuse, so the one listener per
            // inflated row acts on the row now shown.
            voteButton.setTag(i);
            voteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, Object> hashMap;
                            try {
                                // A tag or option_id that fails to parse throws inside the try and
                                // is only logged.
                                hashMap = dataList.get(Integer.parseInt(view.getTag().toString()));
                                if (hashMap == null) {
                                    return;
                                }
                                if (hashMap.containsKey("option_id")) {
                                    CoreManager.getCore(VoteActionService.class).vote(
                                            			Integer.parseInt(hashMap.get("option_id").toString()), 1);
                                    animListener.startAddOneAnim(400, view);
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "vote vs adapter e=" + e.getMessage());
                            }
                        }
                    }
            );

            viewHolder = new VsViewHolder(leftTextView, progressBar, rightTextView, voteButton);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (VsViewHolder) convertView.getTag();
            viewHolder.button.setTag(i);
        }

        viewHolder.leftText.setText(hashMap.get("option_info").toString());

        // The count is parsed before it is displayed, so the right text shows the int form of
        // option_voted_tickets.
        int votedTickets = Integer.parseInt(hashMap.get("option_voted_tickets").toString());
        viewHolder.rightText.setText(String.valueOf(votedTickets));
        // Same enabling rule as VoteListAdapter: user tickets above zero, totalTickets above zero
        // and voteStatus not 1.
        if (Integer.parseInt(hashMap.get("option_user_tickets").toString()) > 0 &&
                totalTickets > 0 && voteStatus != 1) {
            viewHolder.button.setEnabled(true);
        } else {
            viewHolder.button.setEnabled(false);
        }
        // The maximum comes from totalTicketCount, which starts at 0, not from the rows. Example:
        // totalTicketCount 200 and 50 votes fill a quarter of the bar.
        viewHolder.progressBar.setMax(totalTicketCount);
        viewHolder.progressBar.setProgress(votedTickets);

        return convertView;

    }

    /**
     * Holds the views found once at inflation, so recycled rows skip the findViewById lookups.
     */
    public static class VsViewHolder {
        public TextView leftText;
        public TextView rightText;
        public Button button;
        public ProgressBar progressBar;

        public VsViewHolder(TextView leftText, ProgressBar progressBar, TextView rightText, Button button) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.button = button;
            this.progressBar = progressBar;
        }
    }
}
