/*
 * Shows a two-group versus vote as side-by-side lists, each with a title and a ticket total.
 * initView inflates the layout and wires the close button, and initAdapter fills the titles and
 * builds one adapter per group. setData later points both adapters at the vote's option lists.
 * setStatus and the enable/disable methods edit those shared option maps and refresh both lists,
 * so the adapters must be built first.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.VoteBroadcastEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.module.vote.core.Vote;
import com.yy.live.module.vote.core.VoteActionService;
import com.yy.mobile.plugin.main.events.ChannelChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.garvato.core.CoreManager;

public class VoteVSView extends VoteBaseView implements EventCompat {
	public static final String TAG = "VoteVSView_Tag";;
	ListView listViewLeft, listViewRight;
	VoteBaseAdapter vbaLeft, vbaRight;
	TextView leftTitleText, rightTitleText, leftTicketsText, rightTicketsText;
	View mView;
	View mVoteClose;
	
	
	public VoteVSView(Context context) {
		super(context);
	}

	public VoteVSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	View initView(LayoutInflater inflater, ViewGroup container){
		mView = inflater.inflate(R.layout.votemodule_vs_view, container, false);
		listViewLeft = (ListView) mView.findViewById(R.id.vote_left_list);
		listViewRight = (ListView) mView.findViewById(R.id.vote_right_list);
		leftTitleText = (TextView) mView.findViewById(R.id.vote_left_title);
		rightTitleText = (TextView) mView.findViewById(R.id.vote_right_title);
		leftTicketsText= (TextView) mView.findViewById(R.id.vote_left_tickets);
		rightTicketsText = (TextView) mView.findViewById(R.id.vote_right_tickets);
		mVoteClose = mView.findViewById(R.id.vote_close);
		mVoteClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreManager.getCore(VoteActionService.class).closeVote(1);
			}
		});
		return mView;
	}

	@Override
	void initAdapter() {
		// Indexes 0 and 1 of mGroupNames become the left and right titles, so the array needs at
		// least two entries.
		leftTitleText.setText(voteInfo.mGroupNames[0]);
		rightTitleText.setText(voteInfo.mGroupNames[1]);
		leftTicketsText.setText(leftTeamTotalTickets + "票");
		rightTicketsText.setText(rightTeamTotalTickets + "票");
		// Both adapters get the same overall mVoteTickets and status, but each gets its own
		// group's option list and row layout.
		vbaLeft = new VoteVSListAdapter(mActivity, voteInfo.mVoteOptions, R.layout.votemodule_vs_list_left_item, this, voteInfo.mVoteTickets ,voteInfo.status);
		vbaRight = new VoteVSListAdapter(mActivity, voteInfo.mVoteOptions2, R.layout.votemodule_vs_list_right_item, this, voteInfo.mVoteTickets, voteInfo.status);
		listViewLeft.setAdapter(vbaLeft);
		listViewRight.setAdapter(vbaRight);
	}
	
	@Override
	public void disableAllBtn(){
		int size = voteInfo.mVoteOptions.size();
		for (int i = 0; i < size; i++) {
			// Rows are reset only where the adapter's list has an entry, so a shorter dataList is
			// skipped instead of throwing.
			if (vbaLeft.dataList != null && vbaLeft.dataList.size() > i && i >= 0) {
				vbaLeft.dataList.get(i).put("option_user_tickets", 0);
			}
		}
		size = voteInfo.mVoteOptions2.size();
		for (int i = 0; i < size; i++) {
			if (vbaRight.dataList != null && vbaRight.dataList.size() > i && i >= 0) {
				vbaRight.dataList.get(i).put("option_user_tickets", 0);
			}
		}
		vbaLeft.notifyDataSetChanged();
		vbaRight.notifyDataSetChanged();
	}
	
	@Override
	public void enableAllBtn(){
		int size = voteInfo.mVoteOptions.size();
		for (int i = 0; i < size; i++) {
			// Each row gets mOptionTickets back; each dataList must hold at least as many rows as
			// its option list, which holds once setData has assigned the same lists.
			vbaLeft.dataList.get(i).put("option_user_tickets", voteInfo.mOptionTickets);
		}
		size = voteInfo.mVoteOptions2.size();
		for (int i = 0; i < size; i++) {
			vbaRight.dataList.get(i).put("option_user_tickets", voteInfo.mOptionTickets);
		}
		vbaLeft.notifyDataSetChanged();
		vbaRight.notifyDataSetChanged();
	}

	@Override
	void endVoteHandle() {
	}

	@Override
	void setStatus(int voteTickets, int voteStatus) {
		int totalTickets = 0;
		// -1 in either argument leaves that field unchanged; the labels and totals below are
		// refreshed regardless.
		if (voteTickets != -1) {
			vbaLeft.setTotalTickets(voteInfo.mVoteTickets);
			vbaRight.setTotalTickets(voteInfo.mVoteTickets);
		}
		if (voteStatus != -1) {
			vbaLeft.setVoteStatus(voteInfo.status);
			vbaRight.setVoteStatus(voteInfo.status);
		}
		leftTicketsText.setText(String.format("%d票", leftTeamTotalTickets));
		rightTicketsText.setText(String.format("%d票", rightTeamTotalTickets));
		for (int i = 0; i < voteInfo.mVoteOptions.size(); i++) {//sum the voted tickets of both groups
			// Values are parsed from their string form, so a missing key or non-numeric value
			// throws; e.g. left rows with 3 and 5 and a right row with 4 give 12.
			totalTickets += Integer.parseInt(voteInfo.mVoteOptions.get(i).get("option_voted_tickets").toString());
		}
		for (int i = 0; i < voteInfo.mVoteOptions2.size(); i++) {
			totalTickets += Integer.parseInt(voteInfo.mVoteOptions2.get(i).get("option_voted_tickets").toString());
		}
		// Both adapters get the grand total over both groups, not their own group's sum, so in
		// that example each sees 12.
		vbaLeft.totalTicketCount = totalTickets;
		vbaRight.totalTicketCount = totalTickets;
		vbaLeft.notifyDataSetChanged();		
		vbaRight.notifyDataSetChanged();
	}
	
	/**
	 * Delivered from the plugin bus by the binder's pluginEventConsume; the body takes no action.
	 */
	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void broadcastVote(VoteBroadcastEvent event) {
	}
	
	@Override
	public void switchVote(int voteStatus) {
		// voteStatus is not used; the view hides itself, sets isFirstHide and tells the listener,
		// if one is set, that the vote switched.
		setVisibility(View.GONE);
		isFirstHide = true;
		if (clickInterfaceListener != null) {
			clickInterfaceListener.onVoteSwitched();
		}
	}

	@BusEvent(sync = true)
	public void onChannelChanged(ChannelChangeEvent event) {
		// The event is marked handled before the base closeVote runs.
		event.handle();
		closeVote();
	}
	
	@Override
	public void setData(Vote.VoteInfo voteInfo) {
		super.setData(voteInfo);
		// Assigning the lists rather than copying them means the puts in enableAllBtn and
		// disableAllBtn write straight into voteInfo's option maps; the adapters must already
		// exist, so initAdapter has to have run.
		vbaLeft.dataList = voteInfo.mVoteOptions;
		vbaRight.dataList = voteInfo.mVoteOptions2;
		leftTitleText.setText(voteInfo.mGroupNames[0]);
		rightTitleText.setText(voteInfo.mGroupNames[1]);
	}

	private EventBinder mVoteVSViewSniperEventBinder;

	@Override
	public void onEventBind() {
		super.onEventBind();
		if (mVoteVSViewSniperEventBinder == null) {
				mVoteVSViewSniperEventBinder = new VoteVSView$$EventBinder();
		}
		// The binder is created once and reused; binding again subscribes only if its invoke flag
		// is false.
		mVoteVSViewSniperEventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		if (mVoteVSViewSniperEventBinder != null) {
			mVoteVSViewSniperEventBinder.unBindEvent();
		}
	}
}
