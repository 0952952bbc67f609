/*
 * Drives the replay page's program info header. It keeps the shown user's id, avatar url and
 * profile, writes the audience or fan count and the authentication badge into the view, and opens
 * the user card when the anchor is tapped. Lifecycle calls start requests on the cores: auth info
 * in onViewCreated and the profile in onResume. The answers come back as bus events through the
 * generated binder that onEventBind attaches, and each answer is kept only when it matches
 * currentUid. setFromLeaveReplay switches the header from view counts to fan counts and adds
 * statistics reports, so it must be called before onViewCreated for the first text to match the
 * mode.
 */
package com.yy.mobile.ui.mobilelive.replay;

import android.view.View;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams;
import com.yy.mobile.plugin.main.events.AuthVListEvent;
import com.yy.mobile.plugin.main.events.FansNumQuery;
import com.yy.mobile.plugin.main.events.ReplayViewCountEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.UserFansNumRsp;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.NumberFormatUtils;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoView;
import com.yy.mobile.ui.programinfo.mvp.ProgramInfoPresenter;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.artist.ArtistCore;
import com.garvato.core.authv.AuthCore;
import com.garvato.core.mobilelive.IReplayCore;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;

import java.util.HashMap;

public class ReplayProgramInfoPresenter implements EventCompat, ProgramInfoPresenter {

    private static final String TAG = "ReplayProgramInfoPresenter";

    private IProgramInfoView<Component> view;
    private Component component;
    private View rootView;
    /**
     * Uid of the user shown in the header, refreshed from the view in onViewCreated and onResume.
     * 0 means no user, and every uid-bearing event is compared against this value.
     */
    private long currentUid = 0;
    /**
     * Avatar url chosen by onRequestDetailUserInfo and passed to the user card. It stays empty
     * until a matching detail answer arrives.
     */
    private String iconUrl = "";
    private EntUserInfo entUserInfo;
    /**
     * Selects fan-count mode and statistics reporting; onDestroy resets it to false.
     */
    private boolean fromLeaveReplay = false;
    private EventBinder eventBinder;

    /**
     * Registers with CoreManager at construction, and onDestroy removes it. The view's host is
     * cast to Component, so a host of another type makes the constructor throw.
     */
    public ReplayProgramInfoPresenter(IProgramInfoView view) {
        this.view = view;
        component = (Component) view.getIViewHost();
        rootView = view.getRootView();
        CoreManager.addClient(this);
    }

    @Override
    public void onViewCreated() {
        currentUid = view.getCurrentUid();
        if (currentUid != 0) {
            CoreManager.getCore(AuthCore.class).queryAuthInfo(currentUid, null);
        }
        // In replay mode a placeholder is shown first and replaced at once if the replay core
        // already holds a count above zero; later counts arrive through notifyReplayViewCount. In
        // leave-replay mode the fan count shows zero until a fan number answer arrives.
        if (!fromLeaveReplay) {
            view.onUpdateOnlineCount("...人观看");
            long num = CoreManager.getCore(IReplayCore.class).getReplayViewCount();
            Logger.info(TAG, "[onCreate] num=" + num);
            if (num > 0) {
                updateViewerCount(num);
            }
        } else {
            view.onUpdateOnlineCount("粉丝:0");
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // The uid is read again in case it changed since onViewCreated. The profile answer arrives
        // in onRequestProfile.
        currentUid = view.getCurrentUid();
        if (currentUid != 0) {
            CoreManager.getCore(ProfileCore.class).requestProfile(currentUid);
        }
    }

    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Removes the core client registration and drops every reference and cached value.
        CoreManager.removeClient(this);
        fromLeaveReplay = false;
        view = null;
        component = null;
        rootView = null;
        currentUid = 0;
        iconUrl = "";
        entUserInfo = null;
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        long uid = event.getUid();
        UserInfo info = event.getUserInfo();
        boolean isLocalData = event.isLocalData();
        CoreError e = event.getError();
        Logger.info(TAG, "[onRequestDetailUserInfo] info=" + info +
                " isLocalData=" + isLocalData + " error = " + e);
        // Errors, missing info, non-positive uids and answers for another user are ignored.
        if (e != null || info == null || uid <= 0 || uid != currentUid) {
            return;
        }
        // The 100 px avatar url is preferred, then the 144 px one, then the 640 px one. If all
        // three are empty, the previous iconUrl is kept.
        if (!StringUtils.isEmpty(info.iconUrl_100_100)) {
            this.iconUrl = info.iconUrl_100_100;
        } else if (!StringUtils.isEmpty(info.iconUrl_144_144)) {
            this.iconUrl = info.iconUrl_144_144;
        } else if (!StringUtils.isEmpty(info.iconUrl_640_640)) {
            this.iconUrl = info.iconUrl_640_640;
        }
    }

    @BusEvent(sync = true)
    public void notifyReplayViewCount(ReplayViewCountEvent event) {
        updateViewerCount(event.getViewCount());
    }

