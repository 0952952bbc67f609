/*
 * Shows the name and follow state of the user on the second video stream while two streams play,
 * and lets the viewer follow that user. onViewCreated binds the bus events through the binder and,
 * if a second stream exists, stores its uid and play status and calls requestData. requestData
 * fills the name and follow state from local caches, or asks the cores to load them so that the
 * bus handlers apply the replies later. Stream-size, audio or video mode, clear-screen and channel
 * events decide visibility through the abstract show and hide hooks that subclasses supply. The
 * play-status listener is added in onCreate and removed in onDestroy, and the event binding is
 * undone in onDestroyView.
 */
package com.yy.mobile.ui.programinfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.pop.PopSourceManager;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.NickNameUtils;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeNotifyHelper;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

import java.util.Map;

/**
 * 连麦模式下显示二麦用户名和关注状态（二麦组件）
 */

public abstract class BaseSecondVideoInfoComponent extends Component implements VideoPlayStatusListener {

    public static final String TAG = "BaseSecondVideoInfoComponent";
    protected boolean isLandscape;

    /**
     * Uid of the user on the second stream. It is reread in onViewCreated, requestData and
     * onSwipeLandScape and set to 0 in onDestroy; isSecondStreamInfoValid treats a value of 0 or
     * below as no second stream.
     */
    protected long mSecondMicUid;

    /**
     * Uid the viewer tapped follow for, or -1 when there is none pending. The result handlers
     * toast only when it matches, then reset it to -1, so results the viewer did not start change
     * the state quietly.
     */
    protected long mCurrentFousUid = -1;

    /**
     * Last user info accepted for the second stream, used for the name in the follow notice;
     * parseName returns "" while it is still null.
     */
    protected UserInfo mUserInfo;

    //播放状态
    protected VideoPlayStatus mVideoPlayStatus = VideoPlayStatus.STOP;

    /**
     * Created once and reused, so a view rebuilt after onDestroyView binds the same binder again.
     */
    private EventBinder mBaseSecondVideoInfoComponentSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; without that call the manager would keep
        // calling a destroyed component.
        VideoPlayStatusManager.getInstance().addListener((VideoPlayStatusListener)this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the view exists; onConfigurationChanged keeps it current after rotation.
        isLandscape = ActivityUtil.isLandscape(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mBaseSecondVideoInfoComponentSniperEventBinder == null) {
            mBaseSecondVideoInfoComponentSniperEventBinder = new BaseSecondVideoInfoComponent$$EventBinder();
        }
        // Binding happens even when no second stream exists yet, so a later stream-size, mode or
        // join event can still show the component.
        mBaseSecondVideoInfoComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);

        // On this early return mSecondMicUid keeps its previous value and nothing is requested.
        if (!isSecondStreamInfoValid()) {
            Logger.warn(TAG, "onViewCreated: second stream info is not valid ! not lianmai mode !");
            hideComponentLayout();
            return;
        }
        mSecondMicUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        mVideoPlayStatus = VideoPlayStatusManager.getInstance().getPlayStatus(mSecondMicUid);

