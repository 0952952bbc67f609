/*
 * Lists the current channel's sub-channels in an expandable list and switches the user into the
 * one they tap. The list comes from the channel core's cache or from a request guarded by a 10 s
 * timeout. A tap records the target in prepareJoinInfo, asks for its channel type, and joins when
 * the reply arrives or 5 s pass. A progress dialog appears 3.5 s into the join and gives up 15 s
 * after that. Success returns the target to the caller and closes the page. Errors may prompt for
 * a password and retry. The pending target, the dialog flags and the handler callbacks are the
 * shared state that ties these steps together.
 */
package com.yy.mobile.ui.channellinklist;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

import com.duowan.mobile.entlive.events.RequestChannelTypeEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.ChangeChannelErrorEvent;
import com.yy.mobile.plugin.main.events.CurrentMultiKickEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoListEvent;
import com.yy.mobile.plugin.main.events.OnlineCountEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkMessage;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.dispensechannel.ChannelDispenseService;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 副频道列表页面
 */
public class ChannelLinkSubListActivity extends BasePluginEntLiveActivity {

    public static final String TAG = "ChannelLinkSubListActivity";

    public static final int REQUEST_CODE_FROM_CHANNEL = 10001;

    /** 显示加入中对话框的延时3.5秒 */
    private static final long SHOW_JOINING_DIALOG_DELAY_MILLIS = 3500l;
    /** 请求超时10秒 */
    private static final long REQUEST_TIME_OUT_MILLIS = 10000l;
    /** 加入超时15秒 */
    private static final long JOIN_CHANNEL_TIME_OUT_MILLIS = 15000l;
    /** 更新在线人数间隔时间4 秒 */
    private static final long UPDATE_ONLINE_COUNT_MILLIS = 4000l;

    private ExpandableListView mListView;

    private ChannelLinkSubListAdapter mAdapter;

    /**
     * Set to true just before a password retry, so the next password error can tell the user the
     * entered password was wrong. It is cleared by that toast or by cancelling the prompt.
     */
    private boolean isCheckingPwd = false;
    /**
     * True only once the delayed progress dialog has been posted. It keeps dismissDialog from
     * running when no dialog is shown.
     */
    private boolean isJoiningShowing = false;
    /**
     * Holds the elapsedRealtime of the last online-count push that was applied. It starts at 0.
     */
    private long mLastUpdateOnlineCountTime = 0;
    /**
     * Fires 15 s after the joining dialog appears. If the dialog is still up, the join is treated
     * as failed, which is 18.5 s after the join request.
     */
    private Runnable checkJoinTimeoutTask = new Runnable() {

        @Override
        public void run() {
            if (isJoiningShowing){
                getDialogLinkManager().dismissDialog();
                isJoiningShowing = false;
                toast(R.string.str_change_sub_channel_error);
            }
        }
    };

    /**
     * Runs 3.5 s after a join request, so a join that finishes quickly never shows the dialog. It
     * then arms the join timeout, removing any pending one first.
     */
    private Runnable showJoiningTask = new Runnable() {

        @Override
        public void run() {
            if(getDialogLinkManager() != null){
                getDialogLinkManager().showProgressDialog( new DialogLinkMessage(getString(R.string.str_change_sub_channel_ing), false));
            }
            isJoiningShowing = true;
            getHandler().removeCallbacks(checkJoinTimeoutTask);
            getHandler().postDelayed(checkJoinTimeoutTask, JOIN_CHANNEL_TIME_OUT_MILLIS);
        }
    };


