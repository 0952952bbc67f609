/*
 * Controls the floating gift button in a live channel: it creates the button, positions it for the
 * current orientation, decides when it is visible, and opens a gift panel on tap. onCreateView
 * computes layout params for both orientations once, and onOrientationChanged swaps between them,
 * but only after the view has a parent. Channel updates arrive through the event binder attached
 * in onEventBind and recheck visibility, which also depends on the emotion and gift panels. A tap
 * records a per-user first-click flag, posts click events, reports statistics, then passes
 * network, police and channel-type checks before opening the normal or talent-scout panel. A
 * GiftIconCreatedEvent dismisses this controller.
 */
package com.yy.live.module.giftmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.main.events.GiftIconCreatedEvent;
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.GiftComponent;
import com.yy.mobile.ui.gift.TalentScoutGiftComponent;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.talentscout.ITalentScoutCore;
import com.garvato.core.truelove.TrueLoveInfo;

public class GiftIconViewController extends AbstractViewController implements
        View.OnClickListener, EventCompat {

    private final static String TAG = "GiftIconViewController";
    /**
     * Fragment tag under which the regular GiftComponent is shown by showGift.
     */
    public static final String GIFT_COMPONET = "gift_componet";

    /**
     * Fragment tag under which TalentScoutGiftComponent is shown by showTalentScoutGift.
     */
    public static final String GIFT_TALENT_SCOUT_COMPONET = "gift_talent_scout_componet";

    /**
     * Square icon side in pixels; generateLayoutParams sets it only for the gift and pkfirstcharge
     * states.
     */
    private int size;
    private GiftIconView giftIconView;

    /**
     * Per-user preference key; onClick changes it from 0 to 1 on the first tap and leaves it alone
     * afterwards.
     */
    private static final String HAVE_CLICK_GIFTICON = "HAVE_CLICK_GIFTICON";

    private int mIconMargin;
    /**
     * Portrait and landscape params are filled by generateLayoutParams and applied by
     * changeLayout; they stay null if no matching state was ever generated.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;
    private RelativeLayout.LayoutParams landScapeLayoutParams;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created lazily and reused on later bind calls.
        if (mGiftIconViewControllerSniperEventBinder == null) {
            mGiftIconViewControllerSniperEventBinder = new GiftIconViewController$$EventBinder();
        }
        mGiftIconViewControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The null check lets unbind run safely even if onEventBind never ran.
        if (mGiftIconViewControllerSniperEventBinder != null) {
            mGiftIconViewControllerSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mGiftIconViewControllerSniperEventBinder;

    protected View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        giftIconView = new GiftIconView(getActivity());
        // Params are built for the plain gift state before the view is returned, so onViewCreated
        // has something to apply.
        generateLayoutParams(IGiftServiceApi.GiftIconState.gift);
        return giftIconView.getView();
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the layout for the current orientation; changeLayout does nothing if the view
        // has no parent yet.
        onOrientationChanged(isLandScape());

        giftIconView.setClickListener(this);
        // The hide-mode check wins over channel mode and returns early; the click listener is set
        // before it, so it is in place either way.
        if (isGameTemplateHideMode() || isVoiceRoomTemplateHideMode()) {
            giftIconView.hide();
            return;
        }
        // The button is visible only in an entertainment channel in mic-queue mode; every other
        // combination hides it.
        if (ChannelModeHelper.isEntChannel() && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
            giftIconView.show();
        } else {
            giftIconView.hide();
        }
    }

    @Override
    public void onClick(View v) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onclick show gift");
        }

        // Preferences are scoped to the logged-in uid, so each account tracks its own first click.
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());
        int havClick = preferenceManager.getInt(HAVE_CLICK_GIFTICON, 0);
        if (havClick == 0) {
            preferenceManager.putInt(HAVE_CLICK_GIFTICON, 1);
        }
        // Both events are posted before the panel is loaded, so listeners react even if loadGift
        // later bails out.
        EventCenter.getDefault().post(new GiftIconClickedEvent());
        EventCenter.getDefault().post(new GiftButtonClickEvent(v));
        CoreManager.getCore(StatisticCore.class).reportEvent("10202", "0001");


        //  加的埋点相关
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkfirstcharge) {
            // An extra uid-tagged report is sent only when the shared icon state is pkfirstcharge.
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                    "51712", "0017");
        }
        loadGift();
    }

    /**
     * 生成布局参数
     *
     * @param giftIconState
     */
    private void generateLayoutParams(IGiftServiceApi.GiftIconState giftIconState) {
        // gift and pkfirstcharge share square sizing with an 8dp margin; pkgift uses separate
        // width, height and bottom-margin dimens; any other state keeps the previous params.
        if (giftIconState == IGiftServiceApi.GiftIconState.gift
                || giftIconState == IGiftServiceApi.GiftIconState.pkfirstcharge) {
            size = getActivity().getResources().getDimensionPixelSize(R.dimen.chat_bottom_icon_size);
            mIconMargin = DensityUtil.dip2px(8, getActivity());

            portraitLayoutParams = new RelativeLayout.LayoutParams(size, size);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            portraitLayoutParams.bottomMargin = mIconMargin;

            int widthPixels = DensityUtil.getScreenWidth(getActivity());
            int heightPixels = DensityUtil.getScreenHeight(getActivity());
            // the shorter screen side
            int heightWide = widthPixels;
            if ((widthPixels - heightPixels) > 0) {
                heightWide = heightPixels;
            }
            // Puts the icon 10dp from the right edge of the portrait width. For example, on a
            // 1080x1920 screen with size 120px and 10dp = 30px, leftMargin = 1080 - 30 - 120 =
            // 930.
            portraitLayoutParams.leftMargin = heightWide -
                    DensityUtil.dip2px(getActivity(), 10) - size;

            // Landscape anchors to the bottom-right corner with plain margins instead of a
            // computed left offset.
            landScapeLayoutParams = new RelativeLayout.LayoutParams(size, size);
            landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            landScapeLayoutParams.bottomMargin = mIconMargin;
            landScapeLayoutParams.rightMargin = mIconMargin;
        } else if (giftIconState == IGiftServiceApi.GiftIconState.pkgift) {
            int width = getActivity().getResources().getDimensionPixelSize(R.dimen.gift_pk_icon_width);
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.gift_pk_icon_height);
            int bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.gift_pk_icon_margin_bottom);
            // savedCoin holds a 10dp gap that serves as the right spacing in both orientations.
            int savedCoin = DensityUtil.dip2px(getActivity(), 10);
            portraitLayoutParams = new RelativeLayout.LayoutParams(width, height);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            portraitLayoutParams.bottomMargin = bottomMargin;
            int widthPixels = DensityUtil.getScreenWidth(getActivity());
            int heightPixels = DensityUtil.getScreenHeight(getActivity());
            // the shorter screen side
            int heightWide = widthPixels;
            if ((widthPixels - heightPixels) > 0) {
                heightWide = heightPixels;
            }
            // Same right-edge placement with the pk width. For example, 1080 - 30 - 200 = 850 for
            // a 200px-wide pk icon.
            portraitLayoutParams.leftMargin = heightWide -
                    savedCoin - width;

            landScapeLayoutParams = new RelativeLayout.LayoutParams(width, height);
            landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            landScapeLayoutParams.bottomMargin = bottomMargin;
            landScapeLayoutParams.rightMargin = savedCoin;
        }
    }

    private void changeLayout(boolean landscape) {
        // Layout params are applied only once the view is attached; before that this call is a
        // no-op.
        if (giftIconView != null && giftIconView.getView().getParent() != null) {

            if (landscape) {
                giftIconView.getView().setLayoutParams(landScapeLayoutParams);
            } else {
                giftIconView.getView().setLayoutParams(portraitLayoutParams);
            }
        }
    }

    @Override
    protected void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        changeLayout(landscape);
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent infoEvent) {
        infoEvent.getChannelInfo();
        // Visibility is decided from the channel core's current state rather than from the event
        // payload.
        if (isGameTemplateHideMode() || isVoiceRoomTemplateHideMode()) {
            giftIconView.hide();
            return;
        }

        if (ChannelModeHelper.isEntChannel() && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
            // Even in mic-queue mode, the button stays hidden while the emotion panel or the gift
            // panel is showing.
            if (CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing() || CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) {
                if (giftIconView != null) {
                    giftIconView.hide();
                }
            } else {
                if (giftIconView != null) {
                    giftIconView.show();
                }
            }
        } else {
            if (giftIconView != null) {
                giftIconView.hide();
            }
        }
        // Logs the resulting channel type and mode after every update.
        Logger.info(TAG, "--updateCurrentChannelInfo---channelType=" + CoreManager.getChannelCore().getCurrentChannelInfo().channelType + ",channelMode=" + CoreManager.getChannelCore().getCurrentChannelInfo().channelMode);
    }

    private boolean isGameTemplateHideMode() {
        return CoreManager.getChannelCore().isGameTemplateHidden();
    }

    private boolean isVoiceRoomTemplateHideMode() {
        // This always returns false, so only the game-template check can force the hide mode.
        return false;
    }

    private void loadGift() {
        // Does nothing without a valid activity, because showing a fragment needs one.
        if (!checkActivityValid()) {
            return;
        }
        if (isNetworkAvailable()) {
            // A channel-police ban shows a toast and stops before any panel opens.
            if (CoreManager.getChannelCore().isForbidGiftByChannelPolice()) {
                ToastUtil.showToast(getActivity(), R.string.str_forbid_gift_with_userInfo_channelPolice);
                return;
            }
            // Only entertainment channels open a panel; talent-scout mode selects the talent-scout
            // component instead of the regular one.
            if (ChannelModeHelper.isEntChannel()) {
                if (CoreManager.getCore(ITalentScoutCore.class).isTalentScoutMode()) {
                    showTalentScoutGift();
                } else {
                    showGift();
                }
            } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                Logger.info(TAG, "loadGift .channelType is  NULL_TYPE", new Object[0]);
                ToastUtil.showToast(getActivity(), R.string.str_cant_channel_null_type_error);
                return;
            } else {
                Logger.info(TAG, "loadGift .channelType is not Ent_Type ", new Object[0]);
                ToastUtil.showToast(getActivity(), R.string.str_cant_send_gift_channel_type_error);
            }
        } else {
            // Without a network connection, checkNetToast runs and no panel opens.
            checkNetToast();
        }
    }

    private void showTalentScoutGift() {
        if (getActivity() == null) {
            return;
        }
        if (checkActivityValid()) {
            // The component is placed in the activity's content container under the talent-scout
            // tag.
            Fragment fragmentComponent = FragmentLauncher.showComponent(getActivity(),
                    getActivity().findViewById(android.R.id.content).getId(),
                    getSupportFragmentManager(),
                    null, TalentScoutGiftComponent.class,
                    GIFT_TALENT_SCOUT_COMPONET);
            // Extra settings apply only when the returned fragment is a GiftComponent; the source
            // is marked as "other".
            if (fragmentComponent instanceof GiftComponent) {
                ((GiftComponent) fragmentComponent).setFrom("other");
                ((GiftComponent) fragmentComponent).setTrueLoveUserAutoFlower(TrueLoveInfo.
                        isAutoFlower());    //true:送花，此字段只在热爱榜免费礼物有效，其他不发送
            }
        }
    }

    private void showGift() {
        // Opens the panel only while this controller's root view is attached to a ViewGroup
        // parent.
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            Fragment fragmentComponent = FragmentLauncher.showComponent(getActivity(), getActivity().findViewById(android.R.id.content).getId(),
                    getSupportFragmentManager(), null, GiftComponent.class, GIFT_COMPONET);
            if (fragmentComponent instanceof GiftComponent) {
                ((GiftComponent) fragmentComponent).setFrom("other");
                ((GiftComponent) fragmentComponent).setTrueLoveUserAutoFlower(TrueLoveInfo.
                        isAutoFlower());    //true:送花，此字段只在热爱榜免费礼物有效，其他不发送
            }
        }
    }


    @BusEvent(sync = true)
    public void onGiftIconCreated(GiftIconCreatedEvent event) {
        Logger.debug(TAG, "->onGiftIconCreated dissmiss it!");
        // Removes this controller whenever a GiftIconCreatedEvent arrives.
        dismiss();
    }
}
