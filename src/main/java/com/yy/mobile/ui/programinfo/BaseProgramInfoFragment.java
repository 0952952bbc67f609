/*
 * Drives the anchor header shown over a live room: avatar, nickname, certification badge, online
 * count, channel id, anchor tags and a follow button. These are kept in step with channel,
 * mic-queue, video-stream, profile and subscription events that reach the @BusEvent handlers
 * between bindEvent in onViewCreated and unBindEvent in onDestroyView. The current anchor uid
 * lives in mUid and is switched through refreshAnchorInfo, which records handled uids in
 * sparseUidLongArray so a repeated call for an unchanged uid does not re-request profile,
 * subscription and tag data. Follow state is the isFollowed/isFollowing pair, turned into icon
 * visibility and animation by updateFollowState only between onStart and onStop. Live-room
 * behaviour applies only when the presenter is a ProgramInfoPresenterImpl, and subclasses plug in
 * through the abstract hooks at the end.
 */
package com.yy.mobile.ui.programinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.activity.ViewingRoomProcessor;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.duowan.mobile.entlive.events.NobleGradeViewAddEvent;
import com.duowan.mobile.entlive.events.AddRealLoveViewEvent;
import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.duowan.mobile.entlive.events.NobleGradeViewRemoveEvent;
import com.duowan.mobile.entlive.events.RealLoveViewRemoveEvent;
import com.duowan.mobile.entlive.events.AuthVBackgroundEvent;
import com.duowan.mobile.entlive.events.AuthVHiddenEvent;
import com.duowan.mobile.entlive.events.AuthVRefreshEvent;
import com.duowan.mobile.entlive.events.AuthVBitmapEvent;
import com.duowan.mobile.entlive.events.NickNameEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.duowan.mobile.entlive.events.ScrollStartEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.module.LeftTopWebView.LeftTopWebViewHelper;
import com.yy.live.module.followguide.FollowGuideModule;
import com.yy.live.module.followguide.FollowGuideListener;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKApi;
import com.yy.mobile.liveapi.multifightpk.MultiFightPkGameStartEvent;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.AnchorLiveLabelEvent;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelProgressEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.OnlineCountEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.MediaVideoArriveEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamStopEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.pop.PopSourceManager;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoView;
import com.yy.mobile.ui.programinfo.mvp.ProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.mvp.ProgramInfoPresenterImpl;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.anchortag.AnchorTagInfo;
import com.garvato.core.anchortag.AnchorTagCore;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelRequestEvent;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.im.event.RequestUserNickNameByImEvent;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.ILianMaiCoreExt;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeNotifyHelper;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.garvato.event.programinfo.ProgramInfoVisibilityEvent;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base component for the anchor header that also acts as the view of the program-info presenter
 * and as the listener of the FollowGuideModule it creates with itself; the Override-annotated
 * getters near the end expose mUid, the follow icon, follow state and hasQueryFollow to those two
 * collaborators.
 */
public abstract class BaseProgramInfoFragment extends Component implements View.OnClickListener, FollowGuideListener, IProgramInfoView<Component> {
    public static final String TAG = "BaseProgramInfoFragment";
    public static final String EXTRA_UID = "extra_uid";
    public static final String IS_NEED_CLEAR_DATA = "IS_NEED_CLEAR_DATA";

    /**
     * True once a subscription result or batch query says the logged-in user follows mUid; cleared
     * by a successful unsubscribe, by leaving the channel (when the activity is valid) and in
     * onDestroy.
     */
    protected boolean isFollowed = false;
    /**
     * Set when a follow tap sends a subscribe and again when any subscribe result for mUid
     * arrives; updateFollowState reads it to choose the animated branch and then resets it to
     * false.
     */
    protected boolean isFollowing = false;
    /**
     * Set to true as soon as any batch-follow result arrives, before that result is filtered, and
     * reset to false on each successful channel join.
     */
    protected boolean hasQueryFollow = false;
    protected boolean isClearScreen = false;
    /**
     * Holds the last value of ChatInputSwitchEvent even when onChatInputSwitch returns early, so
     * isChatInputShow reports the input state in every usage.
     */
    protected boolean chatInputSwitch = false;

    protected CircleImageView mAnchorImg;
    protected TextView mIvAttentionIcon;

    /**
     * Created lazily in onViewCreated so a recreated view reuses the same binder; unbound in
     * onDestroyView.
     */
    private EventBinder mBaseProgramInfoFragmentSniperEventBinder;
    protected View mRootView;
    protected RecycleImageView mAuthVImg;
    protected TextView mAnchorName;
    protected TextView tvOnlineCount;

    /**
     * Profile of the current anchor, stored only when onRequestProfile delivers one whose uid
     * equals a nonzero mUid; the avatar click opens the info card only while this is set with a
     * nonzero uid, and initMicModeEmptyInfo clears it.
     */
    protected EntUserInfo mEntUserInfo;
    protected RelativeLayout rlAnchorInfoLayout;
    protected LinearLayout mRlAnchorTagLayout;

    /**
     * Uid of the anchor the header currently shows; 0 means nobody is on the mic, and most
     * requests and follow handling are skipped for it.
     */
    protected long mUid;

    protected ProgramInfoCore programInfoCore;

    protected ChannelCore channelLinkCore;

    /**
     * True only while a follow started by this header's own icon awaits its result; it decides
     * whether success or failure toasts appear and whether FollowResultEvent carries TAG, and is
     * reset after each matching subscribe result.
     */
    protected boolean isMyProfile = false;

    protected RelativeLayout rlNobleGradeView;
    protected RelativeLayout rlRealLoveLayout;
    /**
     * When false, onRemoveRealLoveView returns before touching the real-love layout or the name
     * padding.
     */
    protected boolean isNeedClearData = true;
    protected TextView mAnchorTagLeft;
    protected TextView mAnchorTagRight;
    protected Context mContext;
    protected TextView mChannelIdView;
    protected TextView mChannelTextView;
    protected View mChannelIdLayout;
    /**
     * Channel number shown and copied to the clipboard; taken from topASid when that is nonzero,
     * otherwise from topSid.
     */
    protected long mChannelId = 0;
    /**
     * True only between onStart and onStop; updateFollowState, onSubscribeResult,
     * onUnSubscribeResult and onQueryBookAnchorBatchResult do nothing while it is false.
     */
    protected boolean isUIVisibleToUser = false;

    protected ProgramInfoPresenter mIProgramInfoPresenter;
    /**
     * Last online count read from the channel core for the current subSid; reset to 0 on leaving
     * the channel.
     */
    protected long mOnlineAudienceNum = 0;
    /**
     * This and the next two flags come from the fragment arguments in onCreate and are passed
     * unchanged to PersonalInfoCardDialog when the avatar is tapped.
     */
    private boolean anchorCardTrueLove = true;
    private boolean anchorCardContribution = true;
    protected boolean showNoble = false ;
    /**
     * Set when the profile for mUid arrives; the next matching batch-follow result uses it to tag
     * its FollowResultEvent with TAG and then clears it.
     */
    protected boolean isMyProfileReq = false;

    /**
     * Last visibility requested through ProgramInfoVisibilityEvent; while false,
     * showProgramInfoComponent keeps the root INVISIBLE and onChatInputSwitch leaves the inner
     * layout alone. Leaving a channel resets it to true.
     */
    protected boolean isRootVisible = true;

    /**
     * URL of the avatar last loaded; an empty value forces the next detail-info event to reload
     * the face. It is emptied on init, on leaving the channel, on an empty mic and when the
     * channel logo is missing.
     */
    protected String iconUrlCache = "";
    public static final String UNNEED_NOBLE = "showNoble";
    /**
     * Icon index from the last detail-info event that triggered an avatar load.
     */
    protected int userInfoIndexCache = -1;
    /**
     * Nickname currently accepted for mUid; once set, IM nicknames that differ from it are ignored
     * until it is emptied again.
     */
    protected String nameCache = "";

    /**
     * Uids already handled by refreshAnchorInfo, each mapped to true; a hit with an unchanged uid
     * makes refreshAnchorInfo return early. Cleared on leaving the channel, on an empty mic and on
     * a mic-queue top change.
     */
    protected LongSparseArray<Boolean> sparseUidLongArray = new LongSparseArray();

    /**
     * 关注引导模块
     */
    protected FollowGuideModule mFollowGuideModule;