    /**
     * Clears the loading state 10 s after a list request. The reload view is shown only if no
     * groups arrived, so a list that loaded in time stays visible.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            hideStatus();
            if (mAdapter.getGroupCount() == 0){
                showReload();
            }
        }
    };

    private EventBinder mChannelLinkSubListActivitySniperEventBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel_list);
        if (savedInstanceState != null){
            // Restores the pending target before requestData. A tap on the same sub-channel after
            // recreation then joins directly instead of asking for the type again.
            prepareJoinInfo = (ChannelInfo)savedInstanceState.getSerializable(PRE_JOIN_INFO);
        }
        initTitleBar();
        initListView();
        requestData();
    }

    private static final String PRE_JOIN_INFO = "pre_join_info";
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the pending target so it survives activity recreation.
        savedInstanceState.putSerializable(PRE_JOIN_INFO, prepareJoinInfo);
    }

    private void initTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListView() {
        mListView = (ExpandableListView)findViewById(R.id.list_sub_channel);
        mAdapter = new ChannelLinkSubListAdapter(this,mListView);
        mListView.setAdapter(mAdapter);
        mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child taps both go to findChannelType. Returning true consumes the
                // click, so a tap on a group does not expand or collapse it.
                findChannelType(mAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                findChannelType(mAdapter.getGroup(groupPosition));
                return true;
            }
        });
    }
    private void requestData(){
        // When the core has no cached list, it requests one and shows loading. Removing the
        // timeout before posting keeps repeated reloads from stacking timers. A cached list is
        // rendered at once with a null error.
        if (StringUtils.isEmpty(CoreManager.getChannelCore().getCurrentChannelInfoList())) {
            showLoading();
            CoreManager.getChannelCore().requestCurrentChannelInfoList();
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            getHandler().postDelayed(checkRequestTimeoutTask, REQUEST_TIME_OUT_MILLIS);
        }else{
            onRequestCurrentChannelInfoList(CoreManager.getChannelCore().getCurrentChannelInfoList(),null);
        }
    }

    private void findChannelType(ChannelInfo info) {
        // Continues only when checkNetToast returns true.
        if (checkNetToast()) {
            if (info == null){
                return;
            }
            // Tapping the channel the user is already in (both topSid and subSid equal) just
            // closes the page, without rejoining.
            if(CoreManager.getChannelCore().getCurrentChannelInfo().topSid == info.topSid&&CoreManager.getChannelCore().getCurrentChannelInfo().subSid == info.subSid){
                finish();
                return ;
            }
            requstChangeSubChannel(info);
        }
    }

    private ChannelInfo prepareJoinInfo;

    private void requstChangeSubChannel(ChannelInfo info) {
        // A second tap on the same pending target skips the type request and joins immediately.
        // For example, tapping sub-channel A twice sends one type request and then a join.
        if (prepareJoinInfo != null && info.topSid == prepareJoinInfo.topSid && info.subSid == prepareJoinInfo.subSid) {
            changeSubChannel("");
            return;
        }
        prepareJoinInfo = info;
        ((ChannelDispenseService) CoreManager.getCore(ChannelDispenseService.class)).requestChannelType(String.valueOf(info.topSid),String.valueOf(info.subSid),null);
        //请求后继续请求的回调时间为5秒,5秒后回调事件没有到来的话,直接调用 changeSubChannel("")
       getHandler().removeCallbacks(mRequestChannelTypeRunnable);
       getHandler().postDelayed(mRequestChannelTypeRunnable,5 * 1000);
    }
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onRequestChannelType(RequestChannelTypeEvent event) {
        String topCid = event.topCid;
        String subCid = event.subCid;
        String reTopCid = event.reTopCid;
        String reSubCid = event.reSubCid;
        int type = event.type;
        long uid = event.uid;
        Map<String, String> extendInfo = event.extendInfo;
        Logger.info(TAG, "receive requestChannelType topCid:" + topCid
                + ",subCid:" + subCid + ",reTopCid:" + reTopCid + ",reSubCid:" + reSubCid
                + ",type:" + type + ",uid:" + uid + " extendInfo = " + extendInfo);

        // Cancels the 5 s fallback first so the join is not issued twice. This happens before the
        // validity check, so an invalid activity also cancels the fallback.
        getHandler().removeCallbacks(mRequestChannelTypeRunnable);
        if (!checkActivityValid()) {
            Logger.info(TAG, "checkActivityValid");
            return;
        }
        // The template id from the reply is copied into the pending target, so joinChannel and the
        // result intent carry it.
        if(extendInfo != null && extendInfo.containsKey("template_id")&&prepareJoinInfo != null){
            prepareJoinInfo.templateid = extendInfo.get("template_id");
        }
        changeSubChannel("");
    }

    /**
     * Joins the pending target, or does nothing if there is none. pwd is "" on the first attempt
     * and the user's input after a password prompt. channel_from is always "18". The join dialog
     * timer is restarted after every request.
     */
    private void changeSubChannel(String pwd) {
        if (prepareJoinInfo == null) {
            Logger.error(TAG, "changeSubChannel prepareJoinInfo is null");
            return;
        }
        Map<String,String> extendInfos = new HashMap<String,String>();
        extendInfos.put("channel_from","18");
        CoreManager.getChannelCore().joinChannel(prepareJoinInfo.topSid, prepareJoinInfo.subSid, prepareJoinInfo.hasPassWord, pwd,prepareJoinInfo.templateid,extendInfos);
        startShowJoining();
    }

