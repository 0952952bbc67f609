/*
 * Controls the host-mode microphone button on a channel screen: it shows or hides itself and
 * switches the mic picture and label between an idle look and a speaking look. onCreate fetches
 * channelCore, onCreateView inflates the views and attaches the click listener, onViewCreated
 * binds the generated event binder and runs a first visibility check, and onDestroyView unbinds.
 * Bus events for login roles, channel info, role changes and channel modes re-run the checks.
 * Showing and hiding are side effects of isCanSpeaker, which also decides whether the mic picture
 * keeps a click listener. All handlers read channelCore, so they rely on onCreate having run
 * first.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ChannelModesEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.PermissionUtils;
import com.yy.mobile.ui.widget.TipPopup;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.CoreManager;

import java.util.ArrayList;

/**
 * 主持人麦位
 */
public class MicAdminComponent extends Component {

    private static final String TAG = "MicAdminComponent";

    /**
     * Acts only inside a channel in admin mode. When the user may not speak, the mic picture loses
     * its click listener and channelMicClose resets the views to idle.
     */
    @BusEvent(sync = true)
    public void onChannelCurrentLoginRolers(ChannelCurrentLoginRolesEvent event) {
        event.getUserId();
        event.getTopSid();
        event.getRoles();
        if (channelCore.getChannelState() == ChannelState.In_Channel
                && getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode) {
            if (isCanSpeaker()) {
                mAdminMicPic.setOnClickListener(mImcClickListener);
            } else {
                mAdminMicPic.setOnClickListener(null);
                channelMicClose();
            }
        }
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        if (Logger.isDebugEnabled()) {
            Logger.info("jdoe", "updateCurrentChannelInfo  " + "info = " + (channelInfo == null ? "" : channelInfo.toString()));
        }
        // Unlike the roles handlers, this does not check admin mode first (isCanSpeaker does) and
        // does not reset the mic views when speaking is not allowed.
        if (channelCore.getChannelState() == ChannelState.In_Channel) {
            if (isCanSpeaker()) {
                mAdminMicPic.setOnClickListener(mImcClickListener);
            } else {
                mAdminMicPic.setOnClickListener(null);
            }
        }
    }



