/*
 * Shows a free-speaking mic control in a channel and hosts a speaker-list child fragment beneath
 * it. onCreate fetches the channel core, onCreateView inflates and wires the views, onViewCreated
 * binds the event binder and applies the current channel state, and onDestroyView unbinds.
 * Visibility depends on being in a channel whose mode is Free_Mode, and on ChannelModeCore's list
 * of modes. Clicks and bus events switch the mic text and images between a speaking animation and
 * an idle picture, based on channelCore.isSpeaking().
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.DisableVoiceEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment;
import com.yy.mobile.ui.utils.PermissionUtils;
import com.yy.mobile.ui.widget.TipPopup;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelInfo.ChannelMode;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.MediaCore;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;

/**
 * 声音自由发言麦
 */
public class MicFreedomComponent extends Component {

    private static final String TAG = "MicFreedomComponent";

    /**
     * Tag used to find an existing speaker fragment, so that only one instance is ever added.
     */
    private static final String TAG_FREEDOM_SPEAKER_FRAGMETN = "tag_freedom_speaker";

    private View rootView;
    private LinearLayout mFreedomMic;
    private ImageView mFreedomMicPic;
    private TextView mMicTxt;
    private ImageView mHorizontalAdminPic;
    private MediaCore mediaCore;
    private ChannelCore channelCore;
    protected boolean isLandscape;

    public static MicFreedomComponent newInstance() {
        return new MicFreedomComponent();
    }

