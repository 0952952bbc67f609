/*
 * Builds a user or anchor info card as an abstract Android View that inflates the layout from
 * getLayoutResource() and hands the tree to its host through getRootView(). updateView(uid,
 * iconUrl) stores the uid in mUid, fills what is already cached and fires many core queries.
 * Answers come back either as Rx subscriptions, kept in mDisposableList, or as @BusEvent handlers;
 * several handlers drop any event whose uid differs from mUid. Subclasses fill the empty hooks
 * (dress-up view, medal, star-task, rank and callback methods) to draw extra parts. A host is
 * expected to construct the view, set options such as isNeedContribution, call updateView, and
 * finally call deInit to dispose subscriptions and unregister from CoreManager.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.NobleV2TypeEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.UserFansNumRsp;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.CavalierOtherInfoEvent;
import com.yy.mobile.plugin.main.events.RequestUserChatCtrl;
import com.yy.mobile.plugin.main.events.ChannelIdByUidEvent;
import com.yy.mobile.plugin.main.events.GoldSingerEvent;
import com.yy.mobile.plugin.main.events.FansNumQuery;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.AllTloveAnchorEvent;
import com.yy.mobile.plugin.main.events.LumMaiPushEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.anchorInfoCard.LevelIconUtils;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.richtop.core.ContributionCore;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.artist.ArtistCore;
import com.garvato.core.authv.AuthCore;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.channel.heart.HeartCore;
import com.garvato.core.im.request.IsOfficialAccountAction;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.noble.NobleInfo;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.vip.Vip;
import com.garvato.core.vip.dressup.DressUpChangeEvent;
import com.garvato.core.vip.dressup.InfoCardCore;
import com.garvato.core.vip.VipCacheCore;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Field initializers such as mAnchorInfoHolder run before the constructor body, which matters
 * because initView writes widget references into that holder.
 */
public abstract class AbsUserInfoView extends View implements EventCompat, IUserInfoView {
    private static final String TAG = "AbsUserInfoView";
    /**
     * Static, so every card shares one Property; each initView overwrites "key1" with the current
     * channel's top sid.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    /**
     * Uid of the user the card shows; 0 means none, and updateView(0, ...) stores 0 and stops
     * before any query.
     */
    public long mUid = 0;
    public String mIconUrl = "";
    /**
     * Set by setTreasureAnchorCard; lets true-love queries and medal handling run even when the
     * current channel is not a live channel.
     */
    protected boolean anchorCardChange = false;
    protected boolean showTreasureLove = false;

    protected ChannelCore channelLinkCore;
    protected Context mContext;
    protected CircleImageView headView;
    protected MarqueeTextView nameTv;
    protected RecycleImageView speakForbidIv;
    protected TextView tvAnchorDynamic;
    protected TextView mLiveRoomId, mFansNum;
    protected RecycleImageView comboTaskMedalIcon;
    protected RecycleImageView officialIcon;
    protected MarqueeLayout marqueeLayout;
    protected RecycleImageView vipIcon;
    /**
     * Last detail profile accepted by onRequestDetailUserInfo; setDetailUserInfo reads its
     * signature.
     */
    protected UserInfo userInfo;//玩友动态签名数据
    protected View numbersContainer;
    //贡献值布局
    protected View contributionContainer;
    protected TextView dayContribution;
    protected TextView weekContribution;
    /**
     * Extra key/value data from the host; setExtendData replaces the empty HashMap made in the
     * constructor with the caller's map.
     */
    protected Map<String, String> extend;
    /**
     * Every subscription added here is disposed in deInit; the copy-on-write list lets deInit
     * iterate while a late add still succeeds.
     */
    protected List<Disposable> mDisposableList;

    protected AnchorInfoHolder mAnchorInfoHolder = new AnchorInfoHolder();
    /**
     * One-shot flag set by onLoginSucceed; the next noble response for mUid clears it and is
     * routed to noblePrivilegeLayoutShow instead of the medal logic.
     */
    protected boolean isCheckNobleByLogin = false;
    protected boolean showAndHideNobleMedal = false;
    protected OnHeadClickListener mCustomHeadIconClickListener;
    protected EntUserInfo entUserInfo;
    /**
     * Fan count currently shown; setFansNumText keeps it at zero or above, and
     * addSubscribe/cencelSubscribe adjust it locally.
     */
    protected int mFansCount;
    protected View rootView = null;
    private EventBinder mAbsUserInfoViewSniperEventBinder;
    /**
     * When false, setUserInfo hides the day/week contribution block for other users and skips its
     * two queries.
     */
    protected boolean needContribution = true;

    @Override
    public void onEventBind() {
        // The binder is made once and reused, so repeated bind calls attach the same @BusEvent
        // handlers again without allocating.
        if (mAbsUserInfoViewSniperEventBinder == null) {
            mAbsUserInfoViewSniperEventBinder = new AbsUserInfoView$$EventBinder();
        }
        mAbsUserInfoViewSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // A view that was never bound has no binder, so unbinding it does nothing.
        if (mAbsUserInfoViewSniperEventBinder != null) {
            mAbsUserInfoViewSniperEventBinder.unBindEvent();
        }
    }