    /**
     * 主持人模式是否能发言
     *
     * @return false 不能发言 true 能发言
     */
    private boolean isCanSpeaker() {
        // Needs admin mode, a logged-in user and channel-admin power for the current
        // topSid/subSid. After that, a null or empty mode list from ChannelModeCore counts as
        // allowed; otherwise ADMIN_Mode must appear in the list. Example: modes [MicQueue_Mode]
        // hide the component and return false, while an empty list shows it and returns true. The
        // topSid/subSid reads run only after getChannelMode has seen non-null channel info.
        if (getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode && isLogined() && channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid,
                channelCore.getCurrentChannelInfo().subSid)) {
            ArrayList<ChannelInfo.ChannelMode> chats = ((ChannelModeCore) CoreManager.getCore(ChannelModeCore.class)).getChannelModes();
            if (chats != null && chats.size() > 0) {
                for (int i = 0; i < chats.size(); i++) {
                    if (chats.get(i).equals(ChannelInfo.ChannelMode.ADMIN_Mode)) {
                        showSelf();
                        return true;
                    }
                }
                hideSelf();
                return false;
            } else {
                showSelf();
                return true;
            }
        }
        hideSelf();
        return false;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void notifyCurrentChannelMode(ChannelModesEvent event) {
        // A null or empty list leaves visibility as it is, whereas isCanSpeaker treats an empty
        // list as allowed; login and role are not checked here.
        ArrayList<ChannelInfo.ChannelMode> arrayList = event.channelModes;
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).equals(ChannelInfo.ChannelMode.ADMIN_Mode)) {
                    showSelf();
                    return;
                }
            }
            hideSelf();
        }
    }




    /**
     * 获取当前频道模式，未知时按排麦模式处理
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        // Because an unknown mode maps to MicQueue_Mode, every admin-mode check in this class
        // fails while no channel info is present.
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) {
            return channelCore.getCurrentChannelInfo().channelMode;
        } else {
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }
    }

    /**
     * 开启主持人麦克风
     */
    private void channelMicOpen() {
        // Stops at the first failing step: invalid activity, mic already open according to
        // channelCore, missing record permission, then a speaking ban. The last two show a tip
        // popup at the bottom, offset by 50dp.
        if (!checkActivityValid()) {
            return;
        }
        if (!channelCore.isMicOpen()) {
            if (!PermissionUtils.hasRecordPermission(getActivity())){
                TipPopup.show(getActivity(),getResources().getString(R.string.str_perssion_tip), Gravity.BOTTOM,0, DensityUtil.dip2px(getActivity(), 50.0f),true);
                return;
            }
            if (channelCore.isForbidSpeak()) {
                TipPopup.show(getActivity(),getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice), Gravity.BOTTOM,0,DensityUtil.dip2px(getActivity(), 50.0f),true);
                return;
            }
            // The views are null before onCreateView, so this guard lets the method run early
            // without touching them.
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("正在发言");
                mMicTxt.setTextColor(0xffffffff);
                // The vertical and horizontal mic pictures each get their own speaking animation,
                // started right away.
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                        .mic_freedom_speak_anim);
                if (null != animationDrawable) {
                    mAdminMicPic.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }

                AnimationDrawable horizontalAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                        .mic_speak_anim);
                if (null != horizontalAnimationDrawable) {
                    mHorizontalAdminPic.setImageDrawable(horizontalAnimationDrawable);
                    horizontalAnimationDrawable.start();
                }
            }
            Toast.makeText(getActivity(), getString(R.string.str_channel_open_mic), 0).show();
        }

    }

    protected boolean isLandscape;
    /**
     * 关闭主持人麦克风
     */
    private void channelMicClose() {
        // The toast appears only if channelCore reports the mic open, but the views are reset to
        // idle either way. This is how the roles handlers force the idle look when speaking is
        // revoked.
        if (!checkActivityValid()) {
            return;
        }
        Logger.info(TAG, "channelMicClose: isOpenMic=" + channelCore.isMicOpen());
        if (channelCore.isMicOpen()) {
            Toast.makeText(getActivity(), getString(R.string.str_channel_close_mic), 0).show();
        }
        if (mAdminMicPic != null && mMicTxt != null) {
            mMicTxt.setText("点击发言");
            mMicTxt.setTextColor(0xffe6e7e8);
            mAdminMicPic.setImageResource(R.drawable.mic_un_speaking_freedom);
            mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
        }
    }

    // 主持人点击事件
    private void channelMicStatusClick() {
        // Which branch runs depends only on channelCore.isMicOpen(), not on what the views
        // currently show.
        if (!channelCore.isMicOpen()) {
            channelMicOpen();
        } else {
            channelMicClose();
        }
    }

    /**
     * 更新状态显示
     */
    private void channelMicStatusShow() {
        // Redraws the views from channelCore.isMicOpen() without toasts or permission checks.
        if (channelCore.isMicOpen()) {
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("正在发言");
                mMicTxt.setTextColor(0xffffffff);
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                        .mic_freedom_speak_anim);
                if (null != animationDrawable) {
                    mAdminMicPic.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }

                AnimationDrawable horizontalAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable
                        .mic_speak_anim);
                if (null != horizontalAnimationDrawable) {
                    mHorizontalAdminPic.setImageDrawable(horizontalAnimationDrawable);
                    horizontalAnimationDrawable.start();
                }
            }
        } else {
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("点击发言");
                mMicTxt.setTextColor(0xffe6e7e8);
                mAdminMicPic.setImageResource(R.drawable.mic_un_speaking_freedom);
                mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
            }
        }
    }

    public static MicAdminComponent newInstance() {
        final MicAdminComponent component = new MicAdminComponent();
        return component;
    }

    private View rootView;

    private LinearLayout mAdminMic;
    private ImageView mAdminMicPic;
    private TextView mMicTxt;
    private ImageView mHorizontalAdminPic;

    /**
     * Set in onCreate; every handler and the click listener dereference it.
     */
    private ChannelCore channelCore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "onCreate");
        }
        channelCore = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "onCreateView");
        }
        // Inflated without attaching to container. The container and the horizontal picture get
        // the click listener here, while the role checks later add or remove the mic picture's
        // listener.
        rootView = inflater.inflate(R.layout.fragment_basic_mic_host, container, false);
        mAdminMic = rootView.findViewById(R.id.llt_imc);
        mAdminMicPic = rootView.findViewById(R.id.mic_pic);
        mMicTxt = rootView.findViewById(R.id.right_mic_txt);
        mHorizontalAdminPic = rootView.findViewById(R.id.horizontal_mic_pic);
        mAdminMic.setOnClickListener(mImcClickListener);
        mHorizontalAdminPic.setOnClickListener(mImcClickListener);
        return rootView;
    }

    /**
     * Checks a tap in order: network, then admin mode, then login. A logged-out user gets the
     * login dialog instead of a mic toggle.
     */
    private View.OnClickListener mImcClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (!checkNetToast()) {
                return;
            }
            if (getChannelMode() != ChannelInfo.ChannelMode.ADMIN_Mode) {
                return;
            }

            if (isLogined() == false) {
                ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
            } else {
                channelMicStatusClick();
            }
        }
    };
    /**
     * Created on the first onViewCreated and reused if the view is created again.
     */
    private EventBinder mMicAdminComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mMicAdminComponentSniperEventBinder == null) {
            mMicAdminComponentSniperEventBinder = new MicAdminComponent$$EventBinder();
        }
        // Binding comes before the first check below, so events posted from here on reach the
        // handlers; repeat bindEvent calls while bound have no effect.
        mMicAdminComponentSniperEventBinder.bindEvent(MicAdminComponent.this);
        super.onViewCreated(view, savedInstanceState);
        // Called only for its show/hide side effect.
        isCanSpeaker();
        if (getActivity() != null) {
            // isLandscape is recomputed here and in onActivityCreated, and onOrientationChanged
            // overwrites it with the value it receives.
            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
       this.isLandscape = isLandscape;
    }

    @BusEvent(sync = true)
    public void onChannelRolesChange(ChannelRolesChangeEvent event) {
        // A null event or missing admin info keeps role 0 and uid 0; that uid is then compared
        // with the logged-in uid like any other.
        int role = 0;
        long uid = 0l;
        if (event != null && event.getAdminInfo() != null) {
            role = event.getAdminInfo().role;
            uid = event.getUid();
        }
        boolean isCurrentUid = uid == LoginUtil.getUid();

        Logger.debug(TAG, "#onChannelRolesChange role = %d, isCurrentUid = %s", role, isCurrentUid);
        // Only role changes for the logged-in user, inside a channel in admin mode, update the
        // views. Example: role 150 for the current uid makes isAdminModeManager true, so
        // isCanSpeaker(true) decides visibility from the mode list.
        if (channelCore.getChannelState() == ChannelState.In_Channel
                && getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode) {
            if (isCurrentUid) {
                boolean isManageMode = isAdminModeManager(role);
                isViewShowByRolesChange(isManageMode);
            }
        }
    }

    // 角色值不低于150视为管理员
    private boolean isAdminModeManager(int role) {
        // Example: in admin mode, role 149 gives false and role 150 gives true; outside admin
        // mode, any role gives false.
        boolean isAdminMode = getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode;
        Logger.debug(TAG, "#isAdminMode = %s, role = %d", isAdminMode, role);
        if (isAdminMode && (role >= 150)) {
            return true;
        }
        return false;
    }

    private void isViewShowByRolesChange(boolean isAdminMode) {
        // Same outcome as the login-roles handler: a denied user loses the mic picture listener
        // and the views fall back to idle.
        if (isCanSpeaker(isAdminMode)) {
            mAdminMicPic.setOnClickListener(mImcClickListener);
        } else {
            mAdminMicPic.setOnClickListener(null);
            channelMicClose();
        }
    }

    private boolean isCanSpeaker(boolean isAdminMode) {
        // Mirrors isCanSpeaker() but takes the admin flag from the role event instead of
        // channelCore's power info; the mode-list rules and show/hide side effects are identical.
        if (getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode&& isLogined() && isAdminMode) {
            ArrayList<ChannelInfo.ChannelMode> chats = ((ChannelModeCore) CoreManager.getCore(ChannelModeCore.class)).getChannelModes();
            if (chats != null && chats.size() > 0) {
                for (int i = 0; i<chats.size(); i++) {
                    if (chats.get(i).equals(ChannelInfo.ChannelMode.ADMIN_Mode)) {
                        showSelf();
                        return true;
                    }
                }
                hideSelf();
                return false;
            } else {
                showSelf();
                return true;
            }
        }
        hideSelf();
        return false;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder is kept after unbinding, so the next onViewCreated reuses it.
        if (mMicAdminComponentSniperEventBinder != null){
            mMicAdminComponentSniperEventBinder.unBindEvent();
        }
    }
}
