/*
 * Shows the rich-top gift contribution list for the current channel, with noble commission entries
 * placed in front of it. onCreateView seeds dataList with a LoadingItem plus the contributions
 * cached in ContributionCore, wires pull-to-refresh and item clicks, and starts a refresh that
 * repeats every minute. Results arrive through bus handlers: the gift handler rebuilds dataList,
 * and the two commission handlers prepend NobleIdentity entries kept in
 * saleNobelCommissionWarnList. Clicking a row records mWaitingUid, and a personal info card opens
 * once that uid's profile is found in the cache or arrives as a RequestProfileEvent. onDestroyView
 * stops the timer, clears both lists and unbinds events.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.RichTopLiveGiftEvent;
import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.SaleNobelCommissionRespEvent;
import com.yy.mobile.plugin.main.events.SaleNobelCommissionWarnEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.richtop.core.ContributionCore;
import com.yy.mobile.ui.richtop.core.GiftRecordInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;

import java.util.ArrayList;
import java.util.List;

public class RichTopGiftRecordComponent extends BaseLinkFragment {

    private boolean mIsLandscape = false;
    /**
     * Holds mixed rows: LoadingItem, GiftRecordInfo or NobleIdentity. This same instance is passed
     * to the adapter, and the handlers mutate it in place and then call notifyDataSetChanged.
     */
    private List dataList = new ArrayList();
    private PullToRefreshListView mListView;
    private RelativeLayout noneDataLayout;
    RichTopGiftRecordAdapter mAdapter;

    /**
     * Uid whose profile card is awaited; 0 means nothing is pending.
     */
    private long mWaitingUid;

    /** Placeholder kept as the first list entry (header/loading row). */
    public static class LoadingItem {
    }

    public static RichTopGiftRecordComponent instance() {
        return new RichTopGiftRecordComponent();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_richtop_gift_record_component, container, false);


        mListView = (PullToRefreshListView) root.findViewById(R.id.list_contribution);
        noneDataLayout = (RelativeLayout) root.findViewById(R.id.richtop_now_no_data);
        // The placeholder goes in before any data, so the check below can tell whether the cache
        // supplied anything.
        dataList.add(new LoadingItem());
        dataList.addAll(CoreManager.getCore(ContributionCore.class).getContributionList());
        mAdapter = new RichTopGiftRecordAdapter(dataList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mListView.setOnScrollListener(new PauseOnScrollListener(true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        ((ListView) mListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the list's own adapter rather than dataList, so the
                // click position is resolved by that adapter.
                Object item = parent.getAdapter().getItem(position);
                long uid = 0;
                if (item instanceof GiftRecordInfo) {
                    uid = ((GiftRecordInfo) item).uid;
                } else if (item instanceof EntIdentity.NobleIdentity) {
                    uid = ((EntIdentity.NobleIdentity) item).uid;
                }
                // Clicking the same uid again while its profile is pending sends no second
                // request. Clicking a row with no uid sets mWaitingUid to 0, which cancels the
                // wait. Example: click uid 42, then the placeholder, and a profile for 42 that
                // arrives later is ignored.
                if (mWaitingUid != uid && uid > 0) {
                    mWaitingUid = uid;
                    // A cached profile opens the card at once, because mWaitingUid already equals
                    // this uid.
                    if (CoreManager.getCore(ProfileCore.class).getUserInfo(uid) != null) {
                        onRequestProfile(CoreManager.getCore(ProfileCore.class).getUserInfo(uid));
                    } else {
                        CoreManager.getCore(ProfileCore.class).requestProfile(uid);
                    }
                } else {
                    mWaitingUid = uid;
                }
            }
        });
        // The list holds only the placeholder, meaning the cache gave no contributions, so a
        // loading status is shown and a fetch starts now instead of waiting for the timer.
        if (dataList.size() == 1 && dataList.get(0) instanceof LoadingItem) {
            showLoading();
            requestData();
        }

        // The first timed refresh runs one minute later, and the task then reposts itself.
        getHandler().postDelayed(fleshRichTopTask, fleshInterval);
        NobleCore core = CoreManager.getCore(NobleCore.class);
        core.requestNobleInfo(LoginUtil.getUid());
        return root;

    }

    @Override
    public void onDestroyView() {
        // Without this removal the task would keep requesting data and reposting itself after the
        // view is gone.
        getHandler().removeCallbacks(fleshRichTopTask);
        // The fragment outlives its view, so without these clears a recreated view would add a
        // second LoadingItem and duplicate rows. An empty list also makes onCreateView load again.
        saleNobelCommissionWarnList.clear();
        dataList.clear();
        super.onDestroyView();
        if(mRichTopGiftRecordComponentSniperEventBinder !=null){
            mRichTopGiftRecordComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return reload;
    }

    /**
     * 1000 * 60 ms = 60,000 ms, one minute.
     */
    private static final long fleshInterval = 1000 * 60;
    private View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            requestData();
        }
    };

    private void requestData() {
        // The reply comes back through onQueryRichTopLiveGift or onQueryRichTopError.
        CoreManager.getCore(ContributionCore.class).requestRichTopList(0, 50);

    }

    private Runnable fleshRichTopTask = new Runnable() {
        @Override
        public void run() {
            // Removing first keeps at most one queued copy of the task before it reposts.
            getHandler().removeCallbacks(fleshRichTopTask);
            requestData();
            getHandler().postDelayed(fleshRichTopTask, fleshInterval);
        }
    };
    /**
     * hasNobal and hasGift become true when the first commission response and the first gift
     * response arrive. This class never resets them, and the empty-state view is decided only once
     * both have arrived.
     */
    private boolean hasNobal;
    private boolean hasGift;


    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTopLiveGift(RichTopLiveGiftEvent event) {

        long topSid = event.topSid;
        long subSid = event.subSid;
        List giftList = event.giftList;

        // The status is hidden before the channel check, so a reply for another channel also
        // clears the loading view.
        hideStatus();
        hasGift = true;
        if (isThisChannel(topSid, subSid)) {
            mListView.onRefreshComplete();
            // Rebuild order: placeholder, then gifts, then commission entries inserted in front.
            // Example: 2 commission entries and 3 gifts give [N1, N2, Loading, G1, G2, G3].
            dataList.clear();
            dataList.add(new LoadingItem());
            if (giftList != null && !giftList.isEmpty()) {
                dataList.addAll(giftList);
            }
            if (!saleNobelCommissionWarnList.isEmpty()) {
                dataList.addAll(0, saleNobelCommissionWarnList);
            }
            if (mAdapter != null && checkActivityValid()) {
                mAdapter.notifyDataSetChanged();
            }
            if (hasGift && hasNobal) {
                if (dataList.isEmpty()) {
                    showNoData();
                    return;
                }
                // Size 1 means only the placeholder is left, so the no-data layout is shown over
                // the list.
                if (dataList.size() == 1) {
                    noneDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noneDataLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTopError(RichTopQueryErrorEvent event) {
        // An error event with a null error returns early, and the pull-to-refresh indicator stays
        // as it is.
        if (event.error == null) {
            return;
        }
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent event) {
        // Bus entry point; the overload below decides whether the profile is the one being
        // awaited.
        onRequestProfile(event.getUserInfo());
    }

    public void onRequestProfile(EntUserInfo info) {
        // No activity means the fragment is detached, so no dialog can be shown.
        if (null == this.getActivity()) {
            return;
        }
        // Only the awaited uid opens a card, and profiles for other users are ignored. Resetting
        // mWaitingUid to 0 stops a duplicate response from opening a second card and lets the same
        // row be clicked again.
        if (info != null && mWaitingUid > 0 && mWaitingUid == info.uid) {
            mWaitingUid = 0;
            // Under the "social" template the send-message and private-chat buttons are hidden.
            boolean showSendMsg = !"social".equals(ChannelTemplateHelper.getTemplateId());
            PersonalInfoCardDialog dialog = new PersonalInfoCardDialog(info.uid);
            dialog.setShowNoble(info.userType == 1).setShowGiftButton(true).setShowSendMsg(showSendMsg).setShowAtButton(false).setShowPrivateChat(showSendMsg).setFragmentManager(getFragmentManager()).show();
        }
    }

    /**
     * Kept apart from dataList so the gift handler can put commission entries back in front after
     * it clears dataList.
     */
    private List<EntIdentity.NobleIdentity> saleNobelCommissionWarnList = new ArrayList<>();


    @BusEvent(sync = true)
    public void onSaleNobelCommissionWarn(SaleNobelCommissionWarnEvent event) {
        EntIdentity.NobleIdentity nobleIdentity = event.getNobelCommissionInfo();
        if (nobleIdentity != null) {
            saleNobelCommissionWarnList.add(nobleIdentity);
            // Each warning is inserted at index 0, so the newest one is shown first.
            dataList.add(0, nobleIdentity);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @BusEvent(sync = true)
    public void onSaleNobelCommissionResp(SaleNobelCommissionRespEvent event) {
        long commissionTotal = event.getCommissionTotal();
        ArrayList<EntIdentity.NobleIdentity> arr = event.getCommissionList();
        hasNobal = true;
        if (arr != null && !arr.isEmpty()) {
            hideStatus();
            // The stored list is replaced by the response and then prepended as a block, in the
            // response's order.
            saleNobelCommissionWarnList.clear();
            saleNobelCommissionWarnList.addAll(arr);
            dataList.addAll(0, saleNobelCommissionWarnList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        if (hasNobal) {
            // showNoData needs both responses and an empty list. Otherwise, a list holding only
            // the placeholder shows the no-data layout.
            if (hasGift && dataList.isEmpty()) {
                showNoData();
                return;
            }
            if (dataList.size() == 1) {
                noneDataLayout.setVisibility(View.VISIBLE);
            } else {
                noneDataLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean isThisChannel(long topSid, long subSid) {
        // Both the top and sub channel ids must match the current channel for the event to count.
        if (topSid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid && subSid == CoreManager.getChannelCore().getCurrentChannelInfo().subSid)
            return true;
        return false;
    }


    private EventBinder mRichTopGiftRecordComponentSniperEventBinder;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created once per fragment instance and reused each time the view is recreated;
        // onDestroyView unbinds it.
        if(mRichTopGiftRecordComponentSniperEventBinder==null){
            mRichTopGiftRecordComponentSniperEventBinder = new RichTopGiftRecordComponent$$EventBinder();
        }
        mRichTopGiftRecordComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }



}