    /**
     * Adds a new MicFreedomSpeakerComponent under the tag if none exists, otherwise shows the
     * existing one. commitAllowingStateLoss lets the commit run after state has been saved without
     * throwing.
     */
    public void showMicFreedomSpeaker(int containerId, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment freedomSpeakerFragment;
        freedomSpeakerFragment = fragmentManager.findFragmentByTag(TAG_FREEDOM_SPEAKER_FRAGMETN);
        if (freedomSpeakerFragment == null) {
            fragmentTransaction.add(containerId, new MicFreedomSpeakerComponent(), TAG_FREEDOM_SPEAKER_FRAGMETN);
        } else {
            fragmentTransaction.show(freedomSpeakerFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * channelCore must be set here, because isViewShow and every event handler read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaCore = CoreManager.getMediaCore();
        channelCore = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "#onCreateView");
        rootView = inflater.inflate(R.layout.fragment_basic_mic_freedom, container, false);
        mFreedomMic = rootView.findViewById(R.id.llt_imc);
        mFreedomMicPic = rootView.findViewById(R.id.mic_pic);
        mMicTxt = rootView.findViewById(R.id.right_mic_txt);
        mHorizontalAdminPic = rootView.findViewById(R.id.horizontal_mic_pic);
        // The vertical mic row and the horizontal picture share one listener, so both toggle the
        // same way.
        mFreedomMic.setOnClickListener(mImcClickListener);
        mHorizontalAdminPic.setOnClickListener(mImcClickListener);

        // Uses the child fragment manager, so the speaker list lives inside this component's own
        // container.
        showMicFreedomSpeaker(R.id.mic_freedom_speaker, getChildFragmentManager());
        whatViewShow();
        return rootView;
    }


    /**
     * Hides both mic controls unconditionally right after inflation; onConfigurationChanged does
     * the same.
     */
    private void whatViewShow() {

        mHorizontalAdminPic.setVisibility(View.GONE);

        mFreedomMic.setVisibility(View.GONE);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /**
     * Order of checks: no network stops silently after checkNetToast, a logged-out user gets the
     * login dialog, and only a logged-in user reaches the toggle.
     */
    private View.OnClickListener mImcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!checkNetToast()) {
                return;
            }
            if (!isLogined()) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                return;
            }
            channelMicStatusClick();
        }
    };

    /**
     * The binder is created once and reused if the view is recreated. The guard in bindEvent makes
     * a repeat call harmless while still bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mMicFreedomComponentSniperEventBinder == null)
            mMicFreedomComponentSniperEventBinder = new MicFreedomComponent$$EventBinder();
        mMicFreedomComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        // Applies the channel state as it is when the view appears.
        isViewShow();
    }

    /**
     * Shown only when in a channel in Free_Mode. If ChannelModeCore returns no modes, the
     * component shows itself and syncs the mic UI. If it returns a list, the component shows
     * itself only when Free_Mode is in it, and without any mic sync. For example, modes
     * [MicQueue_Mode] hides it even though the current mode is Free_Mode.
     */
    public void isViewShow() {
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelMode.Free_Mode) {
            ArrayList<ChannelMode> modes = ((ChannelModeCore) CoreManager.getCore(ChannelModeCore.class)).getChannelModes();
            if (modes == null || modes.size() <= 0) {
                Logger.info(TAG, "#isViewShow showSelf");
                showSelf();
                hideIvMicCard();

                ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
                // A guest in a guest-limited channel with guest voice forbidden gets the idle mic
                // UI. A null info skips this branch and just mirrors the speaking state.
                if (getChannelMode() == ChannelMode.Free_Mode && isChannelGuest() && info != null
                        && info.isGuestLimited && info.forbidGuestVoice) {
                    channelMicClose();
                } else if (getChannelMode() == ChannelMode.Free_Mode) {
                    channelMicStatusShow();
                }
            } else {
                // The first Free_Mode match shows the component and returns; no match falls
                // through to hideSelf.
                for (int i = 0; i < modes.size(); i++) {
                    if (modes.get(i).equals(ChannelMode.Free_Mode)) {
                        Logger.info(TAG, "#isViewShow showSelf");
                        showSelf();
                        hideIvMicCard();
                        return;
                    }
                }
                Logger.info(TAG, "#isViewShow hideSelf");
                hideSelf();
            }
        } else {
            Logger.info(TAG, "#isViewShow hideSelf");
            hideSelf();
        }
    }

    /**
     * Not speaking leads to the open path, speaking leads to the close path.
     */
    private void channelMicStatusClick() {
        if (!channelCore.isSpeaking()) {
            channelMicOpen();
        } else {
            channelMicClose();
        }
    }

    /**
     * Checks run in order and the first failure ends the attempt: guest voice forbidden, voice
     * disabled by an admin, no record permission, and channel police forbidden. Only when all pass
     * does it record a statistic, switch to the speaking animation and show the open-mic toast.
     */
    private void channelMicOpen() {
        if (!checkActivityValid())
            return;
        if (!channelCore.isSpeaking()) {
            if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak), 0).show();
            } else if (channelCore.getUserPowerInfo().disableVoice) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), 0).show();
            } else {
                if (!PermissionUtils.hasRecordPermission(getActivity())) {
                    TipPopup.show(getActivity(), getResources().getString(R.string.str_perssion_tip), Gravity.BOTTOM,
                            0, DensityUtil.dip2px(getActivity(), 50.0F), true);
                    return;
                }
                if (channelCore.isChannelPoliceForbidden()) {
                    TipPopup.show(getActivity(), getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice), Gravity.BOTTOM,
                            0, DensityUtil.dip2px(getActivity(), 50.0F), true);
                    return;
                }

                // The statistic is keyed by the logged-in uid and is recorded before the UI
                // changes.
                CoreManager.getCore(StatisticCore.class).recordEvent(LoginUtil.getUid(), "FreeSchemaSpeakerSize");

                // The views are null until onCreateView has run.
                if (mFreedomMicPic != null && mMicTxt != null) {
                    mMicTxt.setText("正在发言");
                    mMicTxt.setTextColor(0xFFFFFFFF);
                    // The cast requires the resource to be an animation-list drawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_freedom_speak_anim);
                    if (animationDrawable != null) {
                        mFreedomMicPic.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    }
                    AnimationDrawable animationDrawableHorizontal = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                    if (animationDrawableHorizontal != null) {
                        mHorizontalAdminPic.setImageDrawable(animationDrawableHorizontal);
                        animationDrawableHorizontal.start();
                    }
                }
                Toast.makeText(getActivity(), getString(R.string.str_channel_open_mic), 0).show();
            }
        }
    }

    /**
     * Also reached from isViewShow, updateCurrentChannelInfo and disableVoice. A toast is chosen
     * only when currently speaking, and its text follows the same restriction order as
     * channelMicOpen.
     */
    private void channelMicClose() {
        Logger.info(TAG, "#channelMicClose");
        if (!checkActivityValid())
            return;
        if (channelCore.isSpeaking()) {
            if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice && isChannelGuest()) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak), 0).show();
            } else if (channelCore.getUserPowerInfo().disableVoice) {
                Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), 0).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.str_channel_close_mic), 0).show();
            }
        }

        // The idle UI is restored whether or not the user was speaking.
        if (mFreedomMicPic != null && mMicTxt != null) {
            mMicTxt.setText("点击发言");
            mMicTxt.setTextColor(0xFFE6E7E8);
            mFreedomMicPic.setImageResource(R.drawable.mic_un_speaking_freedom);
            mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
        }
    }

    /**
     * Mirrors isSpeaking onto the same visuals as the open and close paths, with no toasts or
     * permission checks.
     */
    private void channelMicStatusShow() {
        Logger.info(TAG, "#channelMicStatusShow");
        if (channelCore.isSpeaking()) {
            if (mFreedomMicPic != null && mMicTxt != null) {
                mMicTxt.setText("正在发言");
                mMicTxt.setTextColor(0xFFFFFFFF);
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_freedom_speak_anim);
                if (animationDrawable != null) {
                    mFreedomMicPic.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }
                AnimationDrawable animationDrawableHorizontal = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (animationDrawableHorizontal != null) {
                    mHorizontalAdminPic.setImageDrawable(animationDrawableHorizontal);
                    animationDrawableHorizontal.start();
                }
            }
        } else {
            if (mFreedomMicPic != null && mMicTxt != null) {
                mMicTxt.setText("点击发言");
                mMicTxt.setTextColor(0xFFE6E7E8);
                mFreedomMicPic.setImageResource(R.drawable.mic_un_speaking_freedom);
                mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
            }
        }

    }

    /**
     * Asks the user's power info whether they are a guest in the current top and sub channel.
     */
    private boolean isChannelGuest() {
        return channelCore.getUserPowerInfo().isChannelGuest(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);

    }

    /**
     * Makes the same show or hide decision as isViewShow. The guest-limit check reads the event's
     * ChannelInfo instead of the core's, and tests info for null before calling isChannelGuest.
     */
    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        ChannelInfo info = event.getChannelInfo();
        Logger.info(TAG, "#updateCurrentChannelInfo info = %s", info);
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelMode.Free_Mode) {
            ArrayList<ChannelMode> modes = ((ChannelModeCore) CoreManager.getCore(ChannelModeCore.class)).getChannelModes();
            if (modes == null || modes.size() <= 0) {
                Logger.info(TAG, "#updateCurrentChannelInfo showSelf");
                showSelf();
                hideIvMicCard();

                if (getChannelMode() == ChannelMode.Free_Mode && info != null && info.isGuestLimited
                        && info.forbidGuestVoice && isChannelGuest()) {
                    channelMicClose();
                } else if (getChannelMode() == ChannelMode.Free_Mode) {
                    channelMicStatusShow();
                }
            } else {
                for (int i = 0; i < modes.size(); i++) {
                    if (modes.get(i).equals(ChannelMode.Free_Mode)) {
                        Logger.info(TAG, "#updateCurrentChannelInfo showSelf");
                        showSelf();
                        hideIvMicCard();
                        return;
                    }
                }
                Logger.info(TAG, "#updateCurrentChannelInfo hideSelf");
                hideSelf();
            }
        } else {
            Logger.info(TAG, "#updateCurrentChannelInfo hideSelf");
            hideSelf();
        }
    }

    /**
     * Handled synchronously; prepare and apply are called before reading the uid and flag. The mic
     * resets only when the event is about the logged-in user, they are speaking in free mode, and
     * isDisabled is true.
     */
    @BusEvent(sync = true)
    public void disableVoice(DisableVoiceEvent event) {
        Logger.info(TAG, "#disableVoice");
        event.prepare();
        event.apply();
        long uid = event.getUid();
        boolean isDisable = event.isDisableVoice();
        if (getChannelMode() == ChannelMode.Free_Mode && channelCore.isSpeaking() && uid == LoginUtil.getUid() && isDisable) {
            channelMicClose();
        }
    }

    /**
     * Created in onViewCreated, unbound in onDestroyView and kept for reuse.
     */
    private EventBinder mMicFreedomComponentSniperEventBinder;

    /**
     * Falls back to MicQueue_Mode when there is no channel info or mode. A missing mode therefore
     * counts as not free mode and hides the component.
     */
    private ChannelMode getChannelMode() {
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) {
            return channelCore.getCurrentChannelInfo().channelMode;
        } else {
            return ChannelMode.MicQueue_Mode;
        }
    }

    /**
     * Any configuration change hides both mic controls, matching whatViewShow.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(TAG, "#onConfigurationChanged newConfig = %s", newConfig);
        if (mHorizontalAdminPic != null)
            mHorizontalAdminPic.setVisibility(View.GONE);
        mFreedomMic.setVisibility(View.GONE);
    }

    /**
     * Hides the mic card of the audience video component through the component root. Does nothing
     * if either the root or the component is missing. Called each time this component shows
     * itself.
     */
    private void hideIvMicCard() {
        IComponentRoot componentRoot = getRoot();
        if (componentRoot != null) {
            AudienceVideoViewFragment audienceVideoViewFragment = (AudienceVideoViewFragment) componentRoot.findComponent(AudienceVideoViewFragment.class);
            if (audienceVideoViewFragment != null) {
                audienceVideoViewFragment.hideMicCard();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops the bus subscriptions, so no handler runs against the destroyed views.
        super.onDestroyView();
        if (mMicFreedomComponentSniperEventBinder != null)
            mMicFreedomComponentSniperEventBinder.unBindEvent();
    }
}
