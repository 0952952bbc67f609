/*
 * Shows a single-list vote. initView inflates the layout and wires the close button, and
 * initAdapter builds one VoteListAdapter over the vote's options. setStatus, enableAllBtn and
 * disableAllBtn edit the adapter's option maps and refresh the list. Event-bus binding goes
 * through a lazily created VoteView$$EventBinder.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.entlive.events.VoteBroadcastEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.module.vote.core.VoteActionService;
import com.yy.mobile.plugin.main.events.ChannelChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

public class VoteView extends VoteBaseView implements EventCompat {
	public static final String TAG = "VoteView_Tag";
	ListView listView;
	VoteBaseAdapter vba;
	View mView;
	View mVoteClose;

	public VoteView(Context context) {
		super(context);
	}

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.votemodule_general_view, container, false);
		listView = (ListView) mView.findViewById(R.id.vote_list);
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
		// The adapter starts on voteInfo.mVoteOptions, the same list setStatus assigns again
		// later.
		vba = new VoteListAdapter(mActivity, voteInfo.mVoteOptions, R.layout.votemodule_list_item, this, voteInfo.mVoteTickets, voteInfo.status);
		listView.setAdapter(vba);
	}

	@Override
	public void disableAllBtn() {
		int size = voteInfo.mVoteOptions.size();
		for (int i = 0; i < size; i++) {
			// Each row's option_user_tickets becomes 0; dataList needs at least
			// mVoteOptions.size() rows.
			vba.dataList.get(i).put("option_user_tickets", 0);
		}
		vba.notifyDataSetChanged();
	}

	@Override
	public void enableAllBtn() {
		int size = voteInfo.mVoteOptions.size();
		// If the options outnumber the adapter's rows, no row is updated at all, though the list
		// is still refreshed.
		if (size <= vba.dataList.size()) {
			for (int i = 0; i < size; i++) {
				vba.dataList.get(i).put("option_user_tickets", voteInfo.mOptionTickets);
			}
		}
		vba.notifyDataSetChanged();
	}

	@Override
	void endVoteHandle() {
	}

	@Override
	void setStatus(int voteTickets, int voteStatus) {
		// -1 leaves that field unchanged.
		if (voteTickets != -1) {
			vba.setTotalTickets(voteInfo.mVoteTickets);
		}
		if (voteStatus != -1) {
			vba.setVoteStatus(voteInfo.status);
		}
		// Re-pointing dataList at the current options makes the adapter show whatever option list
		// voteInfo now holds.
		vba.dataList = voteInfo.mVoteOptions;
		vba.notifyDataSetChanged();
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void broadcastVote(VoteBroadcastEvent event) {
		// Only logs, and only when debug logging is on.
		if (Logger.isDebugEnabled()) {
			Logger.info("votemodule", "votemodule BroadcastVote", new Object[0]);
		}
	}

	@BusEvent(sync = true)
	public void onChannelChanged(ChannelChangeEvent event) {
		// Marks the channel-change event handled, then closes through the base class.
		event.handle();
		closeVote();
	}

	private EventBinder mVoteViewSniperEventBinder;

	@Override
	public void onEventBind() {
		super.onEventBind();
		// The binder is made once and reused, so its invoke flag guards against double
		// subscription.
		if (mVoteViewSniperEventBinder == null) {
				mVoteViewSniperEventBinder = new VoteView$$EventBinder();
		}
		mVoteViewSniperEventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		if (mVoteViewSniperEventBinder != null) {
			mVoteViewSniperEventBinder.unBindEvent();
		}
	}
}