    /**
     * Negative counts are ignored, and counts below 10000 are shown as the plain number with the
     * watcher suffix. From 10000 up the count is divided by 10000.0 and formatted, then followed
     * by the ten-thousand suffix; for example, 25000 gives 2.5 before NumberFormatUtils.format.
     */
    public void updateViewerCount(long viewerCount) {
        Logger.info(TAG, "[notifyReplayViewCount] num=" + viewerCount);
        if (viewerCount < 0) {
            return;
        }
        if (viewerCount < 10000) {
            view.onUpdateOnlineCount(viewerCount + "人观看");
        } else {
            double d = viewerCount / 10000.0;
            String str = "0";
            // If formatting throws, the text falls back to "0" with the ten-thousand suffix.
            try {
                str = NumberFormatUtils.format(String.valueOf(d), 1, 4);
            } catch (Exception e) {
                Logger.error(TAG, "[notifyReplayViewCount] e=" + e);
            }
            view.onUpdateOnlineCount(str + "万人观看");
        }
    }

    @BusEvent(sync = true)
    public void onGetAuthVList(AuthVListEvent event) {
        int retCode = event.getResult();
        HashMap<Long, Uint32> vresult = event.getAuthVMap();
        event.getUidList();
        // Only a successful answer that contains currentUid sets a badge. Values 1 and 2 select
        // different drawables, and any other value leaves the view unchanged.
        if (retCode == 0 && vresult != null && vresult.size() > 0 && vresult.containsKey(currentUid)) {
            if (vresult.get(currentUid).intValue() == 1) {
                view.onLoadAuthV(R.drawable.common_portrait_auth_v_1);
            } else if (vresult.get(currentUid).intValue() == 2) {
                view.onLoadAuthV(R.drawable.common_portrait_auth_v_10);
            }
        }
    }

    @Override
    public void onViewerCountClick(long uid) {
        // Taps are reported only in leave-replay mode; nothing else happens here.
        if (fromLeaveReplay) {
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            statisticCore.reportEvent(LoginUtil.getUid(), "50402", "0002");
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo info = event.getUserInfo();
        Logger.info(TAG, "onRequestProfile info=" + info + ", mUid=" + currentUid + ", IsFromLeaveReplay=" + fromLeaveReplay);
        // The profile is stored for the anchor flag that onAnchorClick reads. In leave-replay mode
        // it also starts the fan number query.
        if (info != null && info.uid == currentUid && currentUid != 0) {
            entUserInfo = info;
            if (fromLeaveReplay) {
                boolean isAnchor = info.userType == 1;
                requestFollowInfo(isAnchor);
            }
        }
    }

    /**
     * A userType of 1 is treated as an anchor and queried through ProfileCore; every other user is
     * queried through ArtistCore. The answers come back as the bus events handled below.
     */
    private void requestFollowInfo(boolean isAnchor) {
        Logger.info(TAG, "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + currentUid);
        if (isAnchor) {
            CoreManager.getCore(ProfileCore.class).queryFansNum(currentUid);
        } else {
            CoreManager.getCore(ArtistCore.class).queryFansNum(currentUid);
        }
    }

    @BusEvent(sync = true)
    public void onQueryFansNum(FansNumQuery event) {
        int result = event.getResult();
        long anchorId = event.getAnchorId();
        int count = event.getCount();
        Logger.info(TAG, "onQueryFansNum result=" + result + ", anchorId=" + anchorId + ",count=" + count);
        // Both fan answers update the same text, and only in leave-replay mode for a successful
        // result about currentUid with a non-negative count.
        if (result == 0 && anchorId == currentUid && count >= 0 && fromLeaveReplay) {
            view.onUpdateOnlineCount("粉丝:" + count);
        }
    }

    @BusEvent(sync = true)
    public void onUserFansNumRsp(UserFansNumRsp event) {
        int result = event.getResult();
        long uid = event.getUid();
        int count = event.getCount();
        Logger.info(TAG, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
        if (result == 0 && uid == currentUid && count >= 0 && fromLeaveReplay) {
            view.onUpdateOnlineCount("粉丝:" + count);
        }
    }

    @Override
    public void onAnchorClick(long uid) {
        // The card opens for currentUid, not the tapped uid. Operations are hidden in leave-replay
        // mode, private chat and the more button are always hidden, and the anchor flag needs a
        // stored profile with userType 1.
        new PersonalInfoCardDialog(currentUid)
                .setAnchor(entUserInfo != null && entUserInfo.userType == 1)
                .setShowOperation(!fromLeaveReplay)
                .setButtonVisible(PersonalInfoCardParams.OrignBtn.PrivateChat, false)
                .setIconUrl(iconUrl)
                .setShowMore(false)
                .setFragmentManager(component.getFragmentManager())
                .show();
        if (fromLeaveReplay) {
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            statisticCore.reportEvent(LoginUtil.getUid(), "50402", "0001");
        }
    }

    /**
     * Must be set before onViewCreated and before profile answers arrive, since both read the
     * mode.
     */
    public void setFromLeaveReplay(boolean fromLeaveReplay) {
        this.fromLeaveReplay = fromLeaveReplay;
    }

    @Override
    public void onEventUnBind() {
        // A presenter that was never bound has no binder, so unbinding is skipped.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so repeated bind and unbind cycles use the same
        // instance.
        if (eventBinder == null) {
            eventBinder = new ReplayProgramInfoPresenter$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }
}
