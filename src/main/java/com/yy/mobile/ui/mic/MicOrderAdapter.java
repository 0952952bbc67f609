package com.yy.mobile.ui.mic;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.audience.MicAudienceInfo;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The mic-queue list: a header row (position 0) with the queue's size and state, then one row per
 * seat in queue order, so the mic holder is at position 1. Rows show the seat's user and a follow
 * button; follow taps, the admin menu and the state come from the owning component.
 */
public class MicOrderAdapter extends ViewHolderAdapter {

    private static final String TAG = "MicOrderAdapter";
    /**
     * View types must lie in 0 to getViewTypeCount() - 1, which is 0 and 1 here.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    /**
     * The event and label are reported unchanged with every follow tap.
     */
    static final String STAT_EVENT_ID = "51001";
    static final String STAT_LABEL_FOCUS = "0020";

    /** What the header row shows: the queue's size and whether users may join it. */
    public static class MicTopHeadInfo {
        public int micCount;
        /** The queue is disabled or the admins control the mic. */
        public boolean micLocked;
        public boolean micDisabled;
        /** Guests may not join the queue. */
        public boolean guestLimited;
    }

    /** The header row. */
    public static class HeaderViewHolder extends ViewHolderAdapter.ViewHolder {
        public final TextView stateText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_mic_head_state);
        }
    }

    /** A seat row of the plain list. */
    static class SeatViewHolder extends ViewHolderAdapter.ViewHolder {
        final TextView nickName;
        final TextView focusButton;

        SeatViewHolder(View itemView) {
            super(itemView);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            focusButton = (TextView) itemView.findViewById(R.id.focus);
        }
    }

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected MicOrderSubscribeListener mOnSubscribeListener;
    protected final MicTopHeadInfo mMicTopHeadInfo = new MicTopHeadInfo();
    /** Seconds left to the mic holder, shown on the holder's row while positive. */
    protected long interval;
    /** Channel roles of users, by uid, as the server announced them. */
    protected final Map<Long, AdminInfo> mAdminInfoList = new HashMap<>();
    /** The viewer is an admin of the current channel, so rows offer the admin menu. */
    protected boolean isChannelManamger;

    /**
     * The order here is row order: the row at adapter position p (p >= 1) is mMicList.get(p - 1).
     */
    private final List<MicAudienceInfo> mMicList = new ArrayList<>();
    /**
     * Entries are only added, for seats whose user is cached. Users who leave the queue stay here
     * until onDestroy.
     */
    private final Map<Long, UserInfo> mUserInfoMap = new HashMap<>();
    private Disposable mRolesDisposable;

    public MicOrderAdapter(FragmentManager fm, Context context) {
        mFragmentManager = fm;
        mContext = context;
        // This subscription lives until onDestroy disposes of it.
        mRolesDisposable = EventCenter.getDefault().register(ChannelRolesChangeEvent.class, true, false)
                .subscribe(new Consumer<ChannelRolesChangeEvent>() {
                    @Override
                    public void accept(ChannelRolesChangeEvent event) {
                        onRolesChange(event);
                    }
                });
    }

    private void onRolesChange(ChannelRolesChangeEvent event) {
        // A missing role and a role taken away both drop the uid. Otherwise the latest role
        // replaces the old one.
        if (event.getAdminInfo() == null || !event.isUp()) {
            mAdminInfoList.remove(event.getUid());
        } else {
            mAdminInfoList.put(event.getUid(), event.getAdminInfo());
        }
        // The admin state is recomputed on every roles event and list update.
        updateManagerState();
        notifyDataSetChanged();
    }

    public void setSubscribeListener(MicOrderSubscribeListener listener) {
        mOnSubscribeListener = listener;
    }

    /** Shows these seats, in order; the seats' users come from the user cache. */
    public void upadteMicList(List<MicAudienceInfo> micList) {
        // The seats are copied into this adapter's own list. A null list shows an empty queue with
        // only the header row.
        mMicList.clear();
        if (micList != null) {
            mMicList.addAll(micList);
        }
        UserInfoCore userCore = CoreManager.getUserCore();
        for (MicAudienceInfo info : mMicList) {
            // Without a user core nothing comes from the cache, and the row falls back to the
            // MicInfo name or blank.
            UserInfo userInfo = userCore == null ? null : userCore.getCacheUserInfoByUid(info.uid);
            if (userInfo != null) {
                mUserInfoMap.put(info.uid, userInfo);
            }
        }
        // The header count is the number of seats, that is getCount() - 1.
        mMicTopHeadInfo.micCount = mMicList.size();
        updateManagerState();
        notifyDataSetChanged();
    }

    /** The seats shown; changes to it show after {@code notifyDataSetChanged()}. */
    public List<MicAudienceInfo> getMicList() {
        return mMicList;
    }

    protected Map<Long, UserInfo> getUserInfoMap() {
        return mUserInfoMap;
    }

    /** Sets the queue's state shown in the header. */
    public void setCurrentState(boolean disableMic, boolean controlMic, boolean guestLimited) {
        mMicTopHeadInfo.micDisabled = disableMic;
        // Disabling also locks the queue. bindHeader checks disabled first, so the header shows
        // "disabled" rather than "locked".
        mMicTopHeadInfo.micLocked = disableMic || controlMic;
        mMicTopHeadInfo.guestLimited = guestLimited;
        notifyDataSetChanged();
    }

    /** Sets the mic holder's seconds left and redraws the row at {@code position} if shown. */
    public void interUpdateViewClock(int position, ListView listView, long interval) {
        this.interval = interval;
        if (listView == null) {
            return;
        }
        // This maps the adapter position to a child index. For example, position 1 with one list
        // header and first visible position 0 gives child 2.
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        // Rows that are off screen are skipped; they show the new interval when they are next
        // bound.
        if (index >= 0 && index < listView.getChildCount()) {
            // The visible child is rebound; the returned view is not used.
            getView(position, listView.getChildAt(index), listView);
        }
    }

    /** Marks the follow state of the seats' users named in {@code subscribes}. */
    public void updateIsSubscribe(Map<Long, Boolean> subscribes) {
        if (subscribes == null) {
            return;
        }
        for (MicAudienceInfo info : mMicList) {
            // Users missing from the map keep their current follow state.
            Boolean subscribed = subscribes.get(info.uid);
            if (subscribed != null) {
                info.isSubscribed = subscribed;
            }
        }
        notifyDataSetChanged();
    }

    public void updateSubscribe(long uid) {
        setSubscribed(uid, true);
    }

    public void updateUnSubscribe(long uid) {
        setSubscribed(uid, false);
    }

    private void setSubscribed(long uid, boolean subscribed) {
        // Every seat with this uid is updated, not just the first.
        for (MicAudienceInfo info : mMicList) {
            if (info.uid == uid) {
                info.isSubscribed = subscribed;
            }
        }
        notifyDataSetChanged();
    }

    /** Stops listening and drops the seats. */
    public void onDestroy() {
        // The reference is nulled after disposing, so a second onDestroy does nothing.
        if (mRolesDisposable != null) {
            mRolesDisposable.dispose();
            mRolesDisposable = null;
        }
        mOnSubscribeListener = null;
        mMicList.clear();
        mUserInfoMap.clear();
    }

    private void updateManagerState() {
        ChannelCore channelCore = CoreManager.getChannelCore();
        ChannelInfo info = channelCore == null ? null : channelCore.getCurrentChannelInfo();
        // This is false when there is no channel core, no current channel or no power info.
        isChannelManamger = info != null && channelCore.getUserPowerInfo() != null
                && channelCore.getUserPowerInfo().isChannelAdmin(info.topSid, info.subSid);
    }

    /** True when the viewer manages the current channel. */
    protected boolean isMobileChannelManager() {
        ChannelCore channelCore = CoreManager.getChannelCore();
        return channelCore != null && channelCore.isChannelManager();
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty queue still shows one row.
        return mMicList.size() + 1;
    }

    /** The seat at {@code position}, or null for the header. */
    @Override
    public MicAudienceInfo getItem(int position) {
        int index = position - 1;
        // Position 0 and positions past the last seat give null.
        return index >= 0 && index < mMicList.size() ? mMicList.get(index) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.mic_info_online_head_item, parent, false));
        }
        return new SeatViewHolder(inflater.inflate(R.layout.live_mic_info_online_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter.ViewHolder holder, final int position) {
        // This dispatches on the holder's class, so a holder of the wrong type for the position is
        // left unbound.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof SeatViewHolder) {
            bindSeat((SeatViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // A header layout without the state text view shows nothing.
        if (holder.stateText == null) {
            return;
        }
        StringBuilder text = new StringBuilder(mContext.getString(R.string.mic_order_head_count, mMicTopHeadInfo.micCount));
        if (mMicTopHeadInfo.micDisabled) {
            text.append(' ').append(mContext.getString(R.string.mic_order_head_disabled));
        } else if (mMicTopHeadInfo.micLocked) {
            text.append(' ').append(mContext.getString(R.string.mic_order_head_locked));
        }
        if (mMicTopHeadInfo.guestLimited) {
            text.append(' ').append(mContext.getString(R.string.mic_order_head_guest_limited));
        }
        holder.stateText.setText(text);
    }

    private void bindSeat(SeatViewHolder holder, final int position) {
        final MicAudienceInfo info = getItem(position);
        if (info == null) {
            return;
        }
        UserInfo userInfo = mUserInfoMap.get(info.uid);
        // A MicInfo's own name wins; otherwise the cached nickname is used, and blank if neither
        // exists.
        String name = info instanceof MicInfo ? ((MicInfo) info).name : null;
        if (StringUtils.isEmpty(name) && userInfo != null) {
            name = userInfo.nickName;
        }
        holder.nickName.setText(name == null ? "" : name);
        // The user's own row cannot follow itself. INVISIBLE keeps the button's space in the row.
        holder.focusButton.setVisibility(info.uid == LoginUtil.getUid() ? View.INVISIBLE : View.VISIBLE);
        holder.focusButton.setText(info.isSubscribed ? R.string.mic_order_followed : R.string.mic_order_follow);
        holder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seat is looked up again at tap time. If the list changed since binding, this
                // may be a different user from the one shown when bound.
                MicAudienceInfo current = getItem(position);
                if (current == null || mOnSubscribeListener == null) {
                    return;
                }
                // Unfollowing goes through a confirmation. Following is asked for at once and
                // reported to statistics.
                if (current.isSubscribed) {
                    mOnSubscribeListener.showUnfollowConfirm(position, "", AbstractMicOrderComponent.UNSUBSCRIBE_USER);
                } else {
                    mOnSubscribeListener.onItemClick(position, "", AbstractMicOrderComponent.SUBSCRIBE_USER);
                    setfocusStatistic();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    /** A row was tapped: the seat's user's card opens. */
    protected void onItemClick(int position) {
        MicAudienceInfo info = getItem(position);
        // Seats without a positive uid open no card.
        if (info == null || info.uid <= 0) {
            return;
        }
        createPersonalInfoCard(info).setFragmentManager(mFragmentManager).show();
    }

    /** The admin menu of a seat: the user's card with the admin actions. */
    protected void showMoreMenu(int position, MicInfo micInfo) {
        if (micInfo == null || micInfo.uid <= 0) {
            return;
        }
        Logger.info(TAG, "showMoreMenu position=" + position + " uid=" + micInfo.uid);
        createPersonalInfoCard(micInfo).setShowReport(true).setShowBlack(true)
                .setFragmentManager(mFragmentManager).show();
    }

    /** The card of a seat's user. */
    protected PersonalInfoCardDialog createPersonalInfoCard(MicAudienceInfo micAudienceInfo) {
        // The viewer's own card offers no follow.
        return new PersonalInfoCardDialog(micAudienceInfo.uid)
                .setFromChannel(true)
                .setAnchor(micAudienceInfo.isAnchor())
                .setShowSubscribe(micAudienceInfo.uid != LoginUtil.getUid());
    }

    /** Shows the V badge of anchors on a seat; tapping it opens the anchor's card. */
    protected void setHeadPicAddVLinstener(long uid, final int position, ImageView addVIcon) {
        if (addVIcon == null) {
            return;
        }
        MicAudienceInfo info = getItem(position);
        // The badge shows only when the seat at this position has this uid and is an anchor.
        // Otherwise the badge is hidden and its listener cleared, so a reused view keeps no old
        // click.
        if (info != null && info.uid == uid && info.isAnchor()) {
            addVIcon.setVisibility(View.VISIBLE);
            addVIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
        } else {
            addVIcon.setVisibility(View.GONE);
            addVIcon.setOnClickListener(null);
        }
    }

    /** Reports a follow tap in the mic list. */
    protected void setfocusStatistic() {
        StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
        if (statisticCore != null) {
            // The report is skipped without a statistic core.
            statisticCore.reportEvent(LoginUtil.getUid(), STAT_EVENT_ID, STAT_LABEL_FOCUS);
        }
    }
}