        requestData();
    }

    protected boolean isSecondStreamInfoValid() {
        long secUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        int streamSize = StreamCompatManager.getInstance().getVideoStreamListSize();
        Logger.info(TAG, "isSecondStreamInfoValid: streamSize=%s, secUid=%s", streamSize, secUid);
        // Both conditions are needed: a uid of 123 with a stream list of size 1 still returns
        // false.
        if (secUid <= 0 || streamSize < 2) {
            return false;
        }
        return true;
    }

    protected void requestData() {
        // The uid is reread because the second stream can change between the events that call
        // this.
        mSecondMicUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        queryShowUserInfo();
        queryShowFollowInfo();
    }

    /**
     * 如果本地没有缓存，则向服务器请求
     */
    protected void queryShowUserInfo() {
        // The profile request runs whether or not user info is cached. A cache hit shows the name
        // at once; a miss starts a detail request and returns, and onRequestDetailUserInfo sets
        // the name when the reply arrives.
        UserInfo userInfo = ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCacheUserInfoByUid(mSecondMicUid);
        if (CoreManager.getCore(ProfileCore.class).getUserInfo(mSecondMicUid) == null) {
            CoreManager.getCore(ProfileCore.class).requestProfile(mSecondMicUid);
        }

        if (userInfo == null) {
            ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestDetailUserInfo(mSecondMicUid, false);
            return;
        }

        mUserInfo = userInfo;
        setNickName(parseName(userInfo));
    }

    protected abstract void setNickName(String nickName);

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {

        long uid = event.getUid();
        UserInfo userInfo = event.getUserInfo();
        boolean isLocalData = event.isLocalData();
        CoreError error = event.getError();

        long secUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        Logger.info(TAG, "onRequestDetailUserInfo  secUid =  " + secUid + " info =" + (userInfo == null ? " is null" : userInfo.userId + " : " + userInfo.nickName)
                + " isLocalData=" + isLocalData + " error = " + error);
        // Compares with the uid read just now rather than the field, so replies for any other
        // user, including a stream that has since been replaced, are ignored.
        if (error != null || userInfo == null || userInfo.userId <= 0 || userInfo.userId != secUid) {
            return;
        }
        mUserInfo = userInfo;
        setNickName(parseName(userInfo));
    }

    protected String parseName(UserInfo userInfo) {
        if (userInfo == null)
            return "";

        // reserve1 takes priority over nickName; whichever is used goes through truncateName with
        // a limit of 6, and a user with both fields empty gets "".
        if (!StringUtils.isEmpty(userInfo.reserve1)) {
            int limitLength = 6;
            return NickNameUtils.truncateName(userInfo.reserve1, limitLength);
        } else if (!StringUtils.isEmpty(userInfo.nickName)) {
            int limitLength = 6;
            return NickNameUtils.truncateName(userInfo.nickName, limitLength);
        }
        return "";
    }

    protected void queryShowFollowInfo() {
        // A logged-out viewer is shown as not following without any query. When logged in, a
        // cached value is shown at once; otherwise a query is sent and the state is left as it
        // was.
        if (!LoginUtil.isLogined()) {
            setFollowState(false);
        } else {
            if (((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).hasSubscribeCache(mSecondMicUid)) {
                setFollowState(((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).isSubscribed(mSecondMicUid));
            } else {
                ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).querySubscribe(mSecondMicUid);
            }
        }
    }

    protected abstract void setFollowState(boolean isFollow);

    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long uid = event.getUid();
        Map<Long, Boolean> friendList = event.getFriendList();

        if (!isSecondStreamInfoValid()) {
            return;
        }
        Logger.info(TAG, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList + " secUid = " + mSecondMicUid);

        // Only batches for the logged-in viewer are used, and uid 0 is rejected even if the login
        // uid is also 0.
        if (uid == 0 || uid != LoginUtil.getUid()) {
            return;
        }

        if (friendList == null) {
            return;
        }

        // When the viewer is the second-stream user, the batch is skipped, since there is no
        // follow state toward oneself.
        if (uid == mSecondMicUid) {
            return;
        }

        // For example, with viewer uid 100, mSecondMicUid 200 and a map of {200=true}, the follow
        // state becomes true. If 200 is missing from the map, the state stays unchanged.
        for (Map.Entry<Long, Boolean> next : friendList.entrySet()) {
            if (next.getKey() == mSecondMicUid) {
                boolean isFollow = next.getValue();
                setFollowState(isFollow);
                break;
            }
        }
    }

    //点击关注会触发关注事件 通过 onSubscribeResult(SubscribeResultEvent event) 监听事件结果
    protected void clickProfileAnchor() {
        // Marks this uid as the viewer's own request so that onSubscribeResult shows the toast and
        // the follow notice.
        mCurrentFousUid = mSecondMicUid;
        ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).subscribe(mSecondMicUid);
    }

    @BusEvent
    public void onSubscribeResult(SubscribeResultEvent event) {
        // The event uid is compared against the field here, unlike onUnSubscribeResult, which
        // rereads the stream uid.
        if (!checkActivityValid() || !isSecondStreamInfoValid()) {
            return;
        }

        long uid = event.getAnchorUid();
        boolean isSubscribe = event.isSuccess();
        String errMsg = event.getMessage();

        Logger.info(TAG, "onSubscribeResult: anchorUid=%s, secUid=%s, mCurrentFousUid=%s", uid, mSecondMicUid, mCurrentFousUid);

        if (uid != mSecondMicUid) {
            return;
        }

        if (mSecondMicUid <= 0 || uid <= 0) {
            return;
        }

        if (isSubscribe) {  //关注成功
            // While the component is not visible to the user, nothing changes, not even the follow
            // state.
            if (getUserVisibleHint()) {
                if (mCurrentFousUid == mSecondMicUid) {
                    mCurrentFousUid = -1;
                    toast("关注成功！");
                    SubscribeNotifyHelper.notifySubscribeSuccess(this, mSecondMicUid, parseName(mUserInfo),
                            PopSourceManager.INSTANCE.getSource());
                }
                setFollowState(true);

            }
        } else { //关注失败
            if (getUserVisibleHint()) {
                if (mCurrentFousUid == mSecondMicUid) {
                    mCurrentFousUid = -1;
                    // The server message is preferred, and the packaged string is the fallback
                    // when it is blank.
                    if (!StringUtils.isBlank(errMsg)) {
                        ToastUtil.showToast(getContext(), errMsg);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.str_subscribe_failed);
                    }
                }
                setFollowState(false);
            }
        }
    }

    @BusEvent
    public void onUnSubscribeResult(UnSubscribeResultEvent event) {
        if (!checkActivityValid() || !isSecondStreamInfoValid()) {
            return;
        }

        long uid = event.getAnchorUid();
        boolean isSuccess = event.isSuccess();

        // The uid is read fresh here, so the check is against the stream playing now rather than
        // the saved field.
        long secUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        Logger.info(TAG, "onUnSubscribeResult: anchorUid=%s, secUid=%s, mCurrentFousUid=%s", uid, mSecondMicUid, mCurrentFousUid);
        if (!isSecondStreamInfoValid()) {
            return;
        }
        if (uid != secUid) {
            return;
        }

        if (secUid <= 0 || uid <= 0) {
            return;
        }

        if (isSuccess) {
            if (getUserVisibleHint()) {
                if (mCurrentFousUid == secUid) {
                    mCurrentFousUid = -1;
                    toast("取消关注成功！");
                    SubscribeNotifyHelper.unsubscribeNotify(uid);
                }
                setFollowState(false);
            }
        } else {

            if (getUserVisibleHint()) {
                if (mCurrentFousUid == secUid) {
                    mCurrentFousUid = -1;
                    toast("取消关注失败！");
                }
                // A failed unfollow means the user is still followed, so the state is set back to
                // true.
                setFollowState(true);
            }
        }

    }

    @Override
    public void onPlayStatusChanged(PlayStatusChangeInfo changeInfo, VideoPlayStatus status) {
        if (status == null) {
            return;
        }
        Logger.debug(TAG, "onPlayStatusChanged:" + status);
        mVideoPlayStatus = status;
        // The status is stored for every stream, but only mic index 1 reaching PLAYING with video
        // shows the layout; no status hides it here.
        if (status == VideoPlayStatus.PLAYING && changeInfo.micIndex == 1 && changeInfo.hasVideo) {
            showComponentLayout();

        }
    }

    @BusEvent
    public void onVideoStreamSizeChanged(VideoStreamSizeChangeEvent event) {
        Logger.debug(TAG, "onVideoStreamSizeChange called with: event = [" + event + "]");

        // A stream count change either shows the layout and reloads data, or hides it.
        if (isSecondStreamInfoValid()) {
            showComponentLayout();
            requestData();
        } else {
            hideComponentLayout();
        }
    }

    @BusEvent
    public void onVideoAudioModeSwitch(AudioModeSwitchEvent event) {
        Logger.debug(TAG, "onVideoAudioModeSwitch: eventArgs=" + event);
        // Without a valid second stream, the layout is left as it is rather than hidden.
        if (!isSecondStreamInfoValid())
            return;
        if (event.isVideoMode) {
            showComponentLayout();
            requestData();
        } else {
            hideComponentLayout();
        }
    }

    @BusEvent(sync = true)
    public void onSwipeLandScape(ClearScreenEvent event) {
        Logger.debug(TAG, "onSwipeLandScape: busEventArgs=" + event);
        // Restoring the screen rereads the uid first, so the data loaded afterwards matches the
        // current second stream.
        if (!event.isClearScreen()) {
            mSecondMicUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
            if (isSecondStreamInfoValid()) {
                showComponentLayout();
                requestData();
            } else {
                hideComponentLayout();
            }
        } else {
            hideComponentLayout();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = ActivityUtil.isLandscape(getActivity());
    }

    public void showLoginDialog() {
        if (!checkActivityValid()) {
            return;
        }
        try {
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
        } catch (Throwable e) {
            Toast.makeText(getActivity(), "登录后才能使用该功能", 0).show();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        Logger.info(TAG, "leaveCurrentChannel:");
        // Clears the name and follow state so the next channel does not briefly show the old user.
        setNickName("");
        setFollowState(false);
        hideComponentLayout();
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        Logger.info(TAG, "onJoinChannelSuccess:");
        // Reloads and shows without checking isSecondStreamInfoValid; a later stream-size or mode
        // event hides the layout if there is no second stream.
        requestData();
        showComponentLayout();
    }

    protected abstract void showComponentLayout();
    protected abstract void hideComponentLayout();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the saved uids so any late callback cannot match a stale user; mVideoPlayStatus
        // becomes null, unlike its STOP initial value.
        mSecondMicUid = 0;
        mCurrentFousUid = -1;
        mVideoPlayStatus = null;
        VideoPlayStatusManager.getInstance().removeListener((VideoPlayStatusListener) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event handling stops with the view, while the play-status listener stays until
        // onDestroy.
        if (mBaseSecondVideoInfoComponentSniperEventBinder != null) {
            mBaseSecondVideoInfoComponentSniperEventBinder.unBindEvent();
        }
    }
}