    /**
     * Must be called before onCreate to take effect, because onCreate only builds a
     * ProgramInfoPresenterImpl when this field is still null; supplying any other presenter type
     * makes isLiveRoomUsage return false and turns off the live-room paths.
     */
    public void setProgramInfoPresenter(ProgramInfoPresenter preProgramInfoPresenter) {
        this.mIProgramInfoPresenter = preProgramInfoPresenter;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (mFollowGuideModule != null) {
            mFollowGuideModule.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached for string lookups and routing; onDestroy sets it back to null.
        mContext = getActivity();
        programInfoCore =(ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class);
        channelLinkCore = CoreManager.getChannelCore();
        // Default presenter; being a ProgramInfoPresenterImpl, it puts the component into
        // live-room usage.
        if(mIProgramInfoPresenter == null) {
            mIProgramInfoPresenter = new ProgramInfoPresenterImpl(this);
        }

        // Missing argument keys keep the field defaults, so with no arguments the card shows true
        // love and contribution but not noble info.
        if (getArguments() != null) {
            anchorCardContribution = getArguments().getBoolean("anchorCardContribution", anchorCardContribution);
            anchorCardTrueLove = getArguments().getBoolean("anchorCardTrueLove", anchorCardTrueLove);
            showNoble = getArguments().getBoolean("anchorCardNoble", showNoble);
        }

        // Subclass setup runs last, after the cores, presenter and argument flags are ready.
        onCreateAbstract(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_program_info, container, false);
        rlAnchorInfoLayout = mRootView.findViewById(R.id.rl_anchor_info_layout);
        mAnchorImg = mRootView.findViewById(R.id.img_anchor_head_big);
        mAuthVImg = mRootView.findViewById(R.id.img_auth_v_big);
        mIvAttentionIcon = mRootView.findViewById(R.id.img_attention_icon);
        // The follow icon uses the listener that asks for login first; the tag labels route to
        // onClick of this class.
        mIvAttentionIcon.setOnClickListener(needsToLoginClickListener);
        mAnchorName = mRootView.findViewById(R.id.tv_nick_name);
        tvOnlineCount = mRootView.findViewById(R.id.tv_online_count);
        rlRealLoveLayout = mRootView.findViewById(R.id.rl_real_love_layout);
        rlNobleGradeView = mRootView.findViewById(R.id.rl_noble_grade);
        mRlAnchorTagLayout = mRootView.findViewById(R.id.rl_anchor_tag_layout);
        mChannelIdLayout = mRootView.findViewById(R.id.channel_id_layout);
        mAnchorTagLeft = mRootView.findViewById(R.id.anchor_tag_left);
        mAnchorTagRight = mRootView.findViewById(R.id.anchor_tag_right);
        mChannelIdView = mRootView.findViewById(R.id.channel_id);
        mChannelTextView = mRootView.findViewById(R.id.liveroom_id_icon);
        mAnchorTagLeft.setOnClickListener(this);
        mAnchorTagRight.setOnClickListener(this);
        // Runs before onCreateViewAbstract so the count text is already filled in when subclasses
        // adjust the layout; it needs tvOnlineCount, found just above.
        initOnlineAudienceNum();

        onCreateViewAbstract(mRootView);

        // The guide is shown here only if the channel is already joined when the view is built;
        // joins that complete later are handled in onJoinChannelSuccess.
        mFollowGuideModule = new FollowGuideModule(this, false);
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel && (!isChannelOfficial())) {
            mFollowGuideModule.showGuide();
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mBaseProgramInfoFragmentSniperEventBinder == null) {
            mBaseProgramInfoFragmentSniperEventBinder = new BaseProgramInfoFragment$$EventBinder();
        }
        // From this call on, the @BusEvent handlers of this class receive events; they keep doing
        // so until onDestroyView unbinds them.
        mBaseProgramInfoFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        // initProgramInfo runs before the presenter's onViewCreated so the cached badge and
        // user-info request are in place first; channel id and header visibility are set up
        // afterwards from the current channel state.
        initProgramInfo();
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onViewCreated();
        }
        initChannelId();
        showProgramInfoComponent();
        Logger.debug(TAG, "[onCreateViewAbstract] mUid: " + mUid);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fills in the channel id once from the current channel, and in every scene other than
     * ENTERTAINMENT lets a tap on the id copy it.
     */
    private void initChannelId() {
        updateChannelId(channelLinkCore.getCurrentChannelInfo());
        if (ViewingRoomProcessor.getInstance().getCurrentScene() != Scene.ENTERTAINMENT) {
            mChannelIdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkActivityValid()) {
                        try {
                            ClipboardManager systemService = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (systemService != null) {
                                // The clip holds mChannelId as decimal text, so an id of 12345 is
                                // copied as 12345; the toast and statistics report follow even
                                // when the clipboard service is null.
                                systemService.setPrimaryClip(ClipData.newPlainText("content", mChannelId + ""));
                            }
                            toast(getString(R.string.str_channel_copy_tips));
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51019", "0005");
                        } catch (Throwable e) {
                            Logger.error(TAG, e);
                        }

                    }
                }
            });
        }

    }

    /**
     * Does nothing with no channel info, before the view exists, or when not in a channel, so an
     * update that arrives during joining leaves the previous id in place.
     */
    private void updateChannelId(ChannelInfo channelInfo) {
        if (channelInfo == null || mChannelIdView == null) {
            return;
        }

        if(channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }

        // Example: topASid 0 and topSid 888 give 888, while topASid 5566 gives 5566 whatever
        // topSid is.
        mChannelId = channelInfo.topASid == 0 ? channelInfo.topSid : channelInfo.topASid;

        mChannelIdView.setText(String.valueOf(mChannelId));
        // Returns after hiding the layout, so the template styling below is not applied while this
        // condition holds.
        if (isMultiLiveTemplate() && isMultiFightPKStarted()) {
            mChannelIdLayout.setVisibility(View.GONE);
            return;
        }


        // Live-room usage shows the id: the entertainment template uses a bare, smaller style and
        // returns early, every other template gets the background drawable and darker text; any
        // other usage hides the id layout.
        if (isLiveRoomUsage()) {
            mChannelIdLayout.setVisibility(View.VISIBLE);

            if (isEntTemplate()) {
                mChannelIdLayout.setBackgroundResource(0);
                mChannelIdLayout.setPadding(4, 0, 0, 0);
                mChannelIdView.setTextColor(0x80ffffff);
                mChannelIdView.setTextSize(10);
                mChannelTextView.setText("直播间号 ");
                mChannelTextView.setTextSize(10);
                mChannelTextView.setTextColor(0x80ffffff);

                return;
            }
            mChannelIdLayout.setBackgroundResource(R.drawable.bg_channel_id);
            mChannelIdLayout.setPadding(8, 0, 8, 0);
            mChannelIdView.setTextColor(0x99000000);
            mChannelIdView.setTextSize(9);
            mChannelTextView.setText("直播间号：");
            mChannelTextView.setTextColor(0x99000000);
            mChannelTextView.setTextSize(9);
        } else {
            mChannelIdLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Handled synchronously so the id layout is re-evaluated from the current channel info as soon
     * as the PK start state changes.
     */
    @BusEvent(sync=true)
    public void onMultiFightPKGameStartChanged(MultiFightPkGameStartEvent event) {
        updateChannelId(channelLinkCore.getCurrentChannelInfo());
    }

    private boolean isMultiLiveTemplate() {
        return false;
    }

    private boolean isMultiFightPKStarted() {
        boolean bool = CoreManager.getCore(MultiFightPKApi.class).isStarted();
        return bool;
    }

    private boolean isEntTemplate() {
        // Compares with the template id from ChannelTemplateHelper; a null id counts as not
        // entertainment.
        return "entertainment".equals(ChannelTemplateHelper.getTemplateId());
    }

    @BusEvent
    public void onOfficialChannelRequest(OfficialChannelRequestEvent event) {
        // Re-evaluates header visibility once official-channel data arrives, because
        // isChannelOfficial decides between the shown and GONE branches.
        showProgramInfoComponent();//官方头组（或频道主持人头组）数据返回后，需要判断这个头组是否需要隐藏
    }

    @BusEvent
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // The subclass hook runs first, then the id is refreshed from the event's channel info
        // rather than from the core.
        ChannelInfo channelInfo = event.getChannelInfo();
        onJoinChannelSuccessAbstract(channelInfo);
        updateChannelId(channelInfo);
        // Marks the follow state as not yet queried for the new channel; the guide is hidden and
        // shown again, except in official channels where it stays hidden.
        hasQueryFollow = false;
        if (mFollowGuideModule != null) {
            mFollowGuideModule.hideGuide();
            if (!isChannelOfficial()) {
                mFollowGuideModule.showGuide();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (Logger.canLogI()) {
            Logger.info(TAG, "[onStart]");
        }
        // Sets an initial icon state from the cached isFollowed before any fresh query: logged in
        // and followed hides it, logged in and not followed calls showFollowIcon(false), which
        // only clears the real-love view and name padding, and logged out makes it visible.
        if (LoginUtil.isLogined()) {
            if (isFollowed) {
                hideFollowIcon();
            } else {
                showFollowIcon(false);
            }
        } else {
            showFollowIcon(true);
        }
        // Asks for the anchor nickname by IM; the answer comes back through
        // onRequestUserNickNameByIM.
        if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
            CoreApiManager.getInstance().getApi(ProgramInfoApi.class).getAnchorNickNameByIM(mUid);
        }

        if (requestSubscribeActionAbstract()) {
            //订阅主播
            requestSubscribe();
        }

        // Re-applies the failed-join UI if the core recorded a failed join while this component
        // was stopped.
        if (programInfoCore.isJoinChannelFailed()) {
            initJoinChannelFailed();
        }

        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onStart();
        }

        // Set last, so until this line runs updateFollowState and the subscription handlers return
        // early.
        isUIVisibleToUser = true;//可见性判断
    }


    /**
     * 订阅主播
     */
    public void requestSubscribe() {

        //请求主播资料
        CoreManager.getCore(ProfileCore.class).requestProfile(mUid);

        // The profile request goes out even when logged out, while the follow query needs a login;
        // their answers arrive in onRequestProfile and onQueryBookAnchorBatchResult.
        List<Long> anchors = new ArrayList<Long>();
        anchors.add(mUid);
        Logger.debug(TAG, "[requestSubscribe] mUid = " + mUid);

        if (LoginUtil.isLogined()) {
            CoreManager.getCore(SubscribeCore.class).queryBookAnchorBatch(LoginUtil.getUid(), anchors);
        }
    }


    /**
     * 显示主播等信息
     */
    protected void showProgramInfoComponent() {

        // Outside live-room usage: hidden when isRootVisible is false, otherwise made visible
        // unless the emotion or gift panel is open, in which case the visibility is left
        // unchanged.
        if (!isLiveRoomUsage()) {
            if (mRootView != null) {
                if (!isRootVisible) {
                    mRootView.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing() && !CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        // In live-room usage: INVISIBLE when not in a channel; unchanged when channel info is
        // missing or topSid is not positive; for a normal channel the panel rule above applies;
        // for an official channel it becomes GONE (INVISIBLE when isRootVisible is false) unless
        // the lian-mai panel is showing.
        if (channelLinkCore == null
                || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            if (mRootView != null) {
                mRootView.setVisibility(View.INVISIBLE);
            }
        } else if (CoreManager.getChannelCore().getCurrentChannelInfo() == null || CoreManager.getChannelCore().getCurrentChannelInfo().topSid <= 0) {
            return;
        } else if (!isChannelOfficial()) {
            if (!CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing()
                    && !CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) {
                if (mRootView != null) {
                    if (!isRootVisible) {
                        mRootView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
        } else if (mRootView != null && !((ILianMaiCoreExt) CoreManager.getCore(LianMaiCore.class)).isLianMaiPanelShowing()) {
            if (!isRootVisible) {
                mRootView.setVisibility(View.INVISIBLE);
                return;
            }
            mRootView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onResume();
        }
    }


    protected void initProgramInfo() {
        // Emptying both caches makes the next detail-info and nickname events apply
        // unconditionally.
        iconUrlCache = "";
        nameCache = "";
        if (programInfoCore != null) {
            // A badge background cached in the core takes priority over a cached badge bitmap; at
            // most one of them is applied.
            if (programInfoCore.getAuthVBackground() != null) {
                onSetAuthVBackground(programInfoCore.getAuthVBackground());
            } else if (programInfoCore.getAuthV() != null) {
                onSetAuthV(programInfoCore.getAuthV());
            }
        }
        mAnchorImg.setOnClickListener(mNoRepeatClickListener);
        rlAnchorInfoLayout.setOnClickListener(mNoRepeatClickListener);
        // User info is requested for a known uid in a normal channel, and always outside live-room
        // usage (even with uid 0); otherwise, in room mode, the channel name and logo stand in for
        // the anchor. An official channel in mic mode gets neither here.
        if (!isChannelOfficial() && mUid != 0 || !isLiveRoomUsage()) {
            CoreManager.getCore(UserInfoCore.class).requestUserInfo(mUid, true);
        } else if (!isCurrentMicMode()) { // 不是麦序模式
            onSetNickName(channelLinkCore.getCurrentChannelInfo().channelName);
            setHeadIconAsChannelLogo();
        }

        // Anchor tags are only fetched for a real anchor in a non-official live room; the reply is
        // handled in onAnchorLiveLabelResponse.
        if (!isChannelOfficial() && isLiveRoomUsage() && mUid != 0) {
            CoreManager.getCore(AnchorTagCore.class).requestAnchorTag(mUid);
        }

        onSetAuthVListener();

        // The core's hidden flag decides the root visibility; only the visible case tells the core
        // that the header is showing.
        if (programInfoCore != null) {
            if (programInfoCore.isHidden()) {
                mRootView.setVisibility(View.GONE);
            } else {
                mRootView.setVisibility(View.VISIBLE);
                programInfoCore.setProgramInfoVisible(true);
            }
        }
    }

    /**
     * Offline taps only toast. Logged-out taps open the login dialog. A logged-in tap with no
     * follow pending or done subscribes, marks the follow as this header's own and schedules
     * updateFollowState after 500 ms. The presenter and the statistics report run on every online
     * tap, logged in or not.
     */
    protected View.OnClickListener needsToLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                if (!isLogined()) {
                    if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                    }
                }else if (!isFollowing && !isFollowed) {

                    isMyProfile = true;
                    CoreManager.getCore(SubscribeCore.class).subscribe(mUid);

                    if (mFollowGuideModule != null && !isChannelOfficial()) {
                        mFollowGuideModule.onFollowClicked();
                    }
                    Logger.debug(TAG, "[ProgramInfoFragment fucus] onclick");
                    isFollowing = true;
                    if (getHandler() != null) {
                        // The delayed refresh is cancelled in onStop and in onDestroy.
                        getHandler().postDelayed(mAttentionRunnable, 500);
                    }
                }

                if (mIProgramInfoPresenter != null) {
                    mIProgramInfoPresenter.onFollowClick(mUid);
                    // Reads topSid from the current channel info for the report, so a tap while no
                    // channel info exists would reach a null reference.
                    long sub = CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo().topSid;
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("key1", String.valueOf(sub));
                    CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0003", ext);
                }
            } else {
                toast("网络不给力");
            }
        }
    };


    protected Runnable mAttentionRunnable = new Runnable() {
        @Override
        public void run() {
            updateFollowState();
        }
    };

    /**
     * 点击主播头像，展示用户信息卡片
     */
    protected NoRepeatClickListener mNoRepeatClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            // Only taps on the avatar or the info layout open anything: outside live-room usage
            // the presenter handles the tap; in a live room the info card opens when a profile
            // with a nonzero uid is loaded, passing whether userType equals 1 and the cached
            // avatar URL, otherwise the subclass fallback runs. The report below is sent after any
            // live-room tap.
            if (v == rlAnchorInfoLayout ||
                    v == mAnchorImg) {
                Logger.debug(TAG, "[onNoRepeatClick]   mEntUserInfo = " + mEntUserInfo);
                if (mIProgramInfoPresenter != null && !isLiveRoomUsage()) {
                    mIProgramInfoPresenter.onAnchorClick(mUid);
                    return;
                }


                if (checkActivityValid() && mEntUserInfo != null && mEntUserInfo.uid != 0) {
                    new PersonalInfoCardDialog(mEntUserInfo.uid)
                            .setAnchor(mEntUserInfo.userType == 1)
                            .setShowTrueLove(anchorCardTrueLove)
                            .setShowContribution(anchorCardContribution)
                            .setShowNoble(showNoble)
                            .setIconUrl(iconUrlCache)
                            .setShowDetail(false)
                            .setFragmentManager(getChildFragmentManager())
                            .show();

                } else { //没有读取到entUserInfo
                    noRepeatClickAbstract();

                }
            }
            //埋点统计
            long sub = CoreManager.getChannelCore().getLoginUid();
            long sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            HashMap<String, String> ext = new HashMap<>();
            ext.put("key1", String.valueOf(sub));
            ext.put("key2", String.valueOf(sid));
            CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0007", ext);
        }
    };

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        // The uid, payload, cache flag and error all come from the event; the log line also shows
        // the current caches for comparing against what is about to be applied.
        long uid = event.getUid();
        UserInfo info = event.getUserInfo();
        boolean fromCache = event.isLocalData();
        CoreError error = event.getError();
        if (Logger.canLogI()) {
            Logger.info(TAG, "[onRequestDetailUserInfo] info=" + info + " isLocalData=" + fromCache + " error = " + error + " iconUrlCache=" + iconUrlCache + " nameCache=" + nameCache);
        }

        // Accepted only for an error-free, positive uid that matches mUid, and only when the event
        // carries a nickname or reserve1.
        if (error == null && info != null && uid > 0 && uid == mUid) {
            if (mAnchorName != null) {
                if (!StringUtils.isEmpty(info.nickName) || !StringUtils.isEmpty(info.reserve1)) {
                    String iconUrl = "";
                    // The first non-empty of the 100, 144 and 640 pixel URLs is used, so a user
                    // with only a 640 URL gets that one.
                    if (!StringUtils.isEmpty(info.iconUrl_100_100))
                        iconUrl = info.iconUrl_100_100;
                    else if (!StringUtils.isEmpty(info.iconUrl_144_144))
                        iconUrl = info.iconUrl_144_144;
                    else if (!StringUtils.isEmpty(info.iconUrl_640_640))
                        iconUrl = info.iconUrl_640_640;
                    //set icon
                    if (StringUtils.isEmpty(iconUrlCache) || StringUtils.isEmpty(iconUrl) || !iconUrlCache.equals(iconUrl)) {
                        if (mAnchorImg != null) {
                            FaceHelperFactory.loadFace(iconUrl, info.iconIndex, FaceHelperFactory.FaceType.FriendFace, mAnchorImg, ImageOptions.defaultOptions(),
                                    R.drawable.default_portrait);
                        }
                        iconUrlCache = iconUrl;
                        userInfoIndexCache = info.iconIndex;
                    }

                    setOnRequestDetailUserInfo(uid, info, fromCache, error);
                }
            }
        }
    }

    @BusEvent(busType = 0)
    public void onChangeProgramInfoVisibility(@NonNull ProgramInfoVisibilityEvent visibilityEvent) {
        if (mRootView == null) return;

        // The flag is stored first so later visibility passes follow it; a GONE root becomes
        // VISIBLE on a show request, while a hide request only affects a root that is currently
        // VISIBLE.
        isRootVisible = visibilityEvent.visible;

        if (mRootView.getVisibility() != View.VISIBLE && visibilityEvent.visible) {
            mRootView.setVisibility(View.VISIBLE);
            return;
        }
        if (mRootView.getVisibility() == View.VISIBLE && !visibilityEvent.visible) {
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    @BusEvent
    public void onRequestUserNickNameByIM(@NonNull RequestUserNickNameByImEvent nickNameByImEvent) {
        if (Logger.canLogI()) {
            Logger.info(TAG, "[onRequestUserNickNameByIM] uid=" + nickNameByImEvent.getUid() + " nickName=" + nickNameByImEvent.getNickName() + " nameCache=" + nameCache);
        }

        // Accepted for mUid with a non-empty name, and applied only when no name is cached or the
        // cached name is the same: with an empty cache "Bob" is shown and cached, with "Ann"
        // cached "Bob" is ignored.
        if (nickNameByImEvent.getUid() == mUid && !StringUtils.isEmpty(nickNameByImEvent.getNickName())) {
            if (StringUtils.isEmpty(nameCache) || !StringUtils.isEmpty(nameCache) && nameCache.equals(nickNameByImEvent.getNickName())) {
                onSetNickName(nickNameByImEvent.getNickName());
                nameCache = nickNameByImEvent.getNickName();
            }
        }
    }

    private void initOnlineAudienceNum() {

        // Outside live-room usage the count text is left as inflated.
        if (!isLiveRoomUsage()) {
            return;
        }

        if (CoreManager.getChannelCore() != null) {
            long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            mOnlineAudienceNum = CoreManager.getChannelCore().getOnlineCount(subSid);
        }

        Logger.debug(TAG, " initOnlineAudienceNum  mOnlineAudienceNum =" + mOnlineAudienceNum);

        // A count of 0 or less shows the placeholder text; 1234 is shown as 1234 followed by the
        // count suffix.
        if (mOnlineAudienceNum <= 0) {
            tvOnlineCount.setText("...人");
        } else {
            tvOnlineCount.setText(String.format("%s人", String.valueOf(mOnlineAudienceNum)));
        }

    }


    @BusEvent
    public void updateCurrentChannelOnlineCount(OnlineCountEvent onlineCountEvent) {
        // The event payload is not read: the count is fetched again for the current subSid, and
        // unlike the initial fill a 0 is shown as a number rather than the placeholder.
        if (checkActivityValid() && isLiveRoomUsage()) {
            if (CoreManager.getChannelCore() != null) {
                long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
                mOnlineAudienceNum = CoreManager.getChannelCore().getOnlineCount(subSid);
            }

            if (tvOnlineCount != null) {
                tvOnlineCount.setText(String.format("%s人", String.valueOf(mOnlineAudienceNum)));
            }

        }


    }

    @BusEvent
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo info = event.getUserInfo();

        if (Logger.canLogI()) {
            Logger.info(TAG, "onRequestProfile info=" + info);
        }
        // A profile for the current nonzero anchor is kept for the info card and flags the next
        // batch-follow result as this header's; a profile with uid 0 only hides the follow icon,
        // and only when logged in.
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            isMyProfileReq = true;
        } else if (info != null && info.uid == 0) {
            if (LoginUtil.isLogined()) {
                hideFollowIcon();
            }
        }
    }

    @BusEvent
    public void onSubscribeResult(SubscribeResultEvent event) {
        long anchorUid = event.getAnchorUid();
        boolean success = event.isSuccess();
        String errMsg = event.getMessage();
        Logger.debug(TAG, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        // Results that arrive while stopped, or in an official live room, are dropped without
        // touching any state.
        if(!isUIVisibleToUser){
            return;
        }

        if(isChannelOfficial() && isLiveRoomUsage()) {
            return;
        }
        if (mUid != 0 && anchorUid == mUid) {
            if (!checkActivityValid()) {
                return;
            }
            // Set even on failure, so updateFollowState takes its animated branch, which animates
            // only when followed, and then resets it.
            isFollowing = true;
            if (success) {
                // Only the first successful result changes state: the user-facing toast and
                // notifications appear only for a follow started by this header's own icon, and
                // the broadcast subscription runs once isFollowed becomes true.
                if (!isFollowed) {
                    if (isMyProfile) {
                        toast(R.string.str_subscribe_succed);
                        SubscribedNotify.getInstance().show(getContext(), SubscribedNotify.TYPE.Subcribe);
                        SubscribeNotifyHelper.notifySubscribeSuccess(this, mUid, mAnchorName == null ? "" : mAnchorName.getText().toString(), PopSourceManager.INSTANCE.getSource());
                    }
                    isFollowed = true;
                    Logger.info(TAG, "update isFollowed true");
                    CoreManager.getCore(SubscribeBroadcastCore.class).subscribeBroadcast(String.valueOf(mUid));
                }
            } else {
                // Failure toasts appear only for this header's own follow; the server message is
                // preferred and the default text is used when it is blank.
                if (isMyProfile) {
                    if (!StringUtils.isBlank(errMsg)) {
                        toast(errMsg);
                    } else {
                        toast(R.string.str_subscribe_failed);
                    }
                }
            }
            updateFollowState();
            // Other components learn the outcome through FollowResultEvent, which carries TAG only
            // when this header started the follow; the true flag marks it as a subscribe action,
            // as opposed to the query result in onQueryBookAnchorBatchResult.
            if(isMyProfile) {
                PluginBus.INSTANCE.get().post(new FollowResultEvent(anchorUid,TAG,true,success));
            } else {
                PluginBus.INSTANCE.get().post(new FollowResultEvent(anchorUid,"",true,success));
            }
            isMyProfile = false;
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).onFollowStateChanged(anchorUid, true, success);
        }
    }

    @BusEvent
    public void onUnSubscribeResult(UnSubscribeResultEvent event) {
        long anchorUid = event.getAnchorUid();
        boolean success = event.isSuccess();
        if(!isUIVisibleToUser){
            return;
        }

        if (anchorUid == mUid && mUid != 0) {

            Logger.debug(TAG, "onUnSubscribeResult anchorUid:" + anchorUid + ",success=" + success);
            // A failed unsubscribe changes nothing; success clears both flags, so
            // updateFollowState shows the icon again after 500 ms.
            if (success) {
                isFollowed = false;
                isFollowing = false;
                onRemoveRealLoveView();//取消关注去掉真爱显示
                updateFollowState();
                SubscribeNotifyHelper.unsubscribeNotify(mUid);
            }
        }
    }

    @BusEvent
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long reqUid = event.getUid();
        Map<Long, Boolean> friendList = event.getFriendList();
        Logger.debug(TAG, "onQueryBookAnchorBatchResult reqUid:" + reqUid + ", myUid:" + LoginUtil.getUid() + ", friendList=" + friendList + ", mUid:" + mUid);
        // Set before any filtering, so a result for another requester or for a stopped UI still
        // counts as queried.
        hasQueryFollow = true;

        if (reqUid != LoginUtil.getUid() || !LoginUtil.isLogined()) {
            Logger.debug(TAG, "onQueryBookAnchorBatchResult but is not my req.");
            return;
        }
        if (!isUIVisibleToUser) {
            Logger.debug(TAG, "onQueryBookAnchorBatchResult but UI is not VisibleToUser.");
            return;
        }
        // When the logged-in user is the anchor, the icon is hidden and nothing else is done.
        if (reqUid != 0 && reqUid == mUid && mIvAttentionIcon != null) {
            Logger.debug(TAG, "onQueryBookAnchorBatchResult but is my self.");
            hideFollowIcon();
            return;
        }

        if (isChannelOfficial() && isLiveRoomUsage()) {
            Logger.debug(TAG, "onQueryBookAnchorBatchResult but is Official or isLiveRoomUsage.");
            return;
        }

        // Only the first entry of the result map is read, and only when its key equals mUid; a
        // result whose first entry is for another anchor leaves the state untouched.
        if (reqUid != 0 && reqUid == LoginUtil.getUid() && friendList != null && reqUid != mUid) {
            // 只看结果中的第一项
            Iterator<Map.Entry<Long, Boolean>> iterator = friendList.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Long, Boolean> entry = iterator.next();
                if (entry.getKey() == mUid) {
                    isFollowed = entry.getValue();

                    Logger.debug(TAG, "update uid = " + mUid + ", isFollowed:" + isFollowed);

                    updateFollowState();

                    // Posts the query outcome with false as the action flag; it carries TAG only
                    // when the profile for mUid arrived since the last such result.
                    if(isMyProfileReq) {
                        PluginBus.INSTANCE.get().post(new FollowResultEvent(mUid,TAG,false,entry.getValue()));
                    } else {
                        PluginBus.INSTANCE.get().post(new FollowResultEvent(mUid,"",false,entry.getValue()));
                    }
                    isMyProfileReq = false;
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).onFollowStateChanged(mUid, false, entry.getValue());
                }
            }
        }

    }

    public void updateFollowState() {
        Logger.debug(TAG, "[updateFollowState] isFollowing=" + isFollowing + ", isFollowed=" + isFollowed);

        // Guards run in order: stopped UI, missing icon, the user viewing their own channel, the
        // subclass veto (these two hide the icon), then an invalid activity.
        if (!isUIVisibleToUser) {
            return;
        }

        if (mIvAttentionIcon == null) {
            return;
        }

        if (LoginUtil.getUid() == mUid) {
            hideFollowIcon();
            return;
        }

        if (hideUpdateFollow()) {
            hideFollowIcon();
            return;
        }

        if (!checkActivityValid()) {
            return;
        }


        Animation followXBallAnim = AnimationUtils.loadAnimation(getContext(), R.anim.replay_shoot_screen);
        // Four cases: a pending follow that succeeded runs onUpdateFollowState and starts the
        // animation on the next handler turn; a pending follow that failed only resets
        // isFollowing; no pending follow and not followed shows the icon after 500 ms; followed
        // without a pending follow clears any animation and hides the icon after 300 ms.
        if (isFollowing) {
            if (isFollowed) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fill-after keeps the animation's last frame on screen until
                        // onAnimationEnd clears it.
                        followXBallAnim.setFillAfter(true);
                        followXBallAnim.setFillEnabled(true);
                        followXBallAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                mIvAttentionIcon.clearAnimation();

                            }
                        });
                        onUpdateFollowState();
                        if (mIvAttentionIcon != null) {
                            mIvAttentionIcon.startAnimation(followXBallAnim);
                        }
                    }
                }, 0);
            }
            isFollowing = false;
        } else {
            if (!isFollowed) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvAttentionIcon != null) {
                            showFollowIcon(true);
                        }
                    }
                }, 500);
            } else {
                followXBallAnim.setFillAfter(false);
                mIvAttentionIcon.clearAnimation();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFollowIcon();
                    }
                }, 300);
            }
        }
    }

    protected void hideFollowIcon() {
        Logger.debug(TAG, "hideFollowIcon icon = "+(mIvAttentionIcon != null));
        if (mIvAttentionIcon != null) {
            mIvAttentionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once followed, with an invalid activity, or in a LiveTemplateActivity whose mic
     * queue is empty. Only hadAnimation true sets the icon VISIBLE; either value removes the
     * real-love view and resets the name padding.
     */
    protected void showFollowIcon(boolean hadAnimation) {
        Logger.debug(TAG, "showFollowIcon: " + hadAnimation + ", isFollowed:" + isFollowed + ", icon = "+(mIvAttentionIcon != null));
        if (!checkActivityValid()) {
            Logger.debug(TAG, "showFollowIcon but act not valid");
            return;
        }
        if (getActivity() instanceof LiveTemplateActivity && StringUtils.isEmpty(CoreManager.getChannelCore().getMicQueue())) {
            Logger.debug(TAG, "showFollowIcon but empty mic queue");
            return;
        }

        if (mIvAttentionIcon != null && !isFollowed) {
            if (hadAnimation) {
                mIvAttentionIcon.setVisibility(View.VISIBLE);
            }
            if (rlRealLoveLayout != null && rlRealLoveLayout.getVisibility() == View.VISIBLE) {
                rlRealLoveLayout.removeAllViews();
                rlRealLoveLayout.setVisibility(View.GONE);
            }
            if (mAnchorName != null) {
                mAnchorName.setPadding(0, 0, 0, 0);
            }
        }
    }

    @BusEvent
    public void onLoginSucceed(LoginSucceedEvent event) {
        //login succeed
        requestSubscribe();
        CoreManager.getCore(UserInfoCore.class).requestUserInfo(mUid, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFollowGuideModule != null) {
            // The guide is released and events unbound together with the view, so handlers stop
            // touching views that no longer exist.
            mFollowGuideModule.release();
        }
        if (mBaseProgramInfoFragmentSniperEventBinder != null) {
            mBaseProgramInfoFragmentSniperEventBinder.unBindEvent();
        }
    }

    protected boolean isCanRefreshAnchorInfo() {
        // Subclasses return true to make refreshAnchorInfo reprocess a uid it has already seen.
        return false;
    }

    /**
     * 获取主播信息
     */
    protected synchronized void refreshAnchorInfo(boolean isUidChanged, long uid, String from) {
        Logger.debug(TAG, "refreshAnchorInfo uid: " + uid + " refresh: " + isUidChanged + " mUid: " + mUid + " sparseUidLongArray : " + sparseUidLongArray + " form = " + from);
        // Skips only when refresh is not forced, the uid is unchanged and it is already recorded:
        // with uid 100 recorded and mUid 100 a second call returns here, while a call with
        // isUidChanged true still proceeds.
        if (!isCanRefreshAnchorInfo() && !isUidChanged && sparseUidLongArray.indexOfKey(uid) >= 0
                && sparseUidLongArray.get(uid, false)) {
            Logger.debug(TAG, "refreshAnchorInfo  return ");
            return;
        }

        // Only positive uids are recorded, so uid 0 is never skipped and always resets to the
        // empty-mic state.
        if (uid > 0 && sparseUidLongArray.indexOfKey(uid) < 0) {
            sparseUidLongArray.put(uid, true);
        }
        // mUid is updated before the live-room check, so getUid reports the new anchor in every
        // usage.
        mUid = uid;
        if (!LoginUtil.isLogined()) {
            showFollowIcon(true);
        }

        if (!isLiveRoomUsage()) {
            return;
        }
            // Uid 0 clears the badge, hides the follow icon and shows the empty-mic placeholder; a
            // real anchor in a normal channel triggers the profile, follow, user-info and tag
            // requests; in an official channel only mUid changes.
            if (mUid == 0) {
                if (mAuthVImg != null) {
                    mAuthVImg.setImageDrawable(null);
                    mAuthVImg.setBackgroundResource(0);
                    mAuthVImg.setVisibility(View.GONE);
                }
                hideFollowIcon();
                initMicModeEmptyInfo();
            } else if (!isChannelOfficial()) {
                requestSubscribe();
                CoreManager.getCore(UserInfoCore.class).requestUserInfo(mUid, false);
                CoreManager.getCore(AnchorTagCore.class).requestAnchorTag(mUid);
            }

    }


    /**
     * 更新频道信息
     */
    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent channelInfoUpdateEvent) {
        ChannelInfo channelInfo = channelInfoUpdateEvent.getChannelInfo();
        updateCurrentChannelInfoEvent(channelInfo);
    }

    protected void updateCurrentChannelInfoEvent(ChannelInfo channelInfo) {
        Logger.debug(TAG, "[updateCurrentChannelInfo]");
        if (!isLiveRoomUsage()) {
            return;
        }

        // Visibility is re-evaluated first because the official flag and channel state may have
        // changed with the new info.
        showProgramInfoComponent();

        ChannelCore channelCore = CoreManager.getChannelCore();

        long uid = getUidAbstract();
        // In mic mode the refresh runs even when the uid is 0, leading to the empty-mic state; in
        // room mode without an anchor the channel itself is shown in the header.
        if (isCurrentMicMode() || uid != 0) {

            updateFollowState();
            boolean isUidChanged = mUid != uid;
            // The new uid is passed here, and isUidChanged reflects whether it differs from mUid.
            refreshAnchorInfo(isUidChanged, uid, "updateCurrentChannelInfoEvent");
        } else {
            hideFollowIcon();// 麦序无人时，无论是否关注都不显示关注按钮
            String name = channelCore.getCurrentChannelInfo().channelName;
            onSetNickName(name);
            setHeadIconAsChannelLogo();
            onRemoveRealLoveView();
        }
    }

    protected long getUidAbstract() {
        // Subclasses can override this to change the uid used by the channel-info, video and
        // mic-queue handlers.
        return UidProvider.getUid();
    }

    /**
     * 显示互动模式开始、轮麦模式开始、无人、切换模式几种情况
     */
    public void initMicModeEmptyInfo() {
        if (Logger.canLogI()) {
            Logger.info(TAG, "[initMicModeEmptyInfo]");
        }
        if (!isLiveRoomUsage()) {
            return;
        }
        // Clears the anchor and all caches, including the uid record, so the next anchor refresh
        // is not skipped; the follow state is re-run against the cleared uid, and the tag row and
        // left-top web view are hidden.
        mUid = 0;
        mEntUserInfo = null;

        onSetNickName("主播暂时不在");
        nameCache = "";
        iconUrlCache = "";

        sparseUidLongArray.clear();
        ImageLoader.loadImage(R.drawable.default_portrait, mAnchorImg, ImageOptions.defaultOptions()); //设置主播头像

        //没有麦序用户，主播关注按钮不显示
        updateFollowState();

        mRlAnchorTagLayout.setVisibility(View.GONE);
        LeftTopWebViewHelper.getInstance().setVisible(false);
    }

    /**
     * 设置频道logo头像
     */
    public void setHeadIconAsChannelLogo() {
        Logger.debug(TAG, "[setHeadIconAsChannelLogo]");

        // A channel logo is loaded at the current avatar size and cached as the avatar URL;
        // without one the default channel icon is used, but only with a valid activity, and the
        // cache is emptied.
        if (!StringUtils.isEmpty(channelLinkCore.getCurrentChannelInfo().channelLogo)) {
            ImageLoader.loadImage(channelLinkCore.getCurrentChannelInfo().channelLogo,
                    mAnchorImg, new ImageOptions(mAnchorImg.getWidth(), mAnchorImg.getHeight()), R.drawable.default_portrait, R.drawable.default_portrait); //设置主播头像
            iconUrlCache = channelLinkCore.getCurrentChannelInfo().channelLogo;
        } else {
            if (checkActivityValid()) {
                ImageLoader.loadImage(R.drawable.channel_icon_default, mAnchorImg, ImageOptions.defaultOptions()); //设置默认频道头像
            }
            iconUrlCache = "";
        }

        mRlAnchorTagLayout.setVisibility(View.GONE);
        LeftTopWebViewHelper.getInstance().setVisible(false);
    }


    protected ChannelInfo.ChannelMode getChannelMode() {
        ChannelCore channelCore = CoreManager.getChannelCore();
        // With no channel info or no mode, mic-queue mode is assumed, so isCurrentMicMode is true
        // whenever the channel state is In_Channel.
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) {
            return channelCore.getCurrentChannelInfo().channelMode;
        } else {
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }
    }

    /**
     * 当前频道是不是轮麦模式
     */
    protected boolean isCurrentMicMode() {
        return (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode;
    }


    /**
     * 切入频道，展示加载信息
     */
    @BusEvent
    public void onJoinChannelProgress(JoinChannelProgressEvent joinChannelProgressEvent) {
        long current = joinChannelProgressEvent.getCurrent();
        long total = joinChannelProgressEvent.getTotal();

        onJoinChannelProgressEvent(current, total);
    }

    protected void onJoinChannelProgressEvent(long current, long total) {
        // Only the loading nickname is set here; current and total are passed on for overrides of
        // this method.
        if (!checkActivityValid() || !isLiveRoomUsage()) {
            return;
        }
        onSetNickName(mContext.getString(R.string.str_default_loading_nick));
    }


    /**
     * 加入频道失败
     */
    @BusEvent
    public void onRequestJoinChannelNoChannel(RequestJoinChannelNoChannelEvent event) {
        // No channel, request error and timeout all share the same failure UI.
        initJoinChannelFailed();
    }

    @BusEvent
    public void onRequestJoinChannelError(RequestJoinChannelErrorEvent event) {
        initJoinChannelFailed();
    }

    @BusEvent
    public void onRequestJoinChannelTimeout(RequestJoinChannelTimeoutEvent event) {
        initJoinChannelFailed();
    }

    /**
     * 频道加入失败UI处理
     */
    private void initJoinChannelFailed() {
        // Text is set directly because setAnchorName ignores empty strings and would leave the old
        // name in place.
        if (mAnchorName != null) {
            mAnchorName.setText("");
        }
        if (tvOnlineCount != null) {
            tvOnlineCount.setText("");
        }
        if (mIvAttentionIcon != null) {
            hideFollowIcon();
            Logger.info(TAG, "mIvAttentionIcon gone 10");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getHandler() != null) {
            // Cancels a pending follow refresh so it cannot run while the component is stopped.
            getHandler().removeCallbacks(mAttentionRunnable);
        }
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onStop();
        }
        isUIVisibleToUser = false;//可见性判断
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets follow flags and tells the core the header is gone; the real-love layout is
        // dropped, and later handlers skip it through their null checks.
        isFollowing = false;
        isFollowed = false;
        mContext = null;
        if (programInfoCore != null) {
            programInfoCore.setProgramInfoVisible(false);
        }
        if (rlRealLoveLayout != null) {
           rlRealLoveLayout.removeAllViews();
           rlRealLoveLayout = null;
        }
        if (getHandler() != null) {
            // Removing with a null token clears every pending callback on the handler, including
            // the delayed follow-icon runnables.
            getHandler().removeCallbacksAndMessages(null);
            getHandler().removeCallbacks(mAttentionRunnable);
        }


        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onDestroy();
            mIProgramInfoPresenter = null;
        }

    }

    ///////////////////////////////////////////////////支持插件化实现//////////////////////////////////////////
    /**
     * 认证V图片
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSetAuthVListener(AuthVRefreshEvent authVRefreshEvent) {
        // A plugin-side refresh simply re-runs the badge load for the current anchor.
        onSetAuthVListener();
    }

    public void onSetAuthVListener() {
        // Needs a valid activity, a nonzero anchor and the badge view; the view is made visible
        // before the core loads the badge into it.
        if (checkActivityValid() && mUid != 0 && mAuthVImg != null) {
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
            CoreManager.getCore(ProgramInfoCore.class).loadAuthV(mUid, mAuthVImg);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSetAuthV(AuthVBitmapEvent event) {
        Bitmap bitmap = event.bitmap;
        onSetAuthV(bitmap);
    }

    public void onSetAuthV(Bitmap bitmap) {
        if (mAuthVImg != null) {
            // The bitmap replaces the badge image and makes it visible; a null bitmap clears the
            // image but still leaves the view visible.
            mAuthVImg.setImageBitmap(bitmap);
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSetAuthVBackground(AuthVBackgroundEvent event) {
        Drawable drawable = event.drawable;
        onSetAuthVBackground(drawable);
    }

    public void onSetAuthVBackground(Drawable drawable) {
        try {
            // Any failure while applying the background, including a badge view that is not yet
            // created, is logged and swallowed.
            mAuthVImg.setBackgroundDrawable(drawable);
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
        } catch (Throwable th) {
            Logger.warn(TAG, "Empty Catch on onSetAuthVBackground" + th);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSetAuthVImgHidden(AuthVHiddenEvent event) {
        boolean isHidden = event.hidden;
        if (mAuthVImg != null) {
            // Switches the badge between GONE and VISIBLE, touching the view only when its
            // visibility actually changes.
            if (isHidden) {
                if (mAuthVImg.getVisibility() != View.GONE) {
                    mAuthVImg.setVisibility(View.GONE);
                }
            } else {
                if (mAuthVImg.getVisibility() != View.VISIBLE) {
                    mAuthVImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void onLoadFace(String url, int index) {

    }

    @Override
    public void onLoadAuthV(int resId) {
        if (mAuthVImg != null) {
            // The badge is loaded from a drawable resource with the core's auth-V image options.
            ImageLoader.loadImage(resId, mAuthVImg, ImageOptions.getAuthVOptions()); //设置认证v图标
            mAuthVImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 主播名
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSetNickName(NickNameEvent event) {
        String nickName = event.nickName;
        // Plugin nickname events go through onSetNickName and onSetNickNameEvent to setAnchorName;
        // overriding onSetNickNameEvent intercepts every nickname this class sets.
        onSetNickName(nickName);
    }

    public void onSetNickName(String nickName) {
        onSetNickNameEvent(nickName);
    }

    protected void onSetNickNameEvent(String nickName) {
        setAnchorName(nickName);
    }

    protected void setAnchorName(CharSequence text) {
        Logger.debug(TAG, "setAnchorName：" + text);
        // Null or empty text is ignored, so the previously shown name stays.
        if (mAnchorName != null && !StringUtils.isEmpty(text)) {
            mAnchorName.setText(text);
        }
    }

    @Override
    public void onUpdateOnlineCount(String count) {
        if (tvOnlineCount != null) {
            // Shows the presenter's count string as given, with no suffix added.
            tvOnlineCount.setText(count);
        }
    }

    /**
     * Called inside the posted runnable of updateFollowState just before the follow animation
     * starts.
     */
    public void onUpdateFollowState() {
    }

    /**
     * 频道贵族标签不为空
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onAddNobleGradeView(NobleGradeViewAddEvent event) {
        final View view = event.view;
        Logger.debug(TAG, "onAddNobleGradeView");
        if (view != null && rlNobleGradeView != null) {
            // The view is detached from any previous parent because a view can have only one
            // parent; the tag row and web view are hidden while the noble view shows, and
            // onAnchorLiveLabelResponse then keeps them hidden.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rlNobleGradeView.addView(view);

            mRlAnchorTagLayout.setVisibility(View.GONE);
            LeftTopWebViewHelper.getInstance().setVisible(false);

            rlNobleGradeView.setVisibility(View.VISIBLE);

            onAddNobleGradeViewLayoutParams();

        }
    }

    protected void onAddNobleGradeViewLayoutParams() {
        // New layout params replace the old ones, so the channel id loses any relative rules and
        // sits 70 dp from the top.
        RelativeLayout.LayoutParams noblelayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noblelayoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 70), 0, 0);
        mChannelIdLayout.setLayoutParams(noblelayoutParams);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onRemoveNobleGradeView(NobleGradeViewRemoveEvent event) {
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onAddRealLoveView(AddRealLoveViewEvent event) {
        final View view = event.view;
        Logger.debug(TAG, "onAddRealLoveView");
        // Only shown in a joined, non-official channel where the user follows the anchor; the name
        // is padded 30 dp on the right and the follow icon hidden to make room.
        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }

        if (isChannelOfficial()) {
            return;
        }

        if (!isFollowed) {
            return;
        }

        if (mAnchorName != null) {
            mAnchorName.setPadding(0, 0, DensityUtil.dip2px(30, getContext()), 0);
        }
        if (mIvAttentionIcon != null) {
            hideFollowIcon();
        }

        if (view != null && rlRealLoveLayout != null) {
            // Detached from a previous parent before adding, so the same view can be posted again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rlRealLoveLayout.addView(view);
            rlRealLoveLayout.setVisibility(View.VISIBLE);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onRemoveRealLoveView(RealLoveViewRemoveEvent event) {
        onRemoveRealLoveView();
    }

    public void onRemoveRealLoveView() {
        Logger.debug(TAG, "onRemoveRealLoveView");
        // The same channel and official checks as adding apply, plus isNeedClearData; when they
        // pass, the view and the name padding are removed.
        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }

        if (isChannelOfficial()) {
            return;
        }

        if (!isNeedClearData) {
            return;
        }


        if (rlRealLoveLayout != null) {
            rlRealLoveLayout.removeAllViews();
            rlRealLoveLayout.setVisibility(View.GONE);
        }
        if (mAnchorName != null) {
            mAnchorName.setPadding(0, 0, 0, 0);
        }

    }


    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent chatInputSwitchEvent) {
        // Stored before the guards so isChatInputShow stays accurate even when the layout is not
        // touched.
        chatInputSwitch = chatInputSwitchEvent.isInputShown();
        Logger.debug(TAG, "onChatInputSwitch");
        if (!isLiveRoomUsage()) {
            return;
        }

        if(!isRootVisible){
            return;
        }

        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }

        if (isChannelOfficial()) {
            return;
        }

        Logger.debug(TAG, "onChatInputSwitch = " + chatInputSwitch);

        if (mRootView != null) {
            // Only the inner info layout is toggled, so the root's own visibility stays under the
            // control of the other handlers.
            if (chatInputSwitch) {
                mRootView.findViewById(R.id.program_info_llt).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.program_info_llt).setVisibility(View.VISIBLE);
            }
        }
    }


    @BusEvent
    public void onScrollStart(ScrollStartEvent event) {
        Logger.debug(TAG, "onScrollStart() invoked.");
        // Scrolling hides the follow guide; it appears again only on the next channel join.
        if (mFollowGuideModule != null) {
            mFollowGuideModule.hideGuide();
        }
    }

    @BusEvent
    public void onClearScreen(ClearScreenEvent event) {
        Logger.debug(TAG, "onClearScreen() invoked.");
        // Stores the latest clear-screen state from the event.
        isClearScreen = event.isClearScreen();
    }

    @BusEvent(sync=true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        Logger.debug(TAG, "leaveChannel  data");
        // Reset before the usage check so a hide request never outlives its channel in either
        // usage.
        isRootVisible = true;

        if (!isLiveRoomUsage()) {
            return;
        }
        // The subclass hook runs before the shared reset, while mUid still names the anchor of the
        // channel being left.
        leaveCurrentChannelAbstract(channelInfo);

        mUid = 0;
        iconUrlCache = "";
        nameCache = "";
        sparseUidLongArray.clear();
        mOnlineAudienceNum = 0;
        if (tvOnlineCount != null) {
            tvOnlineCount.setText("...人");
        }
        try {
            // Follow flags, badge, avatar and the noble and real-love views are reset only while
            // the activity is valid; any failure here is logged.
            if (checkActivityValid()) {
                ImageLoader.loadImage(R.drawable.default_portrait, mAnchorImg, ImageOptions.defaultOptions()); //设置主播头像

                isFollowing = false;
                isFollowed = false;
                hideFollowIcon();

                if (mAuthVImg != null) {
                    mAuthVImg.setImageDrawable(null);
                    mAuthVImg.setBackgroundResource(0);
                    mAuthVImg.setVisibility(View.GONE);
                }


                isMyProfileReq = false;

                if (rlNobleGradeView != null) {
                    rlNobleGradeView.removeAllViews();
                }
                if (rlRealLoveLayout != null) {
                    rlRealLoveLayout.removeAllViews();
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "Empty Catch on leaveCurrentChannel", e);
        }

    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    public void onMediaVideoArrive(MediaVideoArriveEvent event) {
        if (channelLinkCore == null) {
            return;
        }
        // Only live-room usage reacts, and a 0 uid from getUidAbstract is ignored.
        if (isLiveRoomUsage()){
            long videoUid = getUidAbstract();
            if (videoUid == 0) {
                return;
            }

            // Reacts only to a new anchor (and only when the icon exists), so isUidChanged is
            // always true in this branch; the icon state is set before the refresh, with the
            // not-followed show delayed by 500 ms.
            if (videoUid != mUid && mIvAttentionIcon != null) {
                // 其它主播情况
                if (LoginUtil.isLogined()) {
                    if (isFollowed) {
                        hideFollowIcon();
                    } else {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mIvAttentionIcon != null) {
                                    showFollowIcon(false);
                                }
                            }
                        }, 500);
                    }
                } else {
                    showFollowIcon(true);
                }
                boolean isUidChanged = mUid != videoUid;
                refreshAnchorInfo(isUidChanged, videoUid, "onMediaVideoArrive");
            }
        }
    }

    @BusEvent
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        // The top-change flag and both top uids from the event drive the decision below; room mode
        // returns before it.
        event.getMicList();
        long oldTopUid = event.getOldTopUid();
        long newTopUid = event.getNewTopUid();
        boolean changeTop = event.isTopChanged();
        Logger.debug(TAG, "[updateCurrentChannelMicQueue] changeTop: " + changeTop + " newTopUid = " + newTopUid + " oldTopUid = " + oldTopUid);

        if (!isLiveRoomUsage()) {
            return;
        }

        if (!isCurrentMicMode()) { // 不是麦序模式，都是房间模式
            return;
        }

        // 切换第一位或者无嘉宾，更新主播信息
        if (changeTop || newTopUid == 0) {
            // Clearing the record makes the refresh run even when the uid is the same, for example
            // when the top seat empties and getUidAbstract still returns the old anchor.
            sparseUidLongArray.clear();
            long uid = getUidAbstract();
            boolean isUidChanged = mUid != uid;
            refreshAnchorInfo(isUidChanged, uid, "updateCurrentChannelMicQueue");
        }


    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    public void onVideoStreamStopEvent(VideoStreamStopEvent event) {
        Logger.debug(TAG, "onVideoStreamStopEvent called with: event = [" + event + "]");

        // Runs in every usage; refreshAnchorInfo itself stops after updating mUid when not in
        // live-room usage.
        long videoUid = getUidAbstract();
        boolean isUidChanged = mUid != videoUid;
        refreshAnchorInfo(isUidChanged, videoUid, "onMobileVideoStop");
    }

    public boolean isLiveRoomUsage() {
        // Live-room behaviour is tied to the presenter type, so setProgramInfoPresenter with
        // another implementation switches it off.
        if (mIProgramInfoPresenter != null && mIProgramInfoPresenter instanceof ProgramInfoPresenterImpl) {
            return true;
        }
        return false;
    }


    @Override
    public Component getIViewHost() {
        return this;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public Context provideContext() {
        return getContext();
    }


    @Override
    public boolean isLandscape() {
        return isLandScapeMode();
    }

    @Override
    public boolean isFollowed() {
        return isFollowed;
    }

    @Override
    public boolean isChatInputShow() {
        return chatInputSwitch;
    }

    /**
     * Called from onJoinChannelSuccess before the channel id update.
     */
    public abstract void onJoinChannelSuccessAbstract(ChannelInfo channelInfo);

    /**
     * onStart calls requestSubscribe only when this returns true.
     */
    public abstract boolean requestSubscribeActionAbstract();

    /**
     * Receives the inflated root after the base views are found and the online count is filled in.
     */
    public abstract void onCreateViewAbstract(View mRootView);

    /**
     * Runs on an avatar tap in a live room when no profile with a nonzero uid is loaded yet.
     */
    public abstract void noRepeatClickAbstract();

    /**
     * Called on leaving the channel, before mUid and the caches are cleared.
     */
    public abstract void leaveCurrentChannelAbstract(ChannelInfo channelInfo);

    /**
     * Returning true stops onAnchorLiveLabelResponse from showing the tags, without hiding them.
     */
    public abstract boolean onShowUnNeedNobleAbstract();

    /**
     * Runs at the end of onCreate.
     */
    public abstract void onCreateAbstract(Bundle savedInstanceState);

    /**
     * Returning true makes updateFollowState hide the follow icon.
     */
    public abstract boolean hideUpdateFollow();

    /**
     * Runs after the avatar step for each accepted detail-info event.
     */
    public abstract void setOnRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error);

    public void onProfileAnchor(long mUid) {

    }


    @Override
    public long getCurrentUid() {
        return mUid;
    }


    @Override
    public View getFollowIcon() {
        return mIvAttentionIcon;
    }

    @Override
    public boolean hasQueryFollow() {
        return hasQueryFollow;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag text was stored on the label in onAnchorLiveLabelResponse; the route uses it
        // raw, while the report sends it URI-encoded.
        if (id == R.id.anchor_tag_left || id == R.id.anchor_tag_right) {
            final String tag = (String) v.getTag();

            ARouter.getInstance().build(Uri.parse("garvato://YY5LiveIndex/labelList/" + tag + "/1")).navigation(mContext);
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51024", "0002", Uri.encode(tag));
        }
    }

    @BusEvent
    public void onAnchorLiveLabelResponse(AnchorLiveLabelEvent event) {
        long uid = event.getAnchorUid();
        AnchorTagInfo tagInfo = event.getTagInfo();
        // Ignored in official channels and in the ENTERTAINMENT scene, which keeps their tag rows
        // unchanged.
        if (isChannelOfficial()) {
            return;
        }

        if (ViewingRoomProcessor.getInstance().getCurrentScene() == Scene.ENTERTAINMENT) {
            return;
        }

        // Shows the first two labels only for the current anchor, with at least two labels and the
        // noble view GONE: labels ["a"] hide the row, and ["a","b","c"] show "a" and "b", each
        // reported once.
        if (uid == mUid && tagInfo.labels.size() > 1 && rlNobleGradeView.getVisibility() == View.GONE) {
            if (onShowUnNeedNobleAbstract()) return;

            mRlAnchorTagLayout.setVisibility(View.VISIBLE);
            LeftTopWebViewHelper.getInstance().setVisible(true);
            mAnchorTagLeft.setText(tagInfo.labels.get(0));
            mAnchorTagLeft.setTag(tagInfo.labels.get(0));
            mAnchorTagRight.setText(tagInfo.labels.get(1));
            mAnchorTagRight.setTag(tagInfo.labels.get(1));
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51024", "0001", Uri.encode(tagInfo.labels.get(0)));
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51024", "0001", Uri.encode(tagInfo.labels.get(1)));
        } else {
            mRlAnchorTagLayout.setVisibility(View.GONE);
            LeftTopWebViewHelper.getInstance().setVisible(false);
        }
    }


    protected void onRemoveNobleGradeViewLayoutParams() {
        // Places the channel id below the tag row with a 28 dp top margin, replacing the
        // margin-only params set when a noble view is added.
        RelativeLayout.LayoutParams noblelayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noblelayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_anchor_tag_layout);
        noblelayoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 28), 0, 0);
        mChannelIdLayout.setLayoutParams(noblelayoutParams);

    }

    protected void setUserInfo(UserInfo info) {
        //set name
        if (!StringUtils.isEmpty(info.reserve1)) {
            if (!info.reserve1.equals(nameCache)) {
              nameCache = info.reserve1;
            }
        } else {
            if (!info.nickName.equals(nameCache)) {
                nameCache = info.nickName;
            }
        }
        setAnchorName(nameCache);
    }

    @Override
    public boolean isChannelOfficial() {
        // A channel is official when OfficialChannelCore lists its topSid.
        return CoreManager.getCore(OfficialChannelCore.class).isOfficialChannel(channelLinkCore.getCurrentChannelInfo().topSid);
    }
}