    /**
     * Clears both tasks so only one show/timeout pair is ever pending. A new join restarts the 3.5
     * s delay.
     */
    private void startShowJoining() {
        getHandler().removeCallbacks(showJoiningTask);
        getHandler().removeCallbacks(checkJoinTimeoutTask);
        getHandler().postDelayed(showJoiningTask, SHOW_JOINING_DIALOG_DELAY_MILLIS);
    }

    /**
     * Cancels the pending dialog and its timeout. It dismisses only a dialog that was actually
     * shown.
     */
    private void stopShowJoining() {
        getHandler().removeCallbacks(showJoiningTask);
        getHandler().removeCallbacks(checkJoinTimeoutTask);
        if (isJoiningShowing){
            getDialogLinkManager().dismissDialog();
            isJoiningShowing = false;
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the reload view: clear the status and run the same cached-or-request
                // path.
                hideStatus();
                requestData();
            }
        };
    }

    /**
     * 订阅当前显示的频道列表回调
     */
    @BusEvent
    public void onRequestCurrentChannelInfoList(ChannelInfoListEvent event) {
        onRequestCurrentChannelInfoList(event.getChannelInfoList(), event.getError());
    }

    private void onRequestCurrentChannelInfoList(List<ChannelInfo> channels, CoreError error) {
        // An error or a null list is ignored here. The request timeout then shows reload if the
        // list is still empty.
        if (error != null || channels == null) return;
        // Cancels the timeout, fills the adapter with the list and the core's current online
        // counts, and then scrolls to the channel the user is in.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        hideStatus();
        mAdapter.setData(channels);
        mAdapter.setOnlineCountMap(CoreManager.getChannelCore().getOnlineCountMap());
        mAdapter.notifyDataSetChanged();
        selectCurrentChannel();
    }

    /**
     * 频道抛出: 更新子频道在线人数列表的推送
     */
    @BusEvent
    public void updateCurrentChannelOnlineCount(OnlineCountEvent event) {
        event.getTopSid();
        TreeMap onLineCount = event.getOnlineCount();
        // Throttles pushes to one every 4 s; pushes in between are dropped, not queued. For
        // example, if the last applied push was at 10 s, pushes at 12 s and 14 s are dropped and
        // one at 14.5 s is applied.
        long currentTime = SystemClock.elapsedRealtime();
        //每隔4秒刷新一次
        if (currentTime - mLastUpdateOnlineCountTime > UPDATE_ONLINE_COUNT_MILLIS) {
            mLastUpdateOnlineCountTime = currentTime;
            mAdapter.setOnlineCountMap(onLineCount);
        }
    }

    private void setResultToChannel(){
        // Returns RESULT_OK with the target's sids and template id. Without a pending target, no
        // result is set.
        if (prepareJoinInfo != null){
            Intent intent = new Intent();
            intent.putExtra("channel_sid", prepareJoinInfo.topSid);
            intent.putExtra("channel_ssid", prepareJoinInfo.subSid);
            intent.putExtra("channel_templateId", prepareJoinInfo.templateid);
            setResult(RESULT_OK, intent);
        }else{
            Logger.error(TAG, "setResultToChannel is null");
        }
    }

    /**
     * 加入频道成功
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        ChannelInfo prepareReturnInfo = event.getChannelInfo();
        Logger.info(TAG, "onJoinChannelSuccess"+" info = " + prepareReturnInfo);
        // If the page is already finishing, nothing is done. Otherwise the dialog is cleared, the
        // result is returned, and the page closes.
        if (isFinishing()) return;
        stopShowJoining();
        setResultToChannel();
        finish();
    }


    /**
     *  加入频道错误
     *  */
     @BusEvent(sync = true)
     public void onChangeChannelError(ChangeChannelErrorEvent event) {
         event.getParentSid();
         event.getChannelSid();
         event.isServerError();
         CoreError error = event.getError();
         Logger.info(TAG, "parseJoinError SUB_Channel_Join_NoChannel = " + error.code);
         // The dialog and timers are stopped before the finishing check, so they are cleared even
         // when the page is closing.
         stopShowJoining();
         if (isFinishing()) return;
         // Codes 6 and 401 lead to a password prompt; a wrong password shows the re-input toast
         // first. Code 405 means the channel is full and 403 uses the guest-forbidden message. Any
         // other code shows the generic switch error.
         if (error.code == 6 ||error.code == 401) {
             showPasswordErrorToast();
            getDialogLinkManager().showInputDialog(getString(R.string.str_user_need_passwd),false,true,true,new DialogLinkManager.InputDialogListener() {

                public void onExit() {
                }

                @Override
                public boolean confirm(String psw) {
                    if (prepareJoinInfo != null) {
                        // A null input is sent as an empty password. The checking flag makes the
                        // next 6/401 error show the wrong-password toast.
                        if (psw == null) {
                            psw = "";
                        }
                        isCheckingPwd = true;
                        changeSubChannel(psw);
                    }
                    return true;
                }

                @Override
                public void cancel() {
                    // Cancelling clears the flag, so a later password error is not reported as a
                    // wrong re-entry.
                    isCheckingPwd = false;
                }
            });
        }else if (error.code == 405){
            toast("抱歉，该频道人数已达到上限");
        }else if(error.code == 403){
            toast(R.string.str_join_channel_error_forbid_guest);
        }else {
            toast(R.string.str_change_sub_channel_error);
        }
    }
     /**
      * 当前多端登录 或者被踢下线
      *
      */
     @BusEvent(sync = true)
     public void onCurrentMultiKick(CurrentMultiKickEvent event) {
     	event.getReason();
		// Closes the page when the account is logged in elsewhere or kicked.
		finish();
	  }

     private void showPasswordErrorToast() {
         if(isCheckingPwd){
             toast(R.string.str_channel_password_error_please_re_input);
             isCheckingPwd = false;
         }
     }

     private void selectCurrentChannel(){
         // Scans the groups in order and stops at the first match. A matching group is selected
         // without expanding it. Otherwise its children are searched, and a matching child's group
         // is expanded before the child is selected. With no match, nothing is selected.
         for (int groupPosition = 0; groupPosition <mAdapter.getGroupCount(); groupPosition++) {
             if (mAdapter.isCurrentChannel(mAdapter.getGroup(groupPosition))){
                  mListView.setSelectedGroup(groupPosition);
                  return;
             }
             for (int j=0;j<mAdapter.getChildrenCount(groupPosition);j++){
                 if (mAdapter.isCurrentChannel(mAdapter.getChild(groupPosition, j))) {
                     mListView.expandGroup(groupPosition);
                     mListView.setSelectedChild(groupPosition, j, true);
                     return ;
                 }
             }
         }
     }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter and the pending target, then removes the named callbacks and every
        // remaining handler message.
        mAdapter = null;
        prepareJoinInfo = null;
        if(getHandler() != null){
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            getHandler().removeCallbacks(showJoiningTask);
            getHandler().removeCallbacks(checkJoinTimeoutTask);
            getHandler().removeCallbacks(mRequestChannelTypeRunnable);
            getHandler().removeCallbacksAndMessages(null);
        }
    }

   private Runnable mRequestChannelTypeRunnable = new Runnable() {
      @Override
      public void run() {
          // Joins after the 5 s wait even without a type reply. The template id then stays
          // whatever prepareJoinInfo already held.
          changeSubChannel("");
      }
  };

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Creates the binder once and reuses it. The binder's own flag makes repeated binds
        // subscribe only once.
        if (mChannelLinkSubListActivitySniperEventBinder == null) {
            mChannelLinkSubListActivitySniperEventBinder = new ChannelLinkSubListActivity$$EventBinder();
        }
        mChannelLinkSubListActivitySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mChannelLinkSubListActivitySniperEventBinder != null) {
            // Unbinds only if a binder was ever created.
            mChannelLinkSubListActivitySniperEventBinder.unBindEvent();
        }
    }

}
