/*
 * Shows an information bar for official channels: the channel id (copyable in the entertainment
 * scene), an ad logo, an online count refreshed every two seconds, the contribution value, the
 * anchor's nickname and labels, and a follow button. Android lifecycle callbacks build the views
 * and start the refresh loop, and bus events then drive nearly every update as the channel, mic
 * queue, user info, profile and subscription data arrive. The handlers share mUid (the anchor on
 * show, 0 for none), the isFollowing and isFollowed flags, nameCache and isUIVisibleToUser. Follow
 * results are dropped while that last flag is false, between onStop and the next onStart. The
 * lifecycle order matters: onCreate caches the channel core, onCreateView binds the views, and
 * onViewCreated binds the events, wires the logic and decides visibility.
 */
package com.yy.mobile.ui.programinfo;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.duowan.mobile.basemedia.watchlive.activity.ViewingRoomProcessor;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.duowan.mobile.entlive.events.AdUpdateEvent;
import com.duowan.mobile.entlive.events.AddRealLoveViewEvent;
import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.duowan.mobile.entlive.events.RealLoveViewRemoveEvent;
import com.duowan.mobile.entlive.events.NickNameEvent;
import com.duowan.mobile.entlive.events.LivePreviewVisibilityEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.duowan.mobile.entlive.events.ScrollStartEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.module.followguide.FollowGuideModule;
import com.yy.live.module.followguide.FollowGuideListener;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.AnchorLiveLabelEvent;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelProgressEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.MediaVideoArriveEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channelofficialInfo.uicore.OfficialLogoCore;
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore;
import com.yy.mobile.ui.pop.PopSourceManager;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.channelofficialInfo.ChannelInfoComponent;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreError;
import com.garvato.core.advertisement.Advertisement;
import com.garvato.core.advertisement.AdvertisementCore;
import com.garvato.core.anchortag.AnchorTagInfo;
import com.garvato.core.anchortag.AnchorTagCore;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.im.event.RequestUserNickNameByImEvent;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.ILianMaiCoreExt;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeNotifyHelper;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Also serves as the FollowGuideListener for FollowGuideModule, handing it the context, follow
 * icon, anchor uid, orientation, follow state and chat-input state through the overrides at the
 * end of the class.
 */
