/*
 * Shows the anchors of the current channel and lets the viewer subscribe to or unsubscribe from
 * each one. onViewCreated binds the event proxy and asks OfficialChannelCore for the list, and the
 * list response fills the adapter with the current top-mic anchor moved to the front. Anchors
 * whose subscription state is not cached go to SubscribeCore in one batch query. Row buttons reach
 * this class through the SubscribeListener callbacks, which record the clicked position and uid so
 * that the later result events can patch that single row.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.duowan.mobile.entlive.events.CloseComponentEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.AnchorListResponseEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.widget.ListViewForScrollView;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnchorListComponent extends Component implements AnchorListItem.SubscribeListener {
    public static final String TAG  = "AnchorListComponent";
    private ListViewForScrollView mAnchorList;
    private AnchorListAdapter  mAnchorAdapter;
    private View mRootView;
    private ChannelCore channelCore;
    /**
     * mPositon and mUid hold the row that was last targeted by a subscribe, unsubscribe or
     * info-card click. Each new action overwrites both, so only a result for the latest uid
     * changes a row.
     */
    private int mPositon;
    /**
     * A value of 0 means no row has been targeted yet; the result handlers ignore events while it
     * is 0.
     */
    private long mUid;
    public static AnchorListComponent newInstance() {
        return new AnchorListComponent();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because requestData, which runs from onViewCreated after onCreate, and the
        // statistics code read the current channel through it.
        channelCore = CoreManager.getChannelCore();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.fragment_anchor_list_layout, container, false);

        mAnchorList = (ListViewForScrollView) mRootView.findViewById(R.id.anchor_list);
        mAnchorAdapter = new AnchorListAdapter(getContext());
        // The adapter passes this component to its rows as their listener; onDestroy clears it
        // again.
        mAnchorAdapter.setSubscribeListener(this);
        mAnchorList.setAdapter(mAnchorAdapter);
        mAnchorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnchorInfo anchorInfo = mAnchorAdapter.getItem(position);
                // A tap on the anchor who is live right now posts CloseComponentEvent instead of
                // opening an info card.
                if(anchorInfo.isCurrent) {
                    //正在直播
                    PluginBus.INSTANCE.get().post(new CloseComponentEvent());
                } else {
                    //展示用户信息卡
                    if (getContext() != null && getContext().getResources() != null) {
                        // Position and uid are stored here as well, so a later successful
                        // subscribe or unsubscribe result for this anchor's uid updates this row.
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51019", "0002");
                        mPositon = position;
                        mUid = anchorInfo.uid;
                        new PersonalInfoCardDialog(anchorInfo.uid)
                                .setFromChannel(true)
                                .setIconUrl(anchorInfo.avatar)
                                .setShowSubscribe(true)
                                .setShowDetail(true)
                                .setFragmentManager(getChildFragmentManager())
                                .show();}

                }
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused when the view is recreated. It is bound before
        // requestData so that the list response has a subscriber.
        if (mAnchorListComponentSniperEventBinder == null) {
            mAnchorListComponentSniperEventBinder = new AnchorListComponent$$EventBinder();
        }
        mAnchorListComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        requestData();
    }

    private EventBinder mAnchorListComponentSniperEventBinder;
    /**
     * Anchors with a cached subscribe state get it applied at once, and the rest are collected in
     * reqLst for one batch query answered by onQueryBookAnchorBatchResult. Only the first anchor
     * whose uid equals the current top-mic id is flagged isCurrent and moved to index 0. For
     * example, [A, B, C] with B on mic becomes [B, A, C]. A null or empty list shows the no-data
     * state instead.
     */
    @BusEvent
    public void onReqAnchorListRsp(AnchorListResponseEvent event) {
        List<AnchorInfo> lst = event.getAnchorList();
        List<Long> reqLst = new ArrayList<Long>();
        AnchorInfo curAnchor = null;
        boolean isCurFind = false;
        if(lst != null && lst.size() > 0) {
            for (AnchorInfo anchorInfo : lst) {
                if(CoreManager.getCore(SubscribeCore.class).hasSubscribeCache(anchorInfo.uid)){
                    anchorInfo.isSubscribe = CoreManager.getCore(SubscribeCore.class).isSubscribed(anchorInfo.uid);
                } else {
                    reqLst.add(anchorInfo.uid);
                }
                // The isCurFind flag keeps a duplicate uid later in the list from also being
                // flagged as current.
                if(anchorInfo.uid == CoreManager.getChannelCore().getCurrentTopMicId() && !isCurFind) {
                    curAnchor = anchorInfo;
                    anchorInfo.isCurrent = true;
                    isCurFind = true;
                }

            }
            if(curAnchor != null){
                // The event's own list is reordered in place by removing the object and inserting
                // it at the front, and the adapter is then given that same list.
                lst.remove(curAnchor);
                lst.add(0, curAnchor);
            }
            queryAnchorIsSubscribe(reqLst);
            mAnchorAdapter.upadteAnchorList(lst);
            mAnchorList.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showNoData(R.drawable.icon_no_anchors,R.string.anchor_list_tips);
        }
    }


    /**
     * Without network the reload view is shown and nothing is requested. With network the loading
     * state stays until onReqAnchorListRsp hides it or shows the no-data view.
     */
    private void requestData() {
        if(isNetworkAvailable()) {
            showLoading();
            ((OfficialChannelCore)CoreManager.getCore(OfficialChannelCore.class)).requestAnchorList(channelCore.getCurrentChannelInfo().topSid,
                    channelCore.getCurrentChannelInfo().subSid);
        } else {
            showReload(mRootView, 0, 0);
        }
    }

    /**
     * 查询频道models里面的isSubscribe 和实际 是不是一致
     */
    private void queryAnchorIsSubscribe(List<Long> reqLst) {
        // When every anchor had a cached state, reqLst is empty and no batch query is sent.
        if (!StringUtils.isEmpty(reqLst)) {
            ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).queryBookAnchorBatch(LoginUtil.getUid(), reqLst);
        }
    }

    @Override
    public void onSubscribeListener(int pos, long uid) {
        // The network and activity checks run first. A logged-out user gets the login dialog
        // instead and nothing is subscribed.
        if(!checkNetToast() || !checkActivityValid())
        {
            return;
        }
        if(!isLogined()) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog((Activity) getContext());
            }
            return;
        }
        // Position and uid are recorded before subscribe is sent, so onSubscribeResult can match
        // the result to this row.
        mPositon = pos;
        mUid = uid;
        ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).subscribe(uid);

        // key1 carries the top channel id only when channel info exists. key2 is "1" here and "2"
        // on a confirmed unsubscribe, so both actions share one event id.
        Property property = new Property();
        ChannelInfo channelInfo;
        if ((channelInfo = channelCore.getCurrentChannelInfo()) != null) {
            property.putString("key1", String.valueOf(channelInfo.topSid));
        }
        property.putString("key2", "1");
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51019", "0006", property);

    }

    @Override
    public void onUnSubscribeListener(final int pos, final long uid) {
        if (!checkNetToast() || !checkActivityValid()) {
            return;
        }
        if (!isLogined()) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog((Activity) getContext());
            }
            return;
        }
        mPositon = pos;
        mUid = uid;
        // The unsubscribe itself happens only in onConfirm, and cancelling does nothing. mPositon
        // and mUid are already set by then, whichever button is pressed.
        if (getContext() != null) {

            int color = ResourceUtils.getColor(R.color.confirm_btn_color);
            ConfirmDialogParams confirmDialogParams = new ConfirmDialogParams("确定不再关注吗?",
                    "不再关注", color, "取消", 0, true, true, new DialogLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    CoreManager.getCore(SubscribeCore.class).unsubscribe(uid);
                    Property property = new Property();
                    ChannelInfo channelInfo;
                    if ((channelInfo = channelCore.getCurrentChannelInfo()) != null) {
                        property.putString("key1", String.valueOf(channelInfo.topSid));
                    }
                    property.putString("key2", "2");
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51019", "0006", property);
                }
            });
            DialogLinkManager linkManager = new DialogLinkManager(getContext());
            linkManager.showDialog(confirmDialogParams);
        }
    }


    @BusEvent(sync = true)
    public void onSubscribeResult(SubscribeResultEvent event) {
        long uidInfo = event.getAnchorUid();
        boolean isSuccess = event.isSuccess();
        event.getMessage();
        // A result changes a row only when its uid matches the latest target, the target is set
        // and the call succeeded. For example, a subscribe on row 3 for uid 42 sets mPositon=3 and
        // mUid=42, and a successful result for 42 then marks row 3 as subscribed.
        if (uidInfo == mUid && mUid != 0L && isSuccess) {
            mAnchorAdapter.getItem(mPositon).isSubscribe = true;
            mAnchorAdapter.notifyDataSetChanged();
        }
    }

    @BusEvent
    public void onUnSubscribeResult(UnSubscribeResultEvent event) {
        long uid = event.getAnchorUid();
        boolean isSuccess = event.isSuccess();
        // This mirrors onSubscribeResult but clears the flag, relying on the same mPositon and
        // mUid pair.
        if (uid == mUid && mUid != 0L && isSuccess) {
            mAnchorAdapter.getItem(mPositon).isSubscribe = false;
            mAnchorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The batch result is ignored when the component is detached or when it belongs to a uid other
     * than the logged-in user's. Only anchors present in the map are updated, and any other row
     * keeps its current flag.
     */
    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long uid = event.getUid();
        Map<Long, Boolean> subscribeResult = event.getFriendList();

        if (getActivity() == null) {
            return;
        }
        if(uid != LoginUtil.getUid()) {
            return;
        }
        Logger.info(TAG, "uid:" + uid + " AnchorAnchorList:" + subscribeResult);
        List<AnchorInfo> data = mAnchorAdapter.getAnchorList();
        if (!StringUtils.isEmpty(data)) {
            for (AnchorInfo anchor : data) {
                if(subscribeResult.containsKey(anchor.uid)) {
                    anchor.isSubscribe = subscribeResult.get(anchor.uid);
                }
            }
            mAnchorAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener means any row click that arrives after destroy hits the
        // null-listener guard in AnchorListItem.
        mAnchorAdapter.setSubscribeListener(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here stops all four handlers once the view is gone; the next onViewCreated
        // binds the same proxy again.
        if (mAnchorListComponentSniperEventBinder != null) {
            mAnchorListComponentSniperEventBinder.unBindEvent();
        }
    }
}
