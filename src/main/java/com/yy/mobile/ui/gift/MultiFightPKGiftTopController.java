/*
 * Drives the strip above the multi-person PK gift panel, which shows a "send to" tip, a follow
 * button, a profile button and a cont_rank button for the current anchorUid. setAnchorUid or
 * onViewCreated calls loadUserInfo, which uses cached user and profile data and requests whatever
 * is missing. The replies arrive as bus events: a profile reply leads to requestFollowInfo, and
 * the follow query result sets isFollowed and redraws the button. A follow click sets
 * pendingSubscribe and pendingToast, and the subscribe and unsubscribe result handlers consume
 * them. These events only arrive after onEventBind.
 */
package com.yy.mobile.ui.gift;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKApi;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKRequestEvent;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCore;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianmaiCoreApi;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiFightPKGiftTopController extends AbstractViewController {

    private static final String TAG = "MultiFightPKGiftTopController";

    private View infoButton;
    private TextView followButton;
    private TextView sendTipsView;
    private View contRankButton;
    /**
     * Set only by a follow click. onSubscribeResult ignores every result while this is false, so
     * subscriptions made elsewhere do not change this view.
     */
    boolean pendingSubscribe;
    /**
     * Decides whether the next matching subscribe or unsubscribe result shows a toast. It is
     * cleared once such a result has been handled.
     */
    boolean pendingToast;
    boolean isFollowed;
    /**
     * The anchor currently shown; 0 means none. Handlers compare incoming uids against it, and the
     * load and profile paths require it to be positive.
     */
    long anchorUid;
    private UserInfo userInfo;
    private EntUserInfo entUserInfo;
    private EventBinder eventBinder;
    /**
     * Lets setAnchorUid skip view work before the views exist. In that case onViewCreated performs
     * the load.
     */
    private boolean viewCreated;

    DialogLinkManager dialogLinkManager;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_multi_fightpk_gift_top, container, false);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before loading so that a setAnchorUid call from here on reloads immediately.
        viewCreated = true;
        dialogLinkManager = new DialogLinkManager(getActivity());

        sendTipsView = view.findViewById(R.id.send_tips);
        followButton = view.findViewById(R.id.follow_btn);
        infoButton = view.findViewById(R.id.info_btn);
        contRankButton = view.findViewById(R.id.cont_rank_btn);
        // The cont_rank click posts a MultiFightPKRequestEvent carrying type 1 and the current
        // anchorUid, then reports a statistic.
        contRankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.getDefault().post
                        (new MultiFightPKRequestEvent(1, anchorUid));
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "51331", "0007");
            }
        });
        // The view lookups above must come first, because refreshViews and the listeners write to
        // followButton and sendTipsView. refreshViews runs last so it shows whatever loadUserInfo
        // found in the caches.
        bindInfoButton();
        bindFollowButton();
        loadUserInfo();
        refreshViews();
    }

    private void bindInfoButton() {
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile only opens for a real anchor, but the statistic is reported on every
                // click. The live state of MobileLiveCore is passed through as canLivePlaying.
                if (anchorUid > 0) {
                    if (!((MobileLiveCore) (CoreManager.getCore(MobileLiveCore.class))).isLiving()) {
                        showProfile(false);
                    } else {
                        showProfile(true);
                    }
                }
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51331", "0006");
            }
        });
    }

    public void showProfile(boolean canLivePlaying) {
        // userType falls back to 0 when no profile is loaded. For example, a null entUserInfo
        // passes 0, and a userType of 1 passes 1.
        if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
            ((ProgramInfoApi) CoreApiManager.getInstance().getApi(ProgramInfoApi.class)).showProfileActivity(getActivity(), anchorUid, entUserInfo != null && entUserInfo.userType != 0 ? entUserInfo.userType : 0, canLivePlaying);
        }
    }

    private void bindFollowButton() {
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the click returns here and reports no statistic.
                if (!checkNetToast()) {
                    return;
                }
                if (isLogined()) {
                    // Unfollowing needs confirmation. Cancel does nothing; confirm arms
                    // pendingToast and unsubscribes. pendingSubscribe stays false because
                    // onUnSubscribeResult never checks it.
                    if (isFollowed) {
                        int right = ResourceUtils.getColor(R.color.confirm_btn_color);
                        ConfirmDialogParams dialogParams =
                                new ConfirmDialogParams("确定不再关注吗？", "不再关注", right, "取消", 0, true, true, new DialogLinkCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        pendingToast = true;
                                        CoreManager.getCore(SubscribeCore.class).unsubscribe(anchorUid);
                                    }
                                });

                        dialogLinkManager.showDialog(dialogParams);

                    } else {
                        // Both flags are set before subscribing so that onSubscribeResult accepts
                        // the result and toasts it.
                        pendingSubscribe = true;
                        pendingToast = true;
                        ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).subscribe(anchorUid);
                    }
                } else {
                    // When logged out, only the login dialog is offered.
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
                    }
                }

                // The statistic is reported on every path past the network check, including the
                // login prompt. key1 is "2" when the logged-in user's uid is in the book list,
                // otherwise "3".
                Property p = new Property();
                boolean inBook = isInBookList(LoginUtil.getUid());
                p.putString("key1", inBook ? "2" : "3");
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51331", "0005", p);
            }
        });
    }

    /**
     * Returns false when the list is empty or null, or when anchorId is not positive.
     */
    final boolean isInBookList(long anchorId) {
        List<Long> book = CoreManager.getCore(LianmaiCoreApi.class).getBookList();
        if (!StringUtils.isEmpty(book)) {
            return anchorId > 0 && book.contains(anchorId);
        }
        return false;
    }

    /**
     * Acts only while a follow click is pending. pendingSubscribe is cleared before the uid
     * comparison, so a result for another anchor also uses up the pending click. On a match,
     * success marks the anchor followed and subscribes to its broadcast. Failure redraws the
     * button with isFollowed unchanged and shows the server message, or the generic failure text
     * when that message is empty.
     */
    @BusEvent
    public void onSubscribeResult(SubscribeResultEvent subscribeResultEvent) {
        long anchorUid = subscribeResultEvent.getAnchorUid();
        boolean success = subscribeResultEvent.isSuccess();
        String message = subscribeResultEvent.getMessage();
        Logger.info(TAG, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success, new Object[0]);
        if (pendingSubscribe) {
            ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).updateSubscribeState(anchorUid, true);
            pendingSubscribe = false;
            if (anchorUid == this.anchorUid && this.anchorUid != 0L) {
                if (success) {
                    isFollowed = true;
                    updateFollowButton();
                    CoreManager.getCore(SubscribeBroadcastCore.class).subscribeBroadcast(String.valueOf(anchorUid));
                    if (pendingToast) {
                        showToastRes(R.string.str_subscribe_succed);
                    }
                } else {
                    updateFollowButton();
                    if (pendingToast) {
                        if (!StringUtils.isEmpty(message)) {
                            toastText(message);
                        } else {
                            showToastRes(R.string.str_subscribe_failed);
                        }
                    }
                }

                pendingToast = false;
            }
        }
    }

    /**
     * Updates the stored subscribe state for whatever uid the event carries. Only a result for the
     * current anchor toasts or re-queries. Success does not clear isFollowed directly:
     * requestFollowInfo asks again, and the reply sets the flag.
     */
    @BusEvent
    public void onUnSubscribeResult(UnSubscribeResultEvent unSubscribeResultEvent) {
        long anchorUid = unSubscribeResultEvent.getAnchorUid();
        boolean success = unSubscribeResultEvent.isSuccess();
        ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).updateSubscribeState(anchorUid, false);

        if (anchorUid == this.anchorUid) {
            if (success) {
                if (pendingToast) {
                    showToastRes(R.string.str_unsubscribe_succ);
                }
                if (entUserInfo != null && LoginUtil.isLogined()) {
                    requestFollowInfo(entUserInfo.userType == 1);
                }
            } else if (pendingToast) {
                showToastRes(R.string.str_unsubscribe_fail);
            }

            pendingToast = false;
        }
    }

    /**
     * Does nothing when logged out. Anchors (isAnchor true) go through querySubscribe. Any other
     * user is queried with a one-element batch, for example [anchorUid] for the logged-in uid,
     * whose reply arrives as a BookAnchorBatchResultEvent.
     */
    protected void requestFollowInfo(boolean isAnchor) {
        Logger.info(TAG, "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + this.anchorUid,
                new Object[0]);
        if (LoginUtil.isLogined()) {
            if (isAnchor) {
                ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).querySubscribe(anchorUid);
            } else {
                List<Long> list = new ArrayList<>();
                list.add(anchorUid);
                ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).queryBookAnchorBatch(LoginUtil.getUid(), list);
            }
        }
    }

    /**
     * Accepts only results for the nonzero logged-in uid and looks for the current anchor among
     * the keys. For example, the map {42: true} with anchorUid 42 sets isFollowed to true and
     * redraws the button as followed. Other keys are ignored.
     */
    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent batchResultEvent) {
        long uid = batchResultEvent.getUid();

        Map<Long, Boolean> friendList = batchResultEvent.getFriendList();
        Logger.info(TAG, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList, new Object[0]);

        if (uid != 0 && uid == LoginUtil.getUid()) {
            if (friendList != null) {
                for (Map.Entry<Long, Boolean> entry : friendList.entrySet()) {
                    if (entry.getKey() == anchorUid) {
                        isFollowed = entry.getValue();
                        updateFollowButton();
                        break;
                    }
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent requestProfileEvent) {
        EntUserInfo userInfo = requestProfileEvent.getUserInfo();
        handleProfileInfo(userInfo);
    }

    /**
     * Keeps the profile only when it belongs to the current, nonzero anchor, so that late replies
     * for a previous anchor are discarded. A userType of 1 selects the querySubscribe path.
     */
    private void handleProfileInfo(EntUserInfo userInfo) {
        Logger.info(TAG, "onRequestProfile info=" + userInfo, new Object[0]);
        if (userInfo != null && userInfo.uid == anchorUid && anchorUid != 0L) {
            this.entUserInfo = userInfo;
            requestFollowInfo(userInfo.userType == 1);
        }
    }

    /**
     * Stores the detail info only for the current anchor and rebuilds the tip from it.
     */
    @BusEvent(sync = true)
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent requestDetailUserInfoEvent) {
        long uid = requestDetailUserInfoEvent.getUid();
        UserInfo info = requestDetailUserInfoEvent.getUserInfo();
        if (anchorUid == uid && info != null) {
            this.userInfo = info;
            updateSendTips();
        }
    }

    /**
     * The button is hidden while keeping its layout space when the viewer is the anchor or is
     * logged out. Otherwise the selected state and the text follow isFollowed.
     */
    private void updateFollowButton() {
        if ((anchorUid != 0 && anchorUid == LoginUtil.getUid()) || !LoginUtil.isLogined()) {
            followButton.setVisibility(View.INVISIBLE);
            return;
        }

        if (isFollowed) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setSelected(true);
            followButton.setText("已关注");
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setSelected(false);
            followButton.setText("关注");
        }

    }

    /**
     * Resetting anchorUid to 0 makes late replies fail the uid checks, and clearing viewCreated
     * stops setAnchorUid from touching views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        anchorUid = 0;
        viewCreated = false;
    }

    /**
     * Both cached infos are dropped first, so that the tip and profile type of the previous anchor
     * are not reused. The reload only runs once the view exists.
     */
    public void setAnchorUid(long anchorUid) {
        this.entUserInfo = null;
        this.userInfo = null;

        this.anchorUid = anchorUid;
        if (viewCreated) {
            loadUserInfo();
            refreshViews();
        }
    }

    /**
     * The tip joins the PK label for the user with the nickname. For example, label "A" and
     * nickname "B" give "送给A: B". With no info, the tip is blank.
     */
    private void updateSendTips() {
        if (userInfo != null) {
            MultiFightPKApi api = (MultiFightPKApi) CoreManager.getCore(MultiFightPKApi.class);
            String anchorName = api.getLabelByUid(userInfo.userId);
            sendTipsView.setText(String.format("送给%s: %s", anchorName, userInfo.nickName));
        } else {
            sendTipsView.setText("");
        }
    }

    /**
     * Cache hits are used at once, and misses send requests whose replies return through
     * onRequestDetailUserInfo and onRequestProfile. The follow query starts here only when the
     * profile is already cached; otherwise handleProfileInfo starts it.
     */
    private void loadUserInfo() {
        if (anchorUid > 0) {
            userInfo = ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCacheUserInfoByUid(anchorUid);
            entUserInfo = CoreManager.getCore(ProfileCore.class).getUserInfo(anchorUid);
            if (userInfo == null) {
                ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestDetailUserInfo(anchorUid, true);
            }

            if (entUserInfo == null) {
                ((ProfileCore) CoreManager.getCore(ProfileCore.class)).requestProfile(anchorUid);
            } else {
                requestFollowInfo(entUserInfo.userType == 1);
            }
        }
    }

    private void refreshViews() {
        updateFollowButton();
        updateSendTips();
    }

    /**
     * Skipped when the controller has no activity.
     */
    private void showToastRes(@StringRes int res) {
        if (null != getActivity()) {
            Toast.makeText(getActivity(), res, 1).show();
        }
    }

    private void toastText(@NonNull String text) {
        if (null != getActivity()) {
            Toast.makeText(getActivity(), text, 1).show();
        }
    }

    /**
     * The binder is created once and reused across bind cycles.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new MultiFightPKGiftTopController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