public class OfficialProgramInfoComponent extends Component implements View.OnClickListener,
        FollowGuideListener {

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The binder is created once per instance and reused; onDestroyView unbinds it, so each
        // new view must bind it again here before any handler can fire.
        if (mOfficialProgramInfoComponentSniperEventBinder == null) {
            mOfficialProgramInfoComponentSniperEventBinder = new OfficialProgramInfoComponent$$EventBinder();
        }
        mOfficialProgramInfoComponentSniperEventBinder.bindEvent(this);

        super.onViewCreated(view, savedInstanceState);
        // logic() reads nickName, contribution, imgAttentionIcon and the tag layout, so it depends
        // on initView having already run from onCreateView.
        logic();
        // The preview animation manager is created only after logic() has set the contribution
        // listener, so contribution updates that arrive before this line see a null manager and
        // write the text directly.
        mOfficialPrevAnimManager = new OfficialPrevAnimManager(getContext(), getHandler(),
                mRootView, basicOfficialLiveProgramComponent);

        // Visibility is decided last, once the views and background exist, because the show path
        // also resets the background.
        checkIsOfficialChannelAndShow();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for initView's follow-guide check and for isChannelOfficial, so it must be set
        // before onCreateView runs, which the fragment lifecycle ensures.
        channelLinkCore = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_official_program_info, container, false);

        initView();
        return mRootView;
    }

    private void initView() {

        basicOfficialLiveProgramComponent = (RelativeLayout) mRootView.findViewById(
                R.id.basic_offical_live_program_component);
        imgAdImage = (RecycleImageView) mRootView.findViewById(R.id.img_ad_image);
        onlineNums = (TextView) mRootView.findViewById(R.id.online_nums);
        contribution = (TextView) mRootView.findViewById(R.id.contribution);
        programInfoTxt = (TextView) mRootView.findViewById(R.id.program_info_txt);
        channelIdLayout = (RelativeLayout) mRootView.findViewById(R.id.channel_id_layout);
        nickName = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        imgAttentionIcon = (TextView) mRootView.findViewById(R.id.img_attention_icon);
        realLoveLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_real_love_layout);
        mRlAnchorTagLayout = (LinearLayout) mRootView.findViewById(R.id.rl_anchor_tag_layout);
        mAnchorTagLeft = (TextView) mRootView.findViewById(R.id.anchor_tag_left);
        mAnchorTagRight = (TextView) mRootView.findViewById(R.id.anchor_tag_right);
        mChannelIdView = (TextView) mRootView.findViewById(R.id.channel_id);
        mChannelIdImageView = mRootView.findViewById(R.id.liveroom_id_icon);
        programInfoTxt.setOnClickListener(this);
        basicOfficialLiveProgramComponent.setOnClickListener(this);
        nickName.setOnClickListener(this);
        mAnchorTagLeft.setOnClickListener(this);
        mAnchorTagRight.setOnClickListener(this);

        // The id is shown only if the user is already in a channel; otherwise onJoinChannelSuccess
        // fills it in later using the same rule.
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (channelInfo != null && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            // The alias id wins when it is set. For example, topASid 0 with topSid 12345 shows
            // 12345, while topASid 888 shows 888.
            mChannelId = (channelInfo.topASid == 0) ? channelInfo.topSid : channelInfo.topASid;
            mChannelIdView.setText(String.valueOf(mChannelId));
            mChannelIdView.setVisibility(View.VISIBLE);
            channelIdLayout.setVisibility(View.VISIBLE);
            mChannelIdImageView.setVisibility(View.VISIBLE);
        }

        // The tap-to-copy behaviour is attached only in the entertainment scene; in other scenes
        // the id is plain text.
        if (ViewingRoomProcessor.getInstance().getCurrentScene() == Scene.ENTERTAINMENT) {
            mChannelIdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null) {
                        return;
                    }
                    try {
                        // API 11 and above use the content ClipboardManager with a ClipData entry;
                        // older releases fall back to the text ClipboardManager and its setText.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager clipboard =
                                    (android.content.ClipboardManager) getContext().getSystemService(Context
                                            .CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("content", String.valueOf(mChannelId)));
                        } else {
                            android.text.ClipboardManager clipboard =
                                    (android.text.ClipboardManager) getContext().getSystemService(Context
                                            .CLIPBOARD_SERVICE);
                            clipboard.setText(String.valueOf(mChannelId));
                        }
                        // The toast and the statistics report come after the copy, so a Throwable
                        // from any earlier step is only logged and the user sees no toast.
                        toast(getString(R.string.str_channel_copy_tips));
                        CoreManager.getCore(StatisticCore.class).reportCopy(LoginUtil.getUid()
                                , "51019", "0005");
                    } catch (Throwable ignored) {
                        Logger.error(TAG, ignored);
                    }
                }
            });
        }

        // Applies an ad that was loaded before this view existed; later ads arrive through the
        // AdUpdateEvent handler, and loadAd ignores both in non-official channels.
        if (CoreManager.getCore(AdvertisementCore.class).getCurrentAd() != null) {
            updateAd(CoreManager.getCore(AdvertisementCore.class).getCurrentAd());
        }

        // The guide is created in every case but shown here only when the user is already in an
        // official channel; onJoinChannelSuccess covers later joins.
        mFollowGuideModule = new FollowGuideModule(this, true);
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel && isOfficialChannel()) {
            mFollowGuideModule.showGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Emptying the caches makes the first user-info or IM nickname response always reach the
     * nickname view.
     */
    private void logic() {
        iconUrlCache = "";
        nameCache = "";
        // The background is set only for a positive topSid, using the channel-specific image in
        // the normal state and the shared press image when pressed.
        if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0) {
            basicOfficialLiveProgramComponent.setBackgroundDrawable(setbg(ProgramInfoBgHelper.getBgResId(
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid), R.drawable.official_liveroom_logobg_press));
        }

        // In mic-queue mode the anchor is whoever holds the top mic; in other modes mUid keeps its
        // current value, which is 0 for a new instance.
        if (isCurrentMicMode()) {
            mUid = getUidAbstract();
        }
        // Shows the loading placeholder until a real nickname arrives from
        // onRequestDetailUserInfo, onRequestUserNickNameByIM or a NickNameEvent.
        onSetNickName((getString(R.string.str_default_loading_nick)));
        initOnlineAudienceNum();

        // User info and labels are requested only when anchor info is enabled, an anchor uid is
        // known and the channel is official; the answers arrive in onRequestDetailUserInfo and
        // onAnchorLiveLabelResponse.
        if (((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).isAnchorInfoEnabled()) {

            if (mUid != 0 && ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel(
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid)) {
                ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestUserInfo(mUid, true);
                CoreManager.getCore(AnchorTagCore.class).requestAnchorTag(mUid);
            }
        }
        // Replaces the listener that initView set on nickName, so nickname taps go to the
        // debounced listener and never reach onClick.
        if (mNoRepeatClickListener != null) {
            nickName.setOnClickListener(mNoRepeatClickListener);
        }

        // The label row stays hidden until onAnchorLiveLabelResponse receives at least two labels
        // for the current anchor.
        mRlAnchorTagLayout.setVisibility(View.GONE);

        imgAttentionIcon.setOnClickListener(officailNeedsToLoginClickListener);

        // Valid values are kept in mContributionNms. Once the preview animation manager exists,
        // the text is written only while the preview is hidden, and showContributionNms writes the
        // kept value when the preview becomes visible.
        mOnContributionListener = new ProgramInfoCore.ContributionListener() {
            @Override
            public void onContributionChanged(long sid, long ssid, String contributionNms) {
                Logger.info(TAG, "OnContributionListener sid = " + sid + "  ssid = " + ssid +
                        "  contributionNms = " + contributionNms);
                if (contribution != null && !TextUtils.isEmpty(contributionNms) && sid >= 0 && ssid >= 0) {
                    mContributionNms = contributionNms;
                    // Before onViewCreated creates the manager there is no preview state to
                    // respect, so the value is written immediately.
                    if (mOfficialPrevAnimManager == null) {
                        contribution.setText(contributionNms + " 贡献值");
                        return;
                    }

                    if (mOfficialPrevAnimManager.isLivePreviewHidden) {
                        contribution.setText(contributionNms + " 贡献值");
                    }
                } else {
                    if (contribution != null) {
                        // A negative sid or ssid, or an empty value, resets the view to 0 followed
                        // by the channel_contribution string.
                        contribution.setText(0 + getString(R.string.channel_contribution));
                    }
                }
            }
        };
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setContributionListener(mOnContributionListener);
        Logger.info(TAG, "[ProgramInfo]## onCreateView : " + mUid);
    }

    /**
     * StateListDrawable returns the first state set that matches, so the pressed-and-enabled entry
     * must be added before the enabled-only entry. If the order were reversed, a pressed view
     * would match the enabled entry first and the press image would never show.
     */
    public StateListDrawable setbg(int init, int bg) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable d = getResources().getDrawable(init);
        Drawable p = getResources().getDrawable(bg);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, p);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, d);

        return stateListDrawable;
    }

    /**
     * Called from onViewCreated, onHiddenChanged and updateCurrentChannelInfo. Every call tells
     * ProgramInfoCore whether the bar is visible, and a visible bar gets its background set again.
     */
    protected void checkIsOfficialChannelAndShow() {
        if (mRootView == null) {
            return;
        }

        // The bar hides when the channel is not official, and also while the emoji panel is
        // enabled or a gift is showing, even in an official channel.
        if (!isOfficialChannel() || !isAllowShowOfficial()) {
            Logger.info(TAG, "officialInfoView hide");
            mRootView.setVisibility(View.GONE);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProgramInfoVisible(false);
            return;
        }
        Logger.info(TAG, "officialInfoView show");
        mRootView.setVisibility(View.VISIBLE);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProgramInfoVisible(true);
        initBgStyle();
    }

    @Override
    public void onOrientationChanged(boolean isLandScape) {
        super.onOrientationChanged(isLandScape);
        if (mFollowGuideModule != null) {
            mFollowGuideModule.onOrientationChanged(isLandScape);
        }
    }

    /**
     * A channel counts as official only when the user is in it, its topSid is positive, and
     * OfficialChannelCore holds an OfficialInfo for that sid.
     */
    private boolean isOfficialChannel() {
        long sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel && sid > 0) {
            OfficialInfo officialInfo = ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class))
                    .getOfficialInfo(sid);
            Logger.info(TAG, "officialInfo = " + officialInfo + "  topSid = " + sid);
            if (officialInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both conditions must be off: an enabled emoji panel or a gift on screen is enough to block
     * the bar.
     */
    private boolean isAllowShowOfficial() {
        return !((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).isEnabled() && !((GiftCore) CoreManager
                .getCore(GiftCore.class)).isGiftShowing();
    }

    /**
     * Uses the same pair of drawables as logic(), keyed by the current topSid.
     */
    private void initBgStyle() {
        long sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        StateListDrawable stateListDrawable = setbg(ProgramInfoBgHelper.getBgResId(sid), R.drawable
                .official_liveroom_logobg_press);
        basicOfficialLiveProgramComponent.setBackgroundDrawable(stateListDrawable);

    }

    /**
     * Taps on the bar and on the program text both open the channel info dialog. Taps on either
     * label navigate to a label-list route built from that label and send a statistics click.
     */
    @SuppressLint("AwfulNavigation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.basic_offical_live_program_component) {
            showRichTopComponent(getChildFragmentManager());
        } else if (id == R.id.program_info_txt) {
            showRichTopComponent(getChildFragmentManager());
        } else if (id == R.id.anchor_tag_left || id == R.id.anchor_tag_right) {
            // The tag holds the label string stored by onAnchorLiveLabelResponse; Uri.encode
            // escapes it for the statistics parameter.
            String tag = (String) v.getTag();
            ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                    .navTo(getActivity(), "garvato://YY5LiveIndex/labelList/" + tag + "/1");
            CoreManager.getCore(StatisticCore.class).reportClickWithParam(LoginUtil.getUid()
                    , "51024", "0002", Uri.encode(tag));
        }
    }

    public void showRichTopComponent(FragmentManager fragmentManager) {
        // Showing a dialog commits a fragment transaction, which Android rejects once the state
        // has been saved, so both a null manager and a saved state return silently.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // The channel info page holds the channel's rich top with its anchor list and schedule.
        new ChannelInfoComponent().show(fragmentManager, ChannelInfoComponent.TAG);
    }


    /**
     * Delivered synchronously on the plugin bus. When the preview becomes visible, this writes the
     * last value that the contribution listener kept.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void showContributionNms(LivePreviewVisibilityEvent event) {
        boolean isLivePreviewVisibility = event.visible;
        Logger.info(TAG, "showContributionNms mContributionNms = " + mContributionNms);
        if (isLivePreviewVisibility && contribution != null && !TextUtils.isEmpty(mContributionNms)) {
            contribution.setText(mContributionNms + " 贡献值");
        }

    }


    // 查询用户信息
    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        // Ignores errors, null info, non-positive uids and any uid other than the current anchor.
        // It then shares the info with LianMaiCore before updating the nickname.
        long uid = event.getUid();
        UserInfo info = event.getUserInfo();
        boolean isLocalData = event.isLocalData();
        CoreError error = event.getError();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "[onRequestDetailUserInfo] info=" + info + " isLocalData=" + isLocalData + " error = " +
                    error + " iconUrlCache=" + iconUrlCache + " nameCache=" + nameCache);
        if (error != null) {
            return;
        }
        if (info == null || uid <= 0 || uid != mUid) {
            return;
        }

        ((ILianMaiCoreExt) CoreManager.getCore(LianMaiCore.class)).updateAnchorUserInfo(info);

        // reserve1 is preferred over nickName, and nothing changes when both are blank. nameCache
        // skips redundant writes: for example, reserve1 empty with nickName Tom and an empty cache
        // shows Tom and caches it, and a repeat of the same info changes nothing.
        if (nickName != null && !(StringUtils.isBlank(info.nickName) && StringUtils.isBlank(info.reserve1))) {
            if (!StringUtils.isEmpty(info.reserve1)) {
                if (!info.reserve1.equals(nameCache)) {
                    nickName.setText(info.reserve1);
                    nameCache = info.reserve1;
                }
            } else {
                if (!info.nickName.equals(nameCache)) {
                    nickName.setText(info.nickName);
                    nameCache = info.nickName;
                }
            }
        }
    }

    @BusEvent
    public void onRequestUserNickNameByIM(@NonNull RequestUserNickNameByImEvent event) {
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "[onRequestUserNickNameByIM] uid=" + event.getUid() + " nickName=" + event.getNickName
                    () + " nameCache=" + nameCache);
        // An IM nickname is applied only for the current anchor when it is non-blank and the cache
        // is blank or equal to it. For example, a cache of Tom with an IM name of Tommy is
        // ignored, so a name from user info is never replaced this way.
        if (event.getUid() == mUid && !StringUtils.isBlank(event.getNickName()) && (StringUtils.isBlank(nameCache)
                || !StringUtils.isBlank(nameCache) && nameCache.equals(event.getNickName()))) {
            nickName.setText(event.getNickName());
            nameCache = event.getNickName();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is checked again whenever the fragment is shown, because gift, emoji or
        // channel state may have changed while it was hidden.
        if (!hidden)
            checkIsOfficialChannelAndShow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The follow flags are reset so that updateFollowIcon shows the icon whenever the anchor
        // is live, until the batch query reports the real follow state.
        isFollowing = false;
        isFollowed = false;
        updateFollowIcon();

        if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
            ((ProgramInfoApi) CoreApiManager.getInstance().getApi(ProgramInfoApi.class)).getAnchorNickNameByIM(mUid);
        }

        // Fetches the profile, which the nickname card and follow tap need, and the follow state
        // for the current mUid.
        requestSubscribe();

        // A join failure recorded before this start is applied now, blanking the nickname and
        // online count.
        if (((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).isJoinChannelFailed()) {
            initJoinChannelFailed();
        }

        // The callback is removed before it is posted, so repeated onStart calls never run two
        // refresh loops; a delay of 0 refreshes the count on the next pass of the message loop.
        getHandler().removeCallbacks(updateRunnable);
        getHandler().postDelayed(updateRunnable, 0);

        // Set last; from here on, follow and subscribe results are processed.
        isUIVisibleToUser = true;
    }

    /**
     * The profile answer arrives in onRequestProfile. The batch query, sent only when logged in,
     * lists just mUid, and its answer arrives in onQueryBookAnchorBatchResult.
     */
    protected void requestSubscribe() {
        ((ProfileCore) CoreManager.getCore(ProfileCore.class)).requestProfile(mUid);
        ArrayList<Long> anchorUids = new ArrayList<Long>();
        anchorUids.add(mUid);

        Logger.info(TAG, "[requestSubscribe] mUid = " + mUid);

        if (LoginUtil.isLogined()) {
            CoreManager.getCore(SubscribeCore.class).queryBookAnchorBatch(LoginUtil.getUid(), anchorUids);
        }

    }

    protected void setAttentionSelectorIcon() {

    }

    protected void hideFollowIcon() {
        if (imgAttentionIcon != null) {
            Logger.debug(TAG, "hideFollowIcon: ");
            Thread.dumpStack();
            imgAttentionIcon.setVisibility(View.GONE);
        }
    }

    protected void showFollowIcon() {
        // While the channel name is empty the icon is left as it is, so it is never revealed
        // before channel info arrives.
        if (StringUtils.isEmpty(CoreManager.getChannelCore().getChannelName())) {
            return;
        }
        if (imgAttentionIcon != null) {
            Logger.debug(TAG, "showFollowIcon: ");
            Thread.dumpStack();
            imgAttentionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the count, then posts itself again 2000 ms later. The loop runs until a
     * removeCallbacks in onStart (just before a restart) or the handler clear in onDestroy.
     */
    protected Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            initOnlineAudienceNum();
            getHandler().postDelayed(updateRunnable, 2 * 1000);
        }
    };

    /**
     * Runs updateFollowState later. It is posted 500 ms after a follow tap and 300 ms after the
     * success animation is cleared.
     */
    protected Runnable mAttentionRunnable = new Runnable() {
        @Override
        public void run() {
            updateFollowState();
        }
    };

    /**
     * The last positive count is kept: if the current subSid is not positive, the old value stays
     * on screen.
     */
    private long mOnlineAudienceNum = 0L;

    private void initOnlineAudienceNum() {
        if (CoreManager.getChannelCore() != null) {
            long subsid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            if (subsid > 0) {
                // For example, subSid 5 with 37 online shows 37 followed by the online label; a
                // count of 0 shows the literal zero text.
                mOnlineAudienceNum = CoreManager.getChannelCore().getOnlineCount(subsid);
            }
        }
        if (mOnlineAudienceNum > 0) {
            onlineNums.setText(mOnlineAudienceNum + " 在线");
        } else {
            onlineNums.setText("0 在线");
        }
    }

    /**
     * 请求用户资料回调
     */

    @BusEvent
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo info = event.getUserInfo();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            isMyProfileReq = true;
        } else if (info != null && info.uid == 0 && LoginUtil.isLogined()) {
            hideFollowIcon();
        }
    }

    /**
     * isMyProfileReq is set by onRequestProfile and cleared by onQueryBookAnchorBatchResult.
     * isMyProfile is set by a follow tap here and cleared by onSubscribeResult; it controls toasts
     * and the source name in FollowResultEvent.
     */
    private boolean isMyProfileReq = false;
    private boolean isMyProfile = false;

    @BusEvent
    public void onSubscribeResult(SubscribeResultEvent event) {
        long uid = event.getAnchorUid();
        boolean success = event.isSuccess();
        String message = event.getMessage();
        Logger.info(TAG, "onSubscribeResult anchorUid=" + uid + ",success=" + success);
        // Results are dropped while stopped or outside an official channel, and only results for
        // the current nonzero anchor are handled.
        if (!isUIVisibleToUser) {
            return;
        }
        if (((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) == null) {
            return;
        }
        if (uid == mUid && mUid != 0) {
            // Setting isFollowing makes updateFollowState take its animated branch, which then
            // resets the flag.
            isFollowing = true;
            if (success) {
                // A success for an anchor already marked followed only sends the result events
                // below. A new success updates the icon, notifies SubscribeNotifyHelper with the
                // shown nickname and subscribes to the anchor's broadcast, but shows toasts only
                // when the tap came from this component.
                if (!isFollowed && checkActivityValid()) {
                    if (isMyProfile) {
                        toast(R.string.str_subscribe_succed);
                        SubscribedNotify.getInstance().show(getContext(),
                                SubscribedNotify.TYPE.Subcribe);
                    }
                    isFollowed = true;
                    updateFollowState();
                    SubscribeNotifyHelper.notifySubscribeSuccess(this, mUid, nickName != null ? nickName.getText().toString() :
                            "", PopSourceManager.INSTANCE.getSource());

                    CoreManager.getCore(SubscribeBroadcastCore.class).subscribeBroadcast(String
                            .valueOf(mUid));
                }
            } else {
                // Failure toasts use the server message when it has one, otherwise the default
                // failed string, and they appear only for taps made here.
                if (checkActivityValid() && isMyProfile) {
                    if (!StringUtils.isEmpty(message)) {
                        toast(message);
                    } else {
                        toast(R.string.str_subscribe_failed);
                    }
                    updateFollowState();
                }
            }
            // The source name tells listeners whether the follow came from this component; a blank
            // source is sent for follows started elsewhere.
            if (isMyProfile) {
                PluginBus.INSTANCE.get().post(new FollowResultEvent(uid,
                        "OfficialProgramInfoComponent", true, success));
            } else {

                PluginBus.INSTANCE.get().post(new FollowResultEvent(uid,
                        "", true, success));
            }
            isMyProfile = false;
            CoreManager.getCore(ProgramInfoCore.class).onFollowStateChanged(uid, true, success);
        }
    }

    protected boolean hasQueryFollow = false;

    /**
     * Answers the follow-state query from requestSubscribe and sets isFollowed for the current
     * anchor.
     */
    @BusEvent
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long currentUid = event.getUid();
        Map<Long, Boolean> mapdata = event.getFriendList();
        Logger.info(TAG, "onQueryBookAnchorBatchResult uid:" + currentUid + ",friendList=" + mapdata);
        // Dropped when the result is for the logged-in uid but the user is no longer logged in.
        if (currentUid == LoginUtil.getUid() && !LoginUtil.isLogined()) {
            return;
        }
        if (!isUIVisibleToUser) {
            return;
        }

        // When the viewer is the anchor, following is impossible, so the icon is hidden.
        if (currentUid != 0 && currentUid == mUid && imgAttentionIcon != null) {
            hideFollowIcon();
            return;
        }
        Iterator<Map.Entry<Long, Boolean>> iterator;
        // The request lists only mUid, so only the first map entry is read, and it is used only
        // when its key is the current anchor.
        if (((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) != null
                && currentUid != 0 && currentUid == LoginUtil.getUid() && null != mapdata && currentUid != mUid
                && (iterator = mapdata.entrySet().iterator()).hasNext()) {
            // 只检查第一项
            Map.Entry<Long, Boolean> entry = iterator.next();
            long uid = entry.getKey();
            if (uid == mUid) {
                isFollowed = entry.getValue();
                ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProfileLayoutHidden(isFollowed);
                updateFollowState();
                if (isMyProfileReq) {
                    PluginBus.INSTANCE.get().post(new FollowResultEvent(mUid,
                            "OfficialProgramInfoComponent", false, entry.getValue()));
                } else {

                    PluginBus.INSTANCE.get().post(new FollowResultEvent(mUid,
                            "", false, entry.getValue()));
                }
                isMyProfileReq = false;
                CoreManager.getCore(ProgramInfoCore.class).onFollowStateChanged(mUid, false,
                        entry.getValue());
            }
        }
    }

    /**
     * isFollowed means the viewer follows mUid. isFollowing means a subscribe is in flight or has
     * just finished, and the next updateFollowState should animate. onStart, leaving the channel
     * and onDestroy all reset both flags.
     */
    protected boolean isFollowed = false;
    protected boolean isFollowing = false;

    /**
     * 取消订阅回调
     */
    @BusEvent
    public void onUnSubscribeResult(UnSubscribeResultEvent event) {
        // A successful unfollow of the current anchor clears isFollowed, removes the real-love
        // view (which also recomputes the icon) and refreshes the follow state.
        long uid = event.getAnchorUid();
        boolean success = event.isSuccess();
        if (!isUIVisibleToUser) {
            return;
        }
        if (uid == mUid && mUid != 0) {
            Logger.info(TAG, "onUnSubscribeResult anchorUid:" + uid + ",success=" + success);
            if (success) {
                isFollowed = false;
                onRemoveRealLoveView();
                updateFollowState();
            }
        }
    }

    /**
     * Handles nickname taps with debouncing. When ProgramInfoCore reports them clickable, a loaded
     * profile with a nonzero uid opens the personal card; otherwise the nickname shows the
     * anchor-absent text. A statistics click is sent in every case.
     */
    private NoRepeatClickListener mNoRepeatClickListener = new NoRepeatClickListener() {

        @Override
        public void onNoRepeatClick(View v) {
            if (v == nickName) {
                boolean isClickable = ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).isClickable();
                Logger.info(TAG, "[onClick] ProgramInfoClickable=" + isClickable + " mEntUserInfo=" + mEntUserInfo);
                if (isClickable) {
                    if (checkActivityValid() && mEntUserInfo != null && mEntUserInfo.uid != 0) {
                        // key1 carries the current top mic id and key2 the top channel id.
                        long subSid = CoreManager.getChannelCore().getCurrentTopMicId();
                        long ssid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                        Map<String, String> map = new HashMap<>();
                        map.put("key1", String.valueOf(subSid));
                        map.put("key2", String.valueOf(ssid));
                        CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0007",
                                map);

                        // The card receives the cached icon URL and a follow button, and marks the
                        // user as an anchor only when userType is 1.
                        new PersonalInfoCardDialog(mEntUserInfo.uid)
                                .setIconUrl(iconUrlCache)
                                .setFromLive(false)
                                .setShowFollow(true)
                                .setAnchor(mEntUserInfo.userType == 1)
                                .setFragmentManager(getChildFragmentManager())
                                .show();
                    } else if (nickName != null) {
                        nickName.setText("主播暂时不在");
                        // Clearing the cache lets the next user-info response replace the absent
                        // text.
                        nameCache = "";
                    }
                }
            }
            CoreManager.getCore(StatisticCore.class).reportClick(LoginUtil.getUid(), "51001",
                    "0001");
        }
    };

    /**
     * 关注按钮的点击处理，未登录时提示用户去登录。
     */
    public View.OnClickListener officailNeedsToLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                if (!isLogined() && checkActivityValid()) {
                    try {
                        ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class))
                                .showLoginDialog(getActivity());
                    } catch (Throwable th) {
                        toast("登录后才能使用该功能");
                    }
                } else {
                    // Until onRequestProfile stores mEntUserInfo, a tap sends only the statistics
                    // event.
                    if (!isFollowing && !isFollowed && LoginUtil.isLogined()) {
                        if (mEntUserInfo != null) {
                            isMyProfile = true;
                            ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).subscribe(mUid);

                            if (mFollowGuideModule != null && isOfficialChannel()) {
                                mFollowGuideModule.onFollowClicked();
                            }
                            // isFollowing guards against double taps until onSubscribeResult or
                            // updateFollowState resets it; the follow state is checked again 500
                            // ms later on the icon's own queue.
                            isFollowing = true;
                            imgAttentionIcon.postDelayed(mAttentionRunnable, 500);

                        }
                    }
                }
                // The tap is reported with the top channel id whenever the network is available,
                // whether or not a subscribe was sent.
                long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                Map<String, String> map = new HashMap<>();
                map.put("key1", String.valueOf(topSid));
                CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0003", map);
            } else
                toast("网络不给力");
        }
    };

    protected OfficialPrevAnimManager mOfficialPrevAnimManager;
    protected boolean isClearScreen = false;
    protected boolean chatInputSwitch = false;

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onAddRealLoveView(AddRealLoveViewEvent event) {

        // The real-love view is placed only while in an official channel, and the follow icon is
        // hidden in its favour.
        View view = event.view;
        Logger.info(TAG, "onAddRealLoveView");
        if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getChannelState() == ChannelState
                .In_Channel && ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) != null && view != null &&
                realLoveLayout != null) {
            // A View can have only one parent, so it is detached from its old one first, because
            // addView would otherwise throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (realLoveLayout != null) {
                realLoveLayout.addView(view);
                realLoveLayout.setVisibility(View.VISIBLE);
            }

            hideFollowIcon();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onRemoveRealLoveView(RealLoveViewRemoveEvent event) {
        onRemoveRealLoveView();
    }

    /**
     * Runs only in an official channel. It empties and hides the layout, resets the nickname
     * padding, and decides the icon from the live and follow state again.
     */
    public void onRemoveRealLoveView() {
        Logger.info(TAG, "onRemoveRealLoveView");
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel
                && ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) != null) {
            if (realLoveLayout != null) {
                realLoveLayout.removeAllViews();
                realLoveLayout.setVisibility(View.GONE);
            }
            if (nickName != null) {
                nickName.setPadding(0, 0, 0, 0);
            }
            updateFollowIcon();
        }
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent switchEvent) {
        // The flag is stored in every case so that isChatInputShow stays accurate, but the info
        // panel is hidden only in an official channel.
        chatInputSwitch = switchEvent.isInputShown();
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel
                && ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) != null) {
            Logger.info(TAG, "onChatInputSwitch = " + chatInputSwitch);
            if (mRootView != null) {
                if (chatInputSwitch) {
                    mRootView.findViewById(R.id.offical_program_info1).setVisibility(View.GONE);
                } else {
                    mRootView.findViewById(R.id.offical_program_info1).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The anchor the bar describes; 0 means none. It is changed by logic, onMediaVideoArrive,
     * refreshAnchorInfo, updateCurrentChannelInfo, initMicModeEmptyInfo and leaving the channel.
     */
    protected long mUid;
    protected EntUserInfo mEntUserInfo;

    @BusEvent(busType = 1, busName = "FlowRxBus")
    public void onMediaVideoArrive(MediaVideoArriveEvent arriveEvent) {
        // When video arrives in mic mode and the top mic has changed, the anchor switches here.
        // Unlike refreshAnchorInfo, this path does not check whether the channel is official and
        // does not request labels.
        long topMicUid = getUidAbstract();
        if (isCurrentMicMode() && topMicUid != 0 && topMicUid != mUid) {
            mUid = topMicUid;
            requestSubscribe();
            ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestUserInfo(mUid, false);
        }
    }

    /**
     *  更新当前麦序
     *
     * @param event 麦序变更事件
     */
    @BusEvent
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        event.getTopSid();
        event.getSubSid();
        event.getMicList();
        event.getTopMicUid();
        // Mic-queue changes matter only in mic-queue mode; once a new anchor is known, the
        // contribution view is hidden.
        if (!isCurrentMicMode()) {
            Logger.info(TAG, "[updateCurrentChannelMicQueue] is not MicQueue_Mode");
            return;
        }
        refreshAnchorInfo();
        if (mUid != 0)
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setContributionVisible(false);
    }

    /**
     * A top mic of 0 clears the anchor and shows the empty state. A new uid switches the anchor
     * and, in official channels, fetches follow state, user info and labels. The same uid changes
     * nothing. For example, mUid 100 with top mic 200 refetches for 200; the icon is recomputed in
     * every case.
     */
    private void refreshAnchorInfo() {
        long topMicUid = getUidAbstract();
        Logger.info(TAG, "[refreshAnchorInfo] topMicUid=" + topMicUid + " mUid=" + mUid);
        if (topMicUid == 0) {
            this.mUid = 0;
            this.mEntUserInfo = null;
            initMicModeEmptyInfo();
        } else if (topMicUid != this.mUid) {
            this.mUid = topMicUid;
            if (((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel(
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid)) {
                requestSubscribe();
                ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestUserInfo(mUid, false);
                CoreManager.getCore(AnchorTagCore.class).requestAnchorTag(mUid);
            }
        }
        updateFollowIcon();
    }

    /**
     * 更新当前频道room信息
     *
     * @param event
     */
    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        // Checks visibility again, then picks a layout by mode. Free and admin modes have no
        // anchor, show the channel name and contribution, and clear mUid; every other mode shows
        // anchor info and resolves the anchor from the mic queue.
        event.getChannelInfo();
        Logger.info(TAG, "[updateCurrentChannelInfo]");
        checkIsOfficialChannelAndShow();
        ChannelCore channelLinkCore = CoreManager.getChannelCore();
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel
                && (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode
                || getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode)) {
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setAnchorInfoVisible(false);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProfileLayoutHidden(true);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setContributionVisible(true);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setMicQueueEnabled(false);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setAnchorName(channelLinkCore
                    .getCurrentChannelInfo().channelName);
            this.mUid = 0;
            return;
        }
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setAnchorInfoVisible(true);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProfileLayoutHidden(false);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setContributionVisible(false);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setMicQueueEnabled(true);
        refreshAnchorInfo();
    }

    /**
     * Shows the anchor-absent name through ProgramInfoCore, clears the name cache so the next real
     * name is written, and hides the profile layout and labels.
     */
    public void initMicModeEmptyInfo() {
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "[initMicModeEmptyInfo]");
        mUid = 0;
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setAnchorName("主播暂时不在");
        nameCache = "";
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProfileLayoutHidden(true);
        mRlAnchorTagLayout.setVisibility(View.GONE);
    }

    /**
     * A missing channel info or mode is treated as mic-queue mode, so isCurrentMicMode is true in
     * that case once in a channel.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        ChannelCore channelLinkCore = CoreManager.getChannelCore();
        if (channelLinkCore.getCurrentChannelInfo() == null || channelLinkCore.getCurrentChannelInfo().channelMode == null) {
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }
        return channelLinkCore.getCurrentChannelInfo().channelMode;
    }

    private boolean isCurrentMicMode() {
        ChannelCore channelLinkCore = CoreManager.getChannelCore();
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel && getChannelMode()
                == ChannelInfo.ChannelMode.MicQueue_Mode) {
            return true;
        } else {
            return false;
        }
    }

    @BusEvent()
    public void onJoinChannelProgress(JoinChannelProgressEvent progressEvent) {
        // While joining, the nickname shows the loading placeholder, but only if the activity is
        // still valid.
        if (checkActivityValid()) {
            onSetNickName(getString(R.string.str_default_loading_nick));
        }
    }

    @BusEvent()
    public void onRequestJoinChannelNoChannel(RequestJoinChannelNoChannelEvent noChannelEvent) {
        initJoinChannelFailed();
    }

    @BusEvent()
    public void onRequestJoinChannelError(RequestJoinChannelErrorEvent errorEvent) {
        initJoinChannelFailed();
    }

    @BusEvent()
    public void onRequestJoinChannelTimeout(RequestJoinChannelTimeoutEvent timeoutEvent) {
        initJoinChannelFailed();
    }

    /**
     * Reached from the three join-failure events and from onStart when ProgramInfoCore records a
     * failed join. It blanks the nickname, hides the online count and hides the follow icon.
     */
    private void initJoinChannelFailed() {
        if (nickName != null) {
            nickName.setText("");
        }
        if (onlineNums != null) {
            onlineNums.setText("");
            onlineNums.setVisibility(View.GONE);
        }
        hideFollowIcon();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSetNickName(NickNameEvent nickNameEvent) {
        String nickStr = nickNameEvent.nickName;
        onSetNickName(nickStr);
    }

    public void onSetNickName(String nickStr) {
        // Null or blank names never overwrite the view, and nameCache is left unchanged.
        if (nickName != null && !StringUtils.isBlank(nickStr)) {
            nickName.setText(nickStr);
        }
    }

    @BusEvent
    public void onScrollStart(ScrollStartEvent scrollStartEvent) {
        // Starting a scroll hides the follow guide.
        Logger.info(TAG, "onScrollStart() invoked.");
        if (mFollowGuideModule != null) {
            mFollowGuideModule.hideGuide();
        }
    }

    @BusEvent
    public void onClearScreen(ClearScreenEvent clearScreenEvent) {
        Logger.info(TAG, "onClearScreen() invoked.");
        isClearScreen = clearScreenEvent.isClearScreen();
    }

    //退出房间
    @BusEvent
    public void leaveCurrentChannel(LeaveChannelEvent event) {

        event.getChannelInfo();
        Logger.info(TAG, "leaveChannel onEntertaimentTemplateInit data");
        mUid = 0;
        iconUrlCache = "";
        nameCache = "";
        mOnlineAudienceNum = 0;
        if (onlineNums != null) {
            onlineNums.setText("...在线");
        }

        try {
            // View updates are applied only while the activity is valid, but the follow flags are
            // reset again below so they clear in every case.
            if (checkActivityValid()) {
                isFollowing = false;
                isFollowed = false;
                hideFollowIcon();
                if (contribution != null) {
                    contribution.setText("");
                }

                if (realLoveLayout != null) {
                    realLoveLayout.removeAllViews();
                }
            }
            isMyProfileReq = false;
            isFollowing = false;
            isFollowed = false;
            if (imgAdImage != null) {
                imgAdImage.setImageResource(R.drawable.lr_official_live_room_default_logo);
            }
            ((OfficialLogoCore) CoreManager.getCore(OfficialLogoCore.class)).setLogo(null);
        } catch (Throwable e) {
            Logger.warn(TAG, "Empty Catch on leaveCurrentChannel" + e);
        }

    }

    @BusEvent()
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {

        // The displayed id uses the same alias-first rule as initView; for example, topASid 0 with
        // topSid 777 shows 777.
        final ChannelInfo channelInfo = event.getChannelInfo();
        if (mChannelIdView != null && channelInfo != null) {
            mChannelId = (channelInfo.topASid == 0) ? channelInfo.topSid : channelInfo.topASid;
            mChannelIdView.setText(String.valueOf(mChannelId));
            mChannelIdView.setVisibility(View.VISIBLE);
            mChannelIdImageView.setVisibility(View.VISIBLE);
            channelIdLayout.setVisibility(View.VISIBLE);
        }

        hasQueryFollow = false;

        // The guide is hidden first so that a rejoin never leaves an old one on screen, then shown
        // again only if the new channel is official.
        if (mFollowGuideModule != null) {
            mFollowGuideModule.hideGuide();
            if (isChannelOfficial()) {
                mFollowGuideModule.showGuide();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, subscribe, batch and unsubscribe results and updateFollowState are
        // ignored.
        isUIVisibleToUser = false;
    }

    /**
     * 主播标签回调
     *
     * @param anchorTagInfoEvent
     */
    @BusEvent
    public void onAnchorLiveLabelResponse(AnchorLiveLabelEvent anchorTagInfoEvent) {
        // Labels are shown only in an official channel outside the entertainment scene, and only
        // for the uid that getUidAbstract currently resolves.
        long uid = anchorTagInfoEvent.getAnchorUid();
        AnchorTagInfo anchorTagInfo = anchorTagInfoEvent.getTagInfo();
        long currentId = getUidAbstract();

        if (!((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel(
                CoreManager.getChannelCore().getCurrentChannelInfo().topSid)) {
            return;
        }

        if (ViewingRoomProcessor.getInstance().getCurrentScene() == Scene.ENTERTAINMENT) {
            return;
        }

        if (!Logger.isLogLevelAboveVerbose())
            Logger.verbose(TAG, "onAnchorLiveLabelResponse official uid =" + uid + "  currentId = " + currentId);

        // At least two labels are needed and only the first two are shown, each reported on
        // display. For example, labels a, b, c show a and b, while a single label hides the row.
        if (uid == currentId && anchorTagInfo.labels.size() > 1 && ViewingRoomProcessor.getInstance().getCurrentScene()
                != Scene.ENTERTAINMENT) {
            mRlAnchorTagLayout.setVisibility(View.VISIBLE);
            mAnchorTagLeft.setText(anchorTagInfo.labels.get(0));
            mAnchorTagLeft.setTag(anchorTagInfo.labels.get(0));
            mAnchorTagRight.setText(anchorTagInfo.labels.get(1));
            mAnchorTagRight.setTag(anchorTagInfo.labels.get(1));
            CoreManager.getCore(StatisticCore.class).reportClickWithParam(LoginUtil.getUid()
                    , "51024", "0001", Uri.encode(anchorTagInfo.labels.get(0)));
            CoreManager.getCore(StatisticCore.class).reportClickWithParam(LoginUtil.getUid()
                    , "51024", "0001", Uri.encode(anchorTagInfo.labels.get(1)));
        } else {
            mRlAnchorTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新广告位
     *
     * @param event
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void updateAd(AdUpdateEvent event) {
        updateAd(event.advertisement);
    }

    public void updateAd(Advertisement advertisement) {
        Logger.info(TAG, "updateAd ad=" + advertisement);
        loadAd(advertisement);
    }

    /**
     * Null ads and non-official channels are ignored. Glide centre-crops the icon and shows the
     * default logo both while loading and on error.
     */
    private void loadAd(Advertisement ad) {
        if (ad == null) {
            return;
        }
        if (((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).getOfficialInfo
                (CoreManager.getChannelCore().getCurrentChannelInfo().topSid) == null) {
            return;
        }
        Glide.with(getActivity())
                .load(ad.adIcon)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.lr_official_live_room_default_logo)
                        .placeholder(R.drawable.lr_official_live_room_default_logo)).into(imgAdImage);
    }

    /**
     * The game path is taken only when isGameTemplate returns true; since it returns false here,
     * the result is the current top mic id.
     */
    public long getUidAbstract() {
        long topMicUid = 0;
        if (isGameTemplate()) {
            topMicUid = getCurrentOwUid();
        } else {
            topMicUid = getCurrentChannelTopMicId();
        }

        return topMicUid;
    }

    /**
     * In a whitelisted room the owner is mUid, or the channel owner when mUid is 0; in any other
     * room it falls back to the top mic id.
     */
    public long getCurrentOwUid() {
        boolean isGameWhiteListRoom = isGameWhiteListRoom();
        long ownerUid = (mUid == 0 ? (CoreManager.getChannelCore().getChannelOwnerUid()) : mUid);
        if (isGameWhiteListRoom) {
            return ownerUid;
        } else {
            return getCurrentChannelTopMicId();
        }
    }

    public long getCurrentChannelTopMicId() {
        ChannelCore channelLinkCore = CoreManager.getChannelCore();
        return channelLinkCore.getCurrentTopMicId();
    }

    public boolean isGameWhiteListRoom() {
        // Fills mChannelId if still 0, using the same alias-first rule, then asks BulletStateCore
        // whether that id is in OW mode.
        if (mChannelId == 0) {
            ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
            mChannelId = (channelInfo.topASid == 0) ? channelInfo.topSid : channelInfo.topASid;
        }
        BulletStateCore bulletStateCore = (BulletStateCore) CoreManager.getCore(BulletStateCore.class);
        return (bulletStateCore != null && bulletStateCore.isOwMode(String.valueOf(mChannelId)));
    }

    public boolean isGameTemplate() {
        return false;
    }

    private void updateFollowIcon() {
        // The icon shows when the anchor is live and the viewer is logged out or not following.
        // For example, live, logged in and followed hides it, while logged out always shows it
        // when live.
        if (isLiving() && (!isLogined() || !isFollowed)) {
            showFollowIcon();
        } else {
            hideFollowIcon();
        }
    }

    private boolean isLiving() {
        // A channel counts as live unless both its name is empty and the top mic id is not
        // positive.
        if (StringUtils.isEmpty(CoreManager.getChannelCore().getChannelName()) && getCurrentChannelTopMicId() <=
                0) {
            return false;
        }
        return true;
    }

    protected String mContributionNms;
    /**
     * Passed to the personal card when the nickname is tapped; the shown code resets it to empty
     * on logic and on leaving the channel.
     */
    protected String iconUrlCache = "";
    /**
     * The last name written by user info or IM, used to skip repeat writes and to stop an IM name
     * replacing a different one.
     */
    protected String nameCache = "";
    protected ProgramInfoCore.ContributionListener mOnContributionListener;

    public static final String TAG = "OfficialProgramInfoComponent";

    public static OfficialProgramInfoComponent newInstance() {
        return new OfficialProgramInfoComponent();
    }

    /**
     * The displayed channel id; 0 means it has not been worked out yet.
     */
    protected long mChannelId = 0;
    /**
     * True between onStart and onStop; several follow handlers and updateFollowState do nothing
     * while it is false.
     */
    protected boolean isUIVisibleToUser = false;
    protected TextView mChannelIdView;
    protected RelativeLayout channelIdLayout;
    protected View mChannelIdImageView;


    protected View mRootView;
    //图片
    protected RelativeLayout basicOfficialLiveProgramComponent;
    protected RecycleImageView imgAdImage;

    //文字
    protected TextView onlineNums;
    protected TextView contribution;
    protected TextView programInfoTxt;
    protected TextView nickName;
    protected TextView imgAttentionIcon;

    //控件
    protected RelativeLayout realLoveLayout;
    protected LinearLayout mRlAnchorTagLayout;
    protected TextView mAnchorTagLeft;
    protected TextView mAnchorTagRight;

    protected FollowGuideModule mFollowGuideModule;
    protected ChannelCore channelLinkCore;

    private EventBinder mOfficialProgramInfoComponentSniperEventBinder;


    /**
     * 根据订阅状态更新关注按钮的显示
     */
    public void updateFollowState() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG,"[ProgramInfo] 更新关注状态 isFollowing=" + isFollowing + " isFollowed=" + isFollowed +
                    " getProfileLayoutHidden: "+((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).isProfileLayoutHidden());
        }
        if (!isUIVisibleToUser)
            return;
        if(LoginUtil.getUid() == mUid) {
            hideFollowIcon();
            return;
        }
        if (imgAttentionIcon == null) {
            return;
        }
        if(((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).isProfileLayoutHidden()){
            hideFollowIcon();
            return;
        }
        if (checkActivityValid()) {
            Context context = getContext();
            Animation replayShootScreenAnimation = AnimationUtils.loadAnimation(context, R.anim.replay_shoot_screen);
            // A follow that has not succeeded goes through this branch without changing the icon,
            // and isFollowing is reset in every case.
            if(isFollowing) {
                if (isFollowed) {

                    if (imgAttentionIcon.getVisibility() == View.VISIBLE) {
                        // 订阅成功提示
                        imgAttentionIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (replayShootScreenAnimation != null && imgAttentionIcon != null) {
                                    replayShootScreenAnimation.setFillAfter(false);
                                    imgAttentionIcon.clearAnimation();
                                    if (imgAttentionIcon != null) {
                                        imgAttentionIcon.postDelayed(mAttentionRunnable, 300);
                                    }
                                }
                            }
                        }, 400);
                    } else {
                        showFollowIcon();
                    }
                }
                isFollowing = false;
            } else {
                // Outside an animated follow, the icon is shown or hidden after 300 ms according
                // to isFollowed.
                if (!isFollowed) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFollowIcon();
                        }
                    }, 300);
                } else {
                    replayShootScreenAnimation.setFillAfter(false);
                    imgAttentionIcon.clearAnimation();
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideFollowIcon();
                        }
                    }, 300);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the guide and unbinds bus events with the view, so no handler touches views
        // after this point.
        super.onDestroyView();
        if (mFollowGuideModule != null) {
            mFollowGuideModule.release();
        }
        if(mOfficialProgramInfoComponentSniperEventBinder != null) {
            mOfficialProgramInfoComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every callback and message stops the refresh loop and any pending delayed show
        // or hide.
        Handler myHandler = getHandler();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        isFollowing = false;
        isFollowed = false;
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setProgramInfoVisible(false);
        contribution = null;
        programInfoTxt = null;
        mOnContributionListener = null;
        isFollowed = false;
        isFollowing = false;
        mRootView = null;
        officailNeedsToLoginClickListener = null;

        basicOfficialLiveProgramComponent = null;
        imgAdImage = null;
        imgAttentionIcon = null;
        realLoveLayout = null;
        onlineNums = null;
        if (mOfficialPrevAnimManager != null) {
            mOfficialPrevAnimManager.release();
            mOfficialPrevAnimManager = null;
        }
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).clearListeners();
    }

    @Override
    @Nullable
    public Context provideContext() {
        return getContext();
    }

    @Nullable
    @Override
    public View getFollowIcon() {
        return imgAttentionIcon;
    }

    @Override
    public boolean isChannelOfficial() {
        // Uses the core cached in onCreate to check the current topSid.
        return ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel(
                channelLinkCore.getCurrentChannelInfo().topSid);
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public boolean isLandscape() {
        return isLandScapeMode();
    }

    @Override
    public boolean hasQueryFollow() {
        return false;
    }

    @Override
    public boolean isFollowed() {
        return isFollowed;
    }

    @Override
    public boolean isChatInputShow() {
        // Returns the last input state recorded by onChatInputSwitch.
        return chatInputSwitch;
    }

}