    public AbsUserInfoView(Context context) {
        super(context);
        // Registers with CoreManager before any query is sent; deInit removes the same client.
        CoreManager.addClient(this);
        mContext = context;
        // Inflation or view lookup failures are only logged, so child widgets may stay null and
        // later methods that touch them unguarded can fail.
        try {
            // The tree is inflated with no parent and is not attached to this View; the host gets
            // it through getRootView().
            rootView = LayoutInflater.from(mContext).inflate(getLayoutResource(), null);
            initView(rootView);
        } catch (Throwable e) {
            Logger.error(TAG, " throwable:", e);
        }
        extend = new HashMap<>();
        mDisposableList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void setExtendData(Map<String, String> mapExtend) {
        this.extend = mapExtend;
    }

    private void initView(View view) {
        // Reads the current channel from ChannelCore at construction time, so the shared property
        // reflects whichever channel was active when the last card was built.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        headView = (CircleImageView) view.findViewById(R.id.head);
        nameTv = (MarqueeTextView) view.findViewById(R.id.nameTxt);
        speakForbidIv = (RecycleImageView) view.findViewById(R.id.speakForbidIv);
        officialIcon = (RecycleImageView) view.findViewById(R.id.offical_icon);
        mAnchorInfoHolder.medalImage = (RecycleImageView) view.findViewById(R.id.medal_image);
        mAnchorInfoHolder.nobleLayout = (View) view.findViewById(R.id.noble_layout);
        mAnchorInfoHolder.headerNobleIcon = (RecycleImageView) view.findViewById(R.id.header_noble_icon);
        mAnchorInfoHolder.anchorLevelIcon = (RecycleImageView) view.findViewById(R.id.zhubo_lv);
        mAnchorInfoHolder.nobleMedal = (RecycleImageView) view.findViewById(R.id.noble_medal);
        channelLinkCore = CoreManager.getChannelCore();
        tvAnchorDynamic = (TextView) view.findViewById(R.id.anchor_dynamic_tv);
        mLiveRoomId = (TextView) view.findViewById(R.id.live_room_id_text);
        mFansNum = (TextView) view.findViewById(R.id.user_info_fansNum);
        // Installs the default head click handler; setOnClickHeadIconListener can replace it
        // later.
        headView.setOnClickListener(mPersonaHeadOnClickListener);
        marqueeLayout = (MarqueeLayout) view.findViewById(R.id.layout_marquee);
        vipIcon = (RecycleImageView) view.findViewById(R.id.vip_icon);
        numbersContainer = (View) view.findViewById(R.id.numbers_container);
        contributionContainer = view.findViewById(R.id.contribution_container);
        dayContribution = (TextView) view.findViewById(R.id.day_contribution);
        weekContribution = (TextView) view.findViewById(R.id.week_contribution);
    }

    @Override
    public void updateSpeakForbidIv() {
        // Uses the channel's cached speak-forbid uid set; onRequestUserChatCtrl later updates the
        // same icon from a fresh response.
        if (CoreManager.getChannelCore().getSpeakForbidUids().contains(mUid)) {
            speakForbidIv.setVisibility(View.VISIBLE);
        } else {
            speakForbidIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateView(long uid, String iconUrl) {
        // mUid is stored before the zero check, so calling with 0 also clears the card's target
        // and makes later uid-filtered events ignored.
        mUid = uid;
        if (uid == 0) {
            return;
        } else if(uid > 0) {
            YYStore.INSTANCE.dispatch(new IsOfficialAccountAction(uid))
                    .subscribe(new Consumer<Boolean>() {
                        @Override public void accept(@NonNull Boolean aBoolean) throws Exception {
                            officialIcon.setVisibility(aBoolean ? VISIBLE : GONE);
                        }
                    }, RxErrorHandler.errorConsumer("AbsUserInfoView", "IsOfficialAccountAction error"));
        }
        // The steps up to requestDetailUserInfo use only local state; the queries after it are
        // answered asynchronously through bus events and subscriptions.
        updateSpeakForbidIv();
        mIconUrl = iconUrl;
        ImageLoader.loadImage(iconUrl, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);

        CoreManager.getUserCore().requestDetailUserInfo(uid, false);
        // A cached profile lets the card fill live room, fans and level at once; otherwise
        // requestProfile is sent and onRequestProfile does the same work when it arrives.
        entUserInfo = CoreManager.getCore(ProfileCore.class).getUserInfo(uid);
        if (entUserInfo == null) {
            CoreManager.getCore(ProfileCore.class).requestProfile(uid);
        } else {
            setAnchorGuildLiveRoomId();
            // userType 1 selects the anchor fan query; any other value uses the artist query.
            requestFansNum(entUserInfo.userType == 1);
            onAnchorLvIcon(entUserInfo.anthorLv);
        }
        CoreManager.getCore(NobleCore.class).queryNobleInfo(uid);
        CoreManager.getCore(HeartCore.class).requestHeartInfo(uid);
        updateNobleView(true);
        CoreManager.getChannelCore().queryUserChatCtrl(mUid);
        CoreManager.getCore(MobileLiveCore.class).queryAnchorLiveInfo(mUid);
        CoreManager.getCore(AuthCore.class).queryAuthInfo(mUid, null);
        CoreManager.getCore(CavalierCore.class).queryCavalierInfo(mUid);
        // Picks the VIP badge from the cached list: the first entry in list order that matches
        // decides and returns. For example [type 1, el 4] shows the normal icon because the type-1
        // entry is seen first. An empty or null list hides the icon; a non-empty list with no
        // matching entry leaves the icon as it was.
        mDisposableList.add(CoreManager.getCore(VipCacheCore.class).getCachedUserVip(uid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<Vip>>() {
                                @Override
                                public void accept(List<Vip> vipList) throws Exception {
                                    if (vipList == null || vipList.size() == 0) {
                                        vipIcon.setVisibility(GONE);
                                        return;
                                    }
                                    for (Vip vip : vipList) {
                                        int el = vip.el;
                                        if (el == 4) {
                                            vipIcon.setVisibility(VISIBLE);
                                            //月费豪华vip
                                            vipIcon.setImageResource(R.drawable.icon_vip_month);
                                            return;
                                        }
                                        if (el == 3) {
                                            vipIcon.setVisibility(VISIBLE);
                                            //季费豪华vip，和月费同一个图标
                                            vipIcon.setImageResource(R.drawable.icon_vip_month);
                                            return;
                                        }
                                        int type = vip.type;
                                        if (type == 11 || type == 1) {
                                            vipIcon.setVisibility(VISIBLE);
                                            vipIcon.setImageResource(R.drawable.icon_vip_normal);
                                            return;
                                        }
                                    }
                                }
                            }, RxErrorHandler.errorConsumer(TAG, "getCacheUserVip error")));
        //装扮
        mDisposableList.add(CoreManager.getCore(InfoCardCore.class).queryInfoCard(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override public void accept(JSONObject object) throws Exception {
                        try {
                            // The dress-up view is cleared and hidden first, so a non-matching or
                            // failed answer leaves nothing from an earlier user on screen.
                            if (null != object) {
                                Logger.verbose(TAG, object.toString());
                                String msg = object.optString("msg");
                                RecycleImageView dressUpView = getDressUpView();
                                int resultCode = object.optInt("resultCode");
                                if (dressUpView != null) {
                                    dressUpView.clearAnimation();
                                    dressUpView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    // msg is parsed as its own JSON object; a malformed msg or a
                                    // missing "uid" throws and is caught below, which skips
                                    // onDressUp for that answer.
                                    JSONObject result = new JSONObject(msg);
                                    String resultSign = result.optString("sign");
                                    long ylUid = object.getLong("uid");
                                    long selfUid = CoreManager.getChannelCore().getLoginUid();
                                    if (resultCode == 0
                                            && selfUid == ylUid
                                            && mUid == ylUid) {
                                        InfoCardCore pro = CoreManager.getCore(InfoCardCore.class);
                                        final boolean isFrameOn = pro.isHeadFrameOn(ylUid);
                                        final boolean isBadgeOn = pro.isBadgeOn(ylUid, pro.badgeType);
                                        FaceHelperFactory.loadDressUp(getContext(),
                                                                result,
                                                                dressUpView,
                                                                resultSign,
                                                                ylUid,
                                                                isBadgeOn);
                                        //显示/隐藏等级底部/周榜/月榜角标
                                        showWeekOrMonthRankIcon(isFrameOn, isBadgeOn);
                                    }
                                    // Subclasses are notified whenever msg is non-empty and
                                    // parsing succeeded, whether or not the frame was drawn.
                                    onDressUp(new DressUpChangeEvent());
                                }
                            }
                        } catch (Exception e) {
                            Logger.warn(TAG, "设置头像框异常", e);
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG, "onQueryInfoCardReq error")));
        // Needs entUserInfo; when it was not cached, onRequestProfile calls setUserInfo after the
        // profile arrives.
        if (entUserInfo != null) {
            setUserInfo();
        }
    }

    /**
     * Shows the numbers block only on the logged-in user's own card and the contribution block
     * only on other users' cards when needContribution is set. INVISIBLE rather than GONE keeps
     * the hidden block's space in the layout.
     */
    private void setUserInfo() {
        boolean isSelf = entUserInfo.uid == CoreManager.getChannelCore().getLoginUid();
        if (isSelf) {
            numbersContainer.setVisibility(VISIBLE);
        } else {
            numbersContainer.setVisibility(INVISIBLE);
        }
        if (!isSelf && needContribution) {
            contributionContainer.setVisibility(VISIBLE);
            // Each contribution value is shown as the string the core returns; an error shows "0"
            // instead of leaving older text.
            mDisposableList.add(CoreManager.getCore(ContributionCore.class)
                    .getDayContribution(mUid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override public void accept(String day) throws Exception {
                            dayContribution.setText(day);
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            dayContribution.setText("0");
                        }
                    }));
            mDisposableList.add(CoreManager.getCore(ContributionCore.class)
                    .getWeekContribution(mUid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override public void accept(String week) throws Exception {
                            weekContribution.setText(week);
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            weekContribution.setText("0");
                        }
                    }));
        } else {
            contributionContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hook called after each parsed dress-up answer; empty here.
     */
    public void onDressUp(DressUpChangeEvent msg) {

    }

    @Override
    public void onAnchorLvIcon(int anthorLevel) {
        //主播等级角标
        if (entUserInfo.anthorLv > 0) {
            mAnchorInfoHolder.anchorLevelIcon.setImageResource(LevelIconUtils.getEaLevelIcon(entUserInfo.anthorLv));
            mAnchorInfoHolder.anchorLevelIcon.setVisibility(View.VISIBLE);
        } else {
            mAnchorInfoHolder.anchorLevelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only sends the query; the count arrives through onQueryFansNum or onUserFansNumRsp, both of
     * which feed setFansNumText.
     */
    protected void requestFansNum(boolean isAnchor) {
        Logger.info("AbsUserInfoView", "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + mUid);
        if (isAnchor) {
            CoreManager.getCore(ProfileCore.class).queryAnchorFansNum(mUid);
        } else {
            CoreManager.getCore(ArtistCore.class).queryFansNum(mUid);
        }
    }

    @Override
    public String getNikeName() {
        // Returns the text currently in the name view, or "" when the view is missing or empty, so
        // the result depends on onRequestDetailUserInfo having run.
        if (nameTv != null && !StringUtils.isEmpty(nameTv.getText())) {
            return nameTv.getText().toString();
        }
        return "";
    }

    /**
     * Handles the profile requested in updateView when no cached profile existed. entUserInfo is
     * assigned first because every helper called after it reads that field.
     */
    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent requestProfileEvent) {
        EntUserInfo info = requestProfileEvent.getUserInfo();
        if (info == null) {
            return;
        }
        if (info.uid == mUid) {
            entUserInfo = info;
            requestFansNum(entUserInfo.userType == 1);
            setAnchorGuildLiveRoomId();
            if (mAnchorInfoHolder.anchorLevelIcon != null) {
                onAnchorLvIcon(entUserInfo.anthorLv);
            }
            setUserInfo();
            // Called here as well as from onRequestDetailUserInfo because the signature needs both
            // profiles and either one may arrive first.
            setDetailUserInfo();
        }
    }

    /**
     * Fills the nickname, avatar and signature from the detail profile, ignoring answers for other
     * uids or with no user info.
     */
    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent requestDetailUserInfoEvent) {
        long uid = requestDetailUserInfoEvent.getUid();
        UserInfo userInfo = requestDetailUserInfoEvent.getUserInfo();
        final boolean useReserve = requestDetailUserInfoEvent.isUseReserve();
        final boolean update = requestDetailUserInfoEvent.isUpdate();
        if (mUid != uid || userInfo == null) {
            return;
        }
        // Plugin config decides the name source, defaulting to true: when on, a non-blank reserve1
        // is shown in place of nickName; when off, only nickName is shown, blank becoming "".
        boolean isEntryUserTypeV2 = (boolean) CoreManager.getCore(PluginConfigCore.class).getProperty(PluginPropertyKey.UserInfoCardUseReserve.getKey(),true);
        this.userInfo = userInfo;
        if (nameTv != null) {
            if (isEntryUserTypeV2) {
                nameTv.setText(StringUtils.isBlank(userInfo.reserve1) ? userInfo.nickName : userInfo.reserve1);
            } else {
                nameTv.setText(StringUtils.isBlank(userInfo.nickName) ? "" : userInfo.nickName);
            }
        }
        // The plain iconUrl is used only when the 100x100 URL is "" and iconIndex is 0; otherwise
        // the 100x100 URL is passed along with the index.
        if (userInfo.iconUrl_100_100.equals("") && userInfo.iconIndex == 0) {
            FaceHelperFactory.loadFace(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        } else {
            FaceHelperFactory.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        }
        setDetailUserInfo();//设置动态签名
        // Hook for subclasses, run after the name, avatar and signature have been applied.
        queryUserInfoCallBack(userInfo);
    }

    /**
     * Does nothing until the entertainment profile is known. For userType 1 it always shows the
     * text view, using the signature or a fixed placeholder when the signature is null or "";
     * other types hide it.
     */
    private void setDetailUserInfo() {
        if (entUserInfo != null) {
            if (entUserInfo.userType == 1) {
                tvAnchorDynamic.setVisibility(VISIBLE);
                if (userInfo != null
                        && userInfo.signature != null
                        && !userInfo.signature.equals("")) {
                    tvAnchorDynamic.setText(userInfo.signature);
                } else {
                    tvAnchorDynamic.setText("这家伙很懒，什么也没留下来！");
                }
            } else {
                tvAnchorDynamic.setVisibility(GONE);
            }
        }
    }

    public void queryUserInfoCallBack(UserInfo userInfo) {

    }

    /**
     * Returns the inflated card tree rather than the View's own root, and may be null if inflation
     * failed in the constructor.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    private void updateNobleView(boolean mIsShowNoble) {
        // Reads cached noble info only; the level falls back to 0 when nothing is cached, and
        // nobleType keeps its previous value in that case.
        NobleInfo nobleInfo = CoreManager.getCore(NobleCore.class).getNobleInfo(mUid);
        int nobleLevel = 0;
        if (nobleInfo != null) {
            nobleLevel = nobleInfo.level;
            mAnchorInfoHolder.nobleType = nobleInfo.actNobleType;

        }
        // The true-love query is sent for treasure cards, or when the card shows the logged-in
        // user inside a live channel, and in both cases only while logged in.
        if (anchorCardChange || (CoreManager.getCore(ChannelCore.class).isLiveChannel()
                && CoreManager.getChannelCore().getLoginUid() == mUid)) {
            if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
                CoreManager.getCore(TrueLoveCore.class).queryTrueLoveInfo(mUid);
            }
        }
        mAnchorInfoHolder.nobleLevel = nobleLevel;
    }

    /**
     * Handles noble type answers for mUid. A pending login check consumes the answer and returns
     * early, skipping the true-love query, the NobleEvent post and the medal update.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleV2TypeRsp(NobleV2TypeEvent event) {
        long uid = event.uid;
        int nobleType = event.nobleType;
        int level = event.level;
        Map<String, String> extendInfo = event.extendInfo;
        if(uid != mUid){
            return;
        }
        if(isCheckNobleByLogin){
            isCheckNobleByLogin = false;
            noblePrivilegeLayoutShow();
            return;
        }

        if(anchorCardChange){
            if(CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()){
                CoreManager.getCore(TrueLoveCore.class).queryTrueLoveInfo(mUid);
            }
        }
        // Rebroadcasts the type to other listeners before the medal is drawn.
        EventCenter.getDefault().post(new NobleEvent(nobleType));
        // Types 1 to 999 and types above 1000 go to the medal logic; 0, negatives and exactly 1000
        // hide the noble layout and medal.
        if((nobleType > 0 && nobleType < 1000) || nobleType > 1000){
            judgeShowOrHideNobleMedal(nobleType,level,extendInfo);
        } else {
            mAnchorInfoHolder.nobleLayout.setVisibility(View.GONE);
            hideNobleMedalView();
        }
    }

    //外部方法可重载并做针对性处理
    public void judgeShowOrHideNobleMedal(int nobleType,int level,Map<String, String> extendInfo) {
        // When extendInfo marks an old noble ("isOldNobleKey" "1") whose "oldNobleStatus" is also
        // "1", the layout and header icon are hidden and the medal view is left untouched.
        if(extendInfo != null){
            String isOldNoble = extendInfo.get("isOldNobleKey");
            String oldNobleStatus = extendInfo.get("oldNobleStatus");
            if ("1".equals(isOldNoble)) {
                if ("1".equals(oldNobleStatus)) {
                    mAnchorInfoHolder.nobleLayout.setVisibility(GONE);
                    mAnchorInfoHolder.headerNobleIcon.setVisibility(GONE);
                    return ;
                }
            }
        }

        mAnchorInfoHolder.nobleLayout.setVisibility(View.GONE);
        mAnchorInfoHolder.nobleMedal.setVisibility(View.VISIBLE);
        // The URL source depends on the range: nobleType 5 uses getNobleMedalUrl(5), while 1003
        // with level 2 uses getNewNobleMedalUrl(1003, 2). A type outside both ranges leaves the
        // medal visible but loads no image.
        if (nobleType > 0 && nobleType < 1000) {
            ImageLoader.loadImage(NobleLevelUtil.getNobleMedalUrl(nobleType), mAnchorInfoHolder.nobleMedal, ImageOptions.defaultOptions());
        } else if (nobleType > 1000) {
            ImageLoader.loadImage(NobleLevelUtil.getNewNobleMedalUrl(nobleType, level), mAnchorInfoHolder.nobleMedal, ImageOptions.defaultOptions());
        }
    }

    //外部方法可重载并做针对性处理
    protected void hideNobleMedalView() {
        // Guarded so subclasses or callers can invoke it before the holder's widgets exist.
        if(mAnchorInfoHolder != null && null != mAnchorInfoHolder.nobleMedal){
            mAnchorInfoHolder.nobleMedal.setVisibility(View.GONE);
        }
    }

    //外部方法可重载并做针对性处理
    public void noblePrivilegeLayoutShow(){

    }

    @Override
    public void isNeedNobleOpenButton(boolean show) {
    }

    @Override
    public void isNeedYYLevelIcon(boolean show) {
    }

    @Override
    public void isNeedContribution(boolean isNeed) {
        needContribution = isNeed;
    }

    @Override
    public void isNeedAnchorLevelIcon(boolean show) {
        // Records the choice in showAndHideNobleMedal and sets visibility now; a later
        // onAnchorLvIcon call can still change the icon's visibility based on the level.
        if(show){
            showAndHideNobleMedal = true;
            mAnchorInfoHolder.anchorLevelIcon.setVisibility(View.VISIBLE);
        }else{
            showAndHideNobleMedal = false;
            mAnchorInfoHolder.anchorLevelIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void addOnHeadClickListener(OnHeadClickListener onHeadIconClickListener) {
        this.mCustomHeadIconClickListener = onHeadIconClickListener;
    }

    /**
     * Base cards have no dress-up view; the dress-up path checks for null before touching it, and
     * subclasses return their own view to enable it.
     */
    @Override
    public RecycleImageView getDressUpView() {
        return null;
    }

    /**
     * A custom listener from addOnHeadClickListener gets the first chance and stops the default
     * handling by returning true. Otherwise the profile screen opens with userType 0 when the
     * profile is unknown; the last argument tells whether a mobile live is running, and only the
     * non-mobile-live path reports a statistic.
     */
    private OnClickListener mPersonaHeadOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != mCustomHeadIconClickListener) {
                if (mCustomHeadIconClickListener.onHeadClick(view)) {
                    return;
                }
            }
            MobileLiveCore mobileLiveCore = CoreManager.getCore(MobileLiveCore.class);
            if (!mobileLiveCore.isMobileLive()) {
                long reportUid = LoginUtil.getUid();
                StatisticReporter.report(reportUid, "51001", "0044");
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                    CoreApiManager.getInstance().getApi(ProgramInfoApi.class).showProfileActivity(mContext, mUid, entUserInfo == null ? 0 : entUserInfo.userType, false);
                }
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                    CoreApiManager.getInstance().getApi(ProgramInfoApi.class).showProfileActivity(mContext, mUid, entUserInfo == null ? 0 : entUserInfo.userType, true);
                }
            }
        }
    };


    /**
     * A null listener keeps the current one; either way the listener is re-attached so the head
     * view uses the latest field value.
     */
    public void setOnClickHeadIconListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.mPersonaHeadOnClickListener = onClickListener;
        }
        if (headView != null) {
            headView.setOnClickListener(mPersonaHeadOnClickListener);
        }
    }

    @Override
    public void deInit() {
        mCustomHeadIconClickListener = null;
        CoreManager.removeClient(this);
        if (marqueeLayout != null) {
            marqueeLayout.reserverAnimation();
        }
        if (!StringUtils.isEmpty(mDisposableList)) {
            for (Disposable subscription : mDisposableList) {
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
            mDisposableList.clear();
        }
    }

    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent loginSucceedEvent) {
        long yyUid = loginSucceedEvent.getUid();
        isCheckNobleByLogin = true;
        List<Uint32> uidList = new ArrayList<>();
        uidList.add(new Uint32(yyUid));
        CoreManager.getCore(NobleCore.class).queryNobleInfo(LoginUtil.getUid(), uidList, 3);
    }

    @BusEvent(sync = true)
    public void onRequestUserChatCtrl(RequestUserChatCtrl event) {
        long topSid = event.getTopSid();
        long subSid = event.getSubSid();
        long uid = event.getUid();
        boolean disableText = event.isDisableText();
        boolean disableVoice = event.isDisableVoice();
        if(Logger.isDebugEnabled()){
            Logger.debug("AbsUserInfoView", "onRequestUserChatCtrl [disableText=" + disableText +", disableVoice=" + disableVoice + "]");
        }
        // Answers for another channel or user are ignored; only disableText drives the icon, while
        // disableVoice is only logged.
        if (topSid != channelLinkCore.getCurrentChannelInfo().topSid || subSid != channelLinkCore.getCurrentChannelInfo().subSid) {
            return;
        }
        if (uid != mUid) {
            return;
        }
        if(speakForbidIv == null){
            return;
        }
        if (disableText) {
            speakForbidIv.setVisibility(View.VISIBLE);
        } else {
            speakForbidIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void addSubscribe() {
        // Adjusts the shown count locally after a follow without a new query; a server answer
        // through setFansNumText later overwrites it.
        mFansCount++;
        setFansNumText(mFansCount);
    }

    @Override
    public void cencelSubscribe() {
        // At 0 this stays 0 because setFansNumText clamps negatives.
        mFansCount--;
        setFansNumText(mFansCount);
    }

    /**
     * Counts below 10000 are shown in full, larger ones in units of ten thousand with one decimal
     * in the default locale. For example 9999 gives "粉丝:9999", 12345 gives "粉丝:1.2万" and 10000
     * gives "粉丝:1.0万".
     */
    public void setFansNumText(int count) {
        if(count < 0) count = 0;
        mFansCount = count;
        String fansInfo;
        if (mFansCount < 10000) {
            fansInfo = "粉丝:" + String.valueOf(mFansCount);
        } else {
            fansInfo = "粉丝:" + String.valueOf(
                    String.format(Locale.getDefault(), "%.1f", (double) mFansCount / 10000) + "万");
        }
        if(mFansNum != null){
            mFansNum.setText(fansInfo);
        }
    }

    /**
     * Unpacks the bus event so subclasses or callers can feed the same values through the overload
     * below.
     */
    @BusEvent(sync = true)
    public void onUserFansNumRsp(UserFansNumRsp event) {
        onUserFansNumRsp(event.getResult(),event.getUid(),event.getCount());
    }
    public void onUserFansNumRsp(int retCode, long uid, int fanCount) {
        // Only successful answers for mUid change the count; failures keep the previous text.
        if (retCode == 0 && uid == mUid) {
            setFansNumText(fanCount);
        }
    }

    /**
     * Counterpart for the artist fan query path, with the same success and uid filter below.
     */
    @BusEvent(sync = true)
    public void onQueryFansNum(FansNumQuery event) {
        onQueryFansNum(event.getResult(), event.getAnchorId(), event.getCount());
    }

    public void onQueryFansNum(int retCode, long uid, int fansCount) {
        if (retCode == 0 && uid == mUid) {
            setFansNumText(fansCount);
        }
    }

    @BusEvent(sync = true)
    public void onGetChannelIdByUidRsp(ChannelIdByUidEvent event) {
        // The handler does not compare against mUid; each successful answer relabels the live
        // room.
        int retCode = event.getResult();
        long topSid = event.getTopSid();
        long subSid = event.getSubSid();
        if (mLiveRoomId != null) {
            if (retCode == 0) {
                // The sub channel wins when positive: topSid 100 with subSid 200 shows 200, and
                // subSid 0 shows 100. A failed answer hides the label.
                long liveId = topSid;
                if (subSid > 0) {
                    liveId = subSid;
                }
                mLiveRoomId.setText("直播间号:" + String.valueOf(liveId));
                mLiveRoomId.setVisibility(View.VISIBLE);
            } else {
                mLiveRoomId.setVisibility(View.GONE);
            }
        }
    }

    @BusEvent(sync = true)
    public void onPQuerySingerIsGoldSingerRsp(GoldSingerEvent event) {
        long acsid = event.getTopSid();
        long asid = event.getSubSid();
        boolean isHost = event.isHost();
    }

    /**
     * Groups the noble and level widgets looked up in initView with the last noble values;
     * nobleLevel stays -1 until updateNobleView first runs, which sets it to 0 when nothing is
     * cached.
     */
    public static class AnchorInfoHolder {
        public RecycleImageView anchorLevelIcon;
        public RecycleImageView nobleMedal;
        public RecycleImageView headerNobleIcon;
        public View nobleLayout;
        public int nobleType = 0;
        public int nobleLevel = -1;
        public RecycleImageView medalImage;
    }

    @Override
    public void setTreasureAnchorCard() {
        anchorCardChange = true;
    }

    @Override
    public void showTreasureLove(boolean isShowTreasureLove) {
        showTreasureLove = isShowTreasureLove;
    }

    @BusEvent(sync = true)
    public void onQueryLumMaiPushRsp(LumMaiPushEvent event) {
        String bgLevel = "";
        String roomId = "";
        String v5FansMURLM = "";
        long act_svid = event.getActSvid();
        long act_type = event.getActType();
        long iPushType = event.getPushType();
        Map<String,String> extendInfo = event.getExtendInfo();
        if (extendInfo!=null&&extendInfo.size()>0){
            bgLevel = extendInfo.get("bglevel");
            roomId = extendInfo.get("roomid");
            v5FansMURLM = extendInfo.get("v5FansMURLM");
            if(null != extendInfo.get("anchorid")){
                updateView(StringUtils.safeParseLong(extendInfo.get("anchorid")),"");
            }
        }
        // The medal is tried only for treasure cards with a factory instance present and both
        // "roomid" and "bglevel" parsing to positive numbers, so a roomid of "0" skips it.
        if(anchorCardChange && null != TrueLoveDrawableFactory.peekInstance()){
            if(!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(bgLevel)
                    && StringUtils.safeParseInt(roomId) > 0
                    && StringUtils.safeParseInt(bgLevel) > 0){
                boolean imageLoadState = onMedalImageShow(bgLevel,v5FansMURLM);
                // The noble layout is hidden only when the medal was drawn at once from cache;
                // after an async load the layout is left as is.
                if(imageLoadState) {
                    mAnchorInfoHolder.nobleLayout.setVisibility(GONE);
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onQueryMobPushRsp(MobPushEvent event) {

        long act_svid = event.getActSvid();
        long anchor_svid = event.getAnchorSvid();
        Map<String ,String> extendInfoMap = event.getExtendInfo();
        if(Logger.isDebugEnabled()){
            Logger.debug(TAG,"wwd [onQueryMobPushRsp],extendInfo="+extendInfoMap+"uid="+act_svid+"anchorid="+anchor_svid);
        }
        // Only pushes whose anchor uid equals mUid reach setTLoveIcon.
        if(mUid != anchor_svid){
            return;
        }
        setTLoveIcon(extendInfoMap);
    }

    @BusEvent(sync = true)
    public void onAllTloveAnchor(AllTloveAnchorEvent event) {
        Uint32 resultFlag = event.getResult();
        long yyuid = event.getUid();
        Map<Long,Long> mAchorList = event.getAnchorList();
        Map<String,String> extendInfo = event.getExtendInfo();
        if(Logger.isDebugEnabled()){
            Logger.debug(TAG,"wwd onAllTloveAnchor,result=" + resultFlag.intValue() + ",uid=" + yyuid + ",mAchorList=" + mAchorList.size() + ",extendInfo=" + extendInfo);
        }
        setTLoveIcon(extendInfo);
    }

    /**
     * Needs a non-empty map, treasure mode or a live channel, and an existing factory instance. A
     * cached medal makes the noble layout INVISIBLE, keeping its space, whereas the push path uses
     * GONE.
     */
    private void setTLoveIcon(Map<String ,String> extendInfo) {
        if(extendInfo == null || extendInfo.size() <= 0){
            return;
        }
        if (extendInfo != null && extendInfo.size() > 0) {
            String isShowIcon = extendInfo.get("showDuanweiLevel");
            String levelPicUrl = extendInfo.get("phone_dw_an_bk_pic_url");
            if(anchorCardChange || CoreManager.getCore(ChannelCore.class).isLiveChannel()) {
                if(null != TrueLoveDrawableFactory.peekInstance()){
                    if(onMedalImageShow(isShowIcon,levelPicUrl)) {
                        mAnchorInfoHolder.nobleLayout.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the image was found in cache and shown immediately. On a miss it
     * starts a load, then scales, caches and shows the bitmap when it arrives, and returns false.
     * The 71 by 24 dp size is converted to pixels, so at 2x density that is about 142 by 48.
     */
    public boolean onMedalImageShow(String isShowIcon,String levelPicUrl) {
        int radius = DensityUtil.dip2px(71, mContext);
        int height  = DensityUtil.dip2px(24, mContext);
        ImageOptions imgOpt = new ImageOptions(radius, height);
        BitmapDrawable bd = ImageLoader.getCachedDrawable(levelPicUrl, imgOpt);
        if (bd == null) {
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), levelPicUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    BitmapDrawable bd = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(),
                            TrueLoveDrawableFactory.getInstance().scaleBitmap(bitmap, DensityUtil.dip2px(71, mContext),
                                    DensityUtil.dip2px(24, mContext)));
                    // The decoded drawable is cached under the same URL and options used for the
                    // lookup, so the next call returns true at once.
                    ImageLoader.putCachedDrawable(levelPicUrl, bd, imgOpt);
                    mAnchorInfoHolder.medalImage.setVisibility(View.VISIBLE);
                    mAnchorInfoHolder.medalImage.setImageDrawable(bd);
                }

                @Override
                public void onLoadFailed(Exception e) {

                }
            });
            return false;
        }
        mAnchorInfoHolder.medalImage.setVisibility(View.VISIBLE);
        mAnchorInfoHolder.medalImage.setImageDrawable(bd);
        return true;
    }

    @BusEvent(sync = true)
    public void onCavalierOtherInfo(CavalierOtherInfoEvent event) {
        long anchorUid = event.getAnchorUid();
        int cavLevel = event.getCavalierLevel();
        int taskMailNum = event.getTaskMedalNum();
        onComboTaskMedalIcon(taskMailNum);

        // Level 9 or above triggers the star-task hook unless the known profile has isLiving 1 and
        // userType 1; with no profile yet, level 9 calls it.
        if (cavLevel >= 9) {
            if (entUserInfo == null || entUserInfo.isLiving != 1 || entUserInfo.userType != 1) {
                onStarTaskIcon();
            }
        }
    }

    /**
     * Hook that receives the task medal count from onCavalierOtherInfo; empty here.
     */
    public void onComboTaskMedalIcon(int renewDays) {

    }

    /**
     * Hook called from onCavalierOtherInfo for high cavalier levels; empty here.
     */
    public void onStarTaskIcon() {

    }

    /**
     * 显示对应的活动图标
     * */
    public void showWeekOrMonthRankIcon(final boolean weekIconVisibility,final boolean monthIconVisibility){

    }
}
