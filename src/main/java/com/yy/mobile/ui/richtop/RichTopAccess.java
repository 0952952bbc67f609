/*
 * Runs the contribution-ranking entry of a channel view. It inflates a layout chosen by EnvType,
 * shows the running contribution total or an advertisement icon, and opens RichTopFragment when
 * tapped. Beside it, it drives an hour-rank badge: requested through RichTopCore, polled again
 * every five minutes while the top mic ranks 0 to 50, and announced with expanding tip text. It
 * also fills a week-star slot from rank replies and notifications. Bus handlers for join, leave,
 * mic-queue changes, ads and query replies all feed the shared fields mCurrentHourRank,
 * mHourRankResult and mTotalRichRank. onCreateView must run before onViewCreated, because it
 * creates the week-star controller whose view onViewCreated attaches.
 */
package com.yy.mobile.ui.richtop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.activity.ViewingRoomProcessor;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.duowan.mobile.entlive.events.RemoveAdEvent;
import com.duowan.mobile.entlive.events.AdUpdateEvent;
import com.duowan.mobile.entlive.events.QueryHourRankInfoRspEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountErrorEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountRspEvent;
import com.duowan.mobile.entlive.events.QueryWeekTotalRspEvent;
import com.duowan.mobile.entlive.events.SegmentWeekStarEvent;
import com.duowan.mobile.entlive.events.ShowWeekStarEvent;
import com.duowan.mobile.entlive.events.WeekStarRankNotifyEvent;
import com.duowan.mobile.entlive.events.WeekStarRankRspEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.channelofficialInfo.uicore.OfficialLogoCore;
import com.yy.mobile.ui.noble.NobleSaleNotifyController;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.richtop.core.HourRankCore;
import com.yy.mobile.ui.richtop.core.RichTopCore;
import com.yy.mobile.ui.richtop.ui.RichTopComponent;
import com.yy.mobile.ui.richtop.ui.RichTopFragment;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.ViewLocationUtil;
import com.yy.mobile.ui.weekstar.WeekStarController;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.StreamUtils;
import com.yy.mobile.util.BitmapUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.advertisement.Advertisement;
import com.garvato.core.advertisement.AdvertisementCore;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveUrls;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.event.richtop.RichTopWidthChangedEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @description: 贡献管理类 去除开启直播间记录前20的逻辑 去除贡献点击图标动画
 *
 */
public class RichTopAccess extends AbstractViewController implements View.OnClickListener, EventCompat {
    public static final String MOBILETYPE = "mobile live";
    private static final String TAG = "RichTopAccess";
    /**
     * Rank thresholds for the hour-rank badge. A rank up to 10 gets the top10 art, 11 to 50 gets
     * the top50 art with its number, and anything above 50 or negative counts as off the list. For
     * example, rank 37 goes through the 10<r<=50 branch of onQueryHourRankInfoRsp.
     */
    private static int HOUR_RANK_TOP50 = 50;
    private static int HOUR_RANK_TOP10 = 10;
    private EnvType mEnvType;
    ArrayList<View.OnClickListener> listeners = new ArrayList<>();
    NobleSaleNotifyController nobleSaleNotifyController;
    AdvertisementCore mAdvertisementCore;
    TextView tvRichTop;
    View mHourRankLayout;
    ImageView mHourRankImg;
    private TextView mHourRankNum;
    TextView mHourRankAnimTips;
    View mHourRankNumLayout;
    TextView tvVal;
    ImageView ivAd;
    /**
     * Holds three kinds of state. -2 means hour-rank mode is off, so setRichTopTextViewText may
     * rewrite the total. -1 means the badge shows without a number (a hot round, or off the list).
     * Any other value is the rank on display.
     */
    private int mCurrentHourRank = -2; // 当前小时榜排名
    /**
     * Stays -1 until a reply has been recorded since the last clearHourRankData. The entering,
     * rising and falling tips only play when it is not -1, so the first reply after a reset sets
     * the badge without a tip.
     */
    private int mHourRankResult = -1; // 记录自定义榜单的查询结果
    private ImageView mHourRankNumBg;

    /**
     * One set shared by every tip animation. startHourRankTipsAnim ends the previous set and
     * builds a new one each time, and recoveryHourRank cancels it.
     */
    private AnimatorSet animatorSet;

    private RelativeLayout newRichTopLayout;
    private RelativeLayout addWeekStarLayout;
    private WeekStarController weekStarController;

    /**
     * Set by setComponentVisibility when the host hides the whole component. While it is true,
     * officeHideRichTop and removeAd leave a hidden root hidden.
     */
    private boolean outSizeVisibleLock = false;

    private RelativeLayout weekStarBroadcastRelativelayout;
    private TextView tvWeekstarInfo;

    private RelativeLayout weekStarBroadcastMobileLiveRelativelayout;
    private TextView tvWeekstarMobileLiveInfo;

    /**
     * Last total given to setRichTopTextViewText, kept even in hour-rank mode so hideHourRank can
     * put it back on the label once the badge goes away. -1 means no total is known.
     */
    long mTotalRichRank = -1;

    /**
     * Counts the delayed re-queries scheduled for result-0 replies that were not rendered. It is
     * capped at 3 and reset only by clearHourRankData.
     */
    private int retryTimes = 0;

    /**
     * Latest width-measuring task posted to newRichTopLayout, kept so a newer measurement or
     * onDestroy can cancel it.
     */
    private Runnable mRichtopSizeChangeRunnable;
    /**
     * Builds the noble-sale notice over the activity's content frame, shifted down to this view's
     * current top position. On mobile live it is posted 100 ms after view creation, and onDestroy
     * removes it again.
     */
    private Runnable nobleSaleRunnable = new Runnable() {
        @Override
        public void run() {
            nobleSaleNotifyController = new NobleSaleNotifyController();
            nobleSaleNotifyController.attach(getActivity());
            View view = getView();
            if (view != null) {
                int location = ViewLocationUtil.getLocation(view).top;
                nobleSaleNotifyController.setTopOffset(location);
            }
            nobleSaleNotifyController.create(new Bundle(), (ViewGroup) getActivity().findViewById(android.R.id.content));
        }
    };
    private EventBinder mRichTopAccessSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mRichTopAccessSniperEventBinder == null) {
            mRichTopAccessSniperEventBinder = new RichTopAccess$$EventBinder();
        }
        mRichTopAccessSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mRichTopAccessSniperEventBinder != null) {
            mRichTopAccessSniperEventBinder.unBindEvent();
        }
    }

    /**
     * The env type given here fixes which layout onCreateView inflates, which views onViewCreated
     * looks up and whether needResetLayoutPosition moves them.
     */
    public RichTopAccess(EnvType type) {
        mEnvType = type;
        Logger.info(TAG, " richTop type =  " + type);
    }


    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
    }

    /**
     * Inflates one of two layouts. mobile_live_rich_top is used for OPEN_LIVE, and for
     * MULTI_MIC_OPEN_LIVE when the logged-in user holds the top mic. layout_richtop_view is used
     * for the other cases.
     */
    protected View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onCreateView]," + "mEnvType::" + mEnvType);
        }
        if (mEnvType == EnvType.OPEN_LIVE) {
            // With a non-null container, LayoutInflater attaches the layout to it and returns the
            // container itself, so mRootView is then the parent. The other branches pass null and
            // get the detached layout root.
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_rich_top, container);
        } else if (mEnvType == EnvType.MULTI_MIC_OPEN_LIVE) {
            if (CoreManager.getCore(ChannelCore.class).getCurrentTopMicId() == LoginUtil.getUid()) {
                mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_rich_top, null);
            } else {
                mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_richtop_view, null);
            }
        } else if (mEnvType == EnvType.LIVE) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_richtop_view, null);
        }
        // Must happen here, before onViewCreated, because onViewCreated adds weekStarController's
        // view to addWeekStarLayout.
        initWeekStar();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first, so a channel with official info hides the whole root before anything is
        // looked up or queried.
        officeHideRichTop();
        if (mEnvType == EnvType.OPEN_LIVE) {
            newRichTopLayout = (RelativeLayout) mRootView.findViewById(R.id.mobile_live_new_richtop_layout);
            addWeekStarLayout = (RelativeLayout) mRootView.findViewById(R.id.moble_live_add_week_star_layout);

            weekStarBroadcastMobileLiveRelativelayout = (RelativeLayout) mRootView.findViewById(R.id.weekstar_broadcast_anmi_mobile_live);
            tvWeekstarMobileLiveInfo = (TextView) mRootView.findViewById(R.id.tv_info_weekstar_broadcast_moblie_live);
        } else if (mEnvType == EnvType.MULTI_MIC_OPEN_LIVE) {
            if (CoreManager.getCore(ChannelCore.class).getCurrentTopMicId() == LoginUtil.getUid()) {
                newRichTopLayout = (RelativeLayout) mRootView.findViewById(R.id.mobile_live_new_richtop_layout);
                addWeekStarLayout = (RelativeLayout) mRootView.findViewById(R.id.moble_live_add_week_star_layout);
            } else {
                newRichTopLayout = (RelativeLayout) mRootView.findViewById(R.id.new_richtop_layout);
                addWeekStarLayout = (RelativeLayout) mRootView.findViewById(R.id.add_week_star_layout);
            }
        } else if (mEnvType == EnvType.LIVE) {
            newRichTopLayout = (RelativeLayout) mRootView.findViewById(R.id.new_richtop_layout);
            addWeekStarLayout = (RelativeLayout) mRootView.findViewById(R.id.add_week_star_layout);

            weekStarBroadcastRelativelayout = (RelativeLayout) mRootView.findViewById(R.id.weekstar_broadcast_anmi);
            tvWeekstarInfo = (TextView) mRootView.findViewById(R.id.tv_info_weekstar_broadcast);
        }
        if (addWeekStarLayout != null) {
            addWeekStarLayout.addView(weekStarController.getView());
        }

        if (newRichTopLayout != null) {
            newRichTopLayout.setOnClickListener(this);
        }
        tvRichTop = (TextView) mRootView.findViewById(R.id.tv_richtop);
        int textColor = ResourceUtils.getColor(R.color.main_bg_color);
        tvRichTop.setTextColor(textColor);
        tvVal = (TextView) mRootView.findViewById(R.id.tv_val);
        ivAd = (ImageView) mRootView.findViewById(R.id.iv_ad);
        mAdvertisementCore = CoreManager.getCore(AdvertisementCore.class);
        // mCurrentHourRank starts at -2, so this call really writes 0 to the label and triggers a
        // width measurement.
        setRichTopTextViewText(0);
        // Only with a known top channel. RichTopCore gets the channel and the user, the total is
        // queried, and the ad slot shows the current ad. Without an ad, the default logo goes to
        // the official-channel stores instead.
        if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0) {
            Logger.info(TAG, "richtop view onEntertaimentTemplateInit");
            ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
            CoreManager.getCore(RichTopCore.class).setChannelInfo(channelInfo.topSid, channelInfo.subSid, LoginUtil.getUid());
            CoreManager.getCore(RichTopCore.class).queryRichTopTotal();
            if (mAdvertisementCore.getCurrentAd() != null) {
                updateAd(mAdvertisementCore.getCurrentAd());
            } else {
                Bitmap temp = null;
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.lr_official_live_room_default_logo);
                if (bitmapDrawable != null) {
                    temp = bitmapDrawable.getBitmap();
                    setOfficeRichTopAdLogo(temp);
                    CoreManager.getCore(OfficialLogoCore.class).setLogo(getActivity().getResources().getDrawable(R.drawable.official_defaultlogo));
                }
            }
        }
        if (CoreManager.getCore(MobileLiveCore.class).isMobileLive()) {
            getHandler().postDelayed(nobleSaleRunnable, 100);
        }
        // When already in a channel, the week-star check starts and the flag is raised so that
        // queryHourRank actually sends a request.
        if (CoreManager.getCore(ChannelCore.class).getChannelState() == ChannelState.In_Channel) {
            isRequest(CoreManager.getCore(ChannelCore.class).getCurrentTopMicId());
            isNeedReqHourRank = true;
            queryHourRank();
        }
        // At first creation mHourRankLayout is still null, because only initHourRankView looks it
        // up, after the first hour-rank reply. So only the entry and the week-star slot move now;
        // later calls, such as from onJoinChannelSuccess, move the badge too.
        needResetLayoutPosition();
    }

    @Override
    protected void onDestroy() {
        if (newRichTopLayout != null) {
            newRichTopLayout.removeCallbacks(mRichtopSizeChangeRunnable);
        }
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkHourRankRunnable);
        }
        clearHourRankData();
        getHandler().removeCallbacks(nobleSaleRunnable);
        RichTopComponent.clean();
        if (nobleSaleNotifyController != null) {
            nobleSaleNotifyController.destroy();
        }
        nobleSaleNotifyController = null;
        if (weekStarController != null) {
            weekStarController.destroy();
            weekStarController = null;
        }
        super.onDestroy();
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(final JoinChannelSuccessEvent event) {
        final ChannelInfo channelInfo = event.getChannelInfo();
        Logger.info(TAG, "onJoinChannelSuccess richtop view ");
        hideWeekStarLayout();
        isSwithChannel = true;
        isNeedReqHourRank = true;
        // Must come before setRichTopTextViewText(0). It sets mCurrentHourRank back to -2; without
        // that, the label would keep the old channel's text.
        recoveryHourRank();
        setRichTopTextViewText(0);
        CoreManager.getCore(RichTopCore.class).setHasLiveRichTop(false);
        CoreManager.getCore(RichTopCore.class).setChannelInfo(channelInfo.topSid, channelInfo.subSid, LoginUtil.getUid());
        CoreManager.getCore(RichTopCore.class).queryRichTopTotal();

        // 查询小时榜
        queryHourRank();

        officeHideRichTop();
        needResetLayoutPosition();
    }

    /**
     * True only when both ids are positive and differ. For example, topSid 100 with subSid 200 is
     * a sub-channel, while subSid 100 or 0 is not.
     */
    public boolean isSubChannel() {
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.topSid > 0
                && channelInfo.subSid > 0 && channelInfo.topSid != channelInfo.subSid) {
            return true;
        }
        return false;
    }

    /**
     * True when the channel has an owner (uid above 0) and that owner holds the top mic.
     */
    public boolean isChannelOw() {
        if (CoreManager.getChannelCore().getChannelOwnerUid() > 0) {
            if (CoreManager.getChannelCore().getChannelOwnerUid() == CoreManager.getChannelCore().getCurrentTopMicId()) {
                return true;
            }
        }
        return false;
    }

    private boolean isSwithChannel = false;

    private boolean isNeedReq = false;
    private long reqUid = 0L;
    private String mobileType = "";

    //是否需要请求小时榜；可以用于切换频道的请求设置；
    private boolean isNeedReqHourRank = false;

    /**
     * Sends a request only while isNeedReqHourRank is set, for whatever uid is on the top mic,
     * even 0. The flag is cleared only when that uid is positive, so with nobody on the top mic
     * every later call sends again.
     */
    public void queryHourRank() {
        long topmicId = CoreManager.getChannelCore().getCurrentTopMicId();
        if (isNeedReqHourRank) {
            if (topmicId > 0) {
                isNeedReqHourRank = false;
            }
            ((HourRankCore) CoreManager.getCore(RichTopCore.class)).requestHourRank(topmicId);
        }
    }

    /**
     * The five-minute poll. It is posted after each ranked reply and removed whenever a reply
     * arrives, the top mic changes or the controller is destroyed.
     */
    public Runnable checkHourRankRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.info(TAG, "hour-rank checkHourRankRunnable");
            queryHourRank();
        }
    };

    public static int TIME_INTERVAL = 300 * 1000;//轮询间隔（300秒）

    /**
     * Returns the badge to its off state: data cleared, any running tip animation cancelled, the
     * tip hidden, the label restyled as the plain entry and the badge layout gone.
     */
    public void recoveryHourRank() {
        clearHourRankData();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (mHourRankAnimTips != null) {
            mHourRankAnimTips.setVisibility(View.GONE);
        }
        recoveryRichTopView(tvRichTop);
        if (mHourRankLayout != null) {
            mHourRankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting mCurrentHourRank to -2 lets setRichTopTextViewText update the label again.
     * Resetting retryTimes to 0 allows three more retries.
     */
    public void clearHourRankData() {
        mCurrentHourRank = -2;
        mTotalRichRank = -1;//初始化临时总额
        mHourRankResult = -1;
        retryTimes = 0;
    }

    /**
     * Looks each badge view up once, on the first hour-rank reply. hideHourRank and the reply
     * handler rely on these views being set by the time they run.
     */
    public void initHourRankView() {
        if (mHourRankLayout == null) {
            mHourRankLayout = mRootView.findViewById(R.id.hour_rank_layout);
            mHourRankLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long mAnchoruid = CoreManager.getChannelCore().getCurrentTopMicId();
                    if (mAnchoruid == 0) {
                        mAnchoruid = CoreManager.getChannelCore().getCurrentTopMicId();
                    }
                    // One of two click codes is reported, depending on whether the badge currently
                    // holds a rank from 1 to 50. The page is then opened with the top-mic uid as a
                    // query parameter.
                    if (mCurrentHourRank <= HOUR_RANK_TOP50 && mCurrentHourRank > 0) {
                        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportClick(LoginUtil.getUid(), "51010", "0025");
                    } else {
                        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportClick(LoginUtil.getUid(), "51010", "0026");
                    }
                    ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), MobileLiveUrls.HOUR_RANK_URL + "?uid=" + mAnchoruid);

                }
            });
        }
        if (mHourRankImg == null) {
            mHourRankImg = (ImageView) mRootView.findViewById(R.id.hour_rank_img);
        }
        if (mHourRankNum == null) {
            mHourRankNum = (TextView) mRootView.findViewById(R.id.hour_rank_num);
        }
        if (mHourRankAnimTips == null)
            mHourRankAnimTips = (TextView) mRootView.findViewById(R.id.hour_rank_anim_tips);
        if (mHourRankNumBg == null)
            mHourRankNumBg = (ImageView) mRootView.findViewById(R.id.hour_rank_img_bg);
        if (mHourRankNumLayout == null)
            mHourRankNumLayout = mRootView.findViewById(R.id.layout_hour_rank_num);
    }

    @BusEvent
    public final void onLeaveCurrentChannel(LeaveChannelEvent event) {
        setRichTopTextViewText(0);
    }

    // -hour-Rank Anim
    public void hideHourRank(String text, final int type, final long counddown) {
        // Precondition: initHourRankView has run, since mHourRankLayout is read here without a
        // null check. Nothing happens unless the badge is visible. type 1 ends hour-rank display,
        // type 0 drops only the number, type 2 only shows the tip. counddown is the hold time in
        // ms.
        if (mHourRankLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // With a recorded result, or for a type 2 tip, the change waits until the tip animation
        // ends. Otherwise the else branch applies it at once, with no tip.
        if (mHourRankResult != -1 || (mHourRankResult == -1 && type == 2)) {//已有查询结果,或者火热状态时才播放动画
            startHourRankTipsAnim(mHourRankAnimTips, text, new MyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!checkActivityValid()) {
                        return;
                    }
                    // type 1 hides the badge and restores the plain label with the stored total,
                    // if one is known. type 0 hides the number and pads the icon 7 dp on the
                    // right.
                    if (type == 1) {
                        if (mHourRankLayout != null) {
                            mHourRankLayout.setVisibility(View.GONE);
                        }
                        recoveryRichTopView(tvRichTop);
                        if (mTotalRichRank >= 0) {
                            setRichTopTextViewText(mTotalRichRank);
                        }
                    } else if (type == 0) {
                        if (mHourRankNumLayout != null) {
                            mHourRankNumLayout.setVisibility(View.GONE);
                        }
                        mHourRankImg.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 7), 0);
                    }
                }

                @Override
                public void onFirstAnimationEnd(Animator animator) {
                    super.onFirstAnimationEnd(animator);
                    // The tips text scrolls as a marquee while it shows (types 1 and 2).
                    if ((type == 2 || type == 1) && mHourRankAnimTips != null) {
                        mHourRankAnimTips.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mHourRankAnimTips.setSelected(true);
                    }
                }

                @Override
                public void onLastAnimationStart(Animator animator) {
                    super.onLastAnimationStart(animator);
                    if ((type == 2 || type == 1) && mHourRankAnimTips != null) {
                        mHourRankAnimTips.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }, counddown);
        } else {
            // Same outcome as the listener above, without the tip, and guarded the same way
            // against a finished activity.
            if (!checkActivityValid()) {
                return;
            }
            if (type == 1) { //非上榜状态
                if (mHourRankLayout != null) {
                    mHourRankLayout.setVisibility(View.GONE);
                }
                recoveryRichTopView(tvRichTop);

                if (mTotalRichRank >= 0) {
                    setRichTopTextViewText(mTotalRichRank);
                }
            } else if (type == 0) {// 掉出前50时
                if (mHourRankNumLayout != null) {
                    mHourRankNumLayout.setVisibility(View.GONE);
                }
                mHourRankImg.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 7), 0);
            }
          
        }
    }


    /**
     * Adds two hooks that startHourRankTipsAnim calls. onFirstAnimationEnd runs once the tip has
     * widened, onLastAnimationStart when it begins to narrow, and onAnimationEnd when the
     * narrowing finishes.
     */
    public class MyAnimatorListener extends AnimatorListenerAdapter{
        public void onFirstAnimationEnd(Animator animation) {}
        public void onLastAnimationStart(Animator animation) {}
    }

    /**
     * Plays the tip as two chained width animations: widen from 1 to 500 px in 500 ms, hold for
     * counddown ms, then narrow back to 1 px in 500 ms and hide. With counddown 2000, the tip is
     * on screen for about 3 s. An empty text keeps the view's previous text.
     */
    public void startHourRankTipsAnim(final TextView tipsView, String text, final MyAnimatorListener l, final long counddown) {
        if (tipsView == null) {
            return;
        }

        if (!StringUtils.isEmpty(text)) {
            tipsView.setText(text);
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
        if (mHourRankAnimTips != null)
            mHourRankAnimTips.setEllipsize(TextUtils.TruncateAt.END);
        // A running set is torn down first. Child listeners are removed before end(), so ending
        // early does not fire the old listener's onAnimationEnd, which could, for example, hide
        // the badge for a tip that has already been replaced.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        } else {
            if (!StringUtils.isEmpty(animatorSet.getChildAnimations())) {
                for (Animator a : animatorSet.getChildAnimations()) {
                    a.removeAllListeners();
                    a.end();
                }
            }
            animatorSet.end();
            animatorSet = new AnimatorSet();
        }
        ValueAnimator va1 = ValueAnimator.ofInt(1, 500);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tipsView == null) {
                    return;
                }
                int curWidth = (Integer) animation.getAnimatedValue();
                // The width goes straight into the layout params in pixels, and requestLayout
                // applies it on each frame.
                tipsView.getLayoutParams().width = curWidth;
                tipsView.requestLayout();
            }
        });
        va1.setDuration(500);
        va1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (l != null) {
                    l.onFirstAnimationEnd(animation);
                }
            }
        });

        ValueAnimator va2 = ValueAnimator.ofInt(500, 1);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tipsView == null) {
                    return;
                }
                int curWidth = (Integer) animation.getAnimatedValue();
                tipsView.getLayoutParams().width = curWidth;
                tipsView.requestLayout();
                // At 1 px the view is hidden, so no sliver remains.
                if (curWidth == 1) {
                    tipsView.setVisibility(View.GONE);
                }
            }
        });
        va2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (l != null) l.onLastAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (l != null) l.onAnimationEnd(animation);
            }
        });
        va2.setDuration(500);
        // Inside playSequentially, this delay counts from the end of the widening, which gives the
        // hold time.
        va2.setStartDelay(counddown);
        animatorSet.playSequentially(va1, va2);

        animatorSet.start();
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Upper bound in ms for queryHourRankRandomDelay. It is 3000 by default and is replaced by
     * each reply's non-negative maxDelay.
     */
    private int mMaxDelayTimes = 3 * 1000;

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryHourRankInfoRsp(QueryHourRankInfoRspEvent event) {
        final int result = event.result; //0正常成功 2结榜中 3小时排行榜火热进行中
        final long u = event.uid;
        final int r = event.rank;
        final int max = event.maxDelay;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "hour-rank onQueryHourRankInfoRsp result=" + result
                    + ",u=" + u
                    + ",r=" + r
                    + ",current=" + mCurrentHourRank
                    + ",richtop=" + mTotalRichRank
                    + ",current result=" + mHourRankResult
                    + ",m=" + max
                    + ",md=" + mMaxDelayTimes);

        }
        if (getHandler() != null) {
            //无论成功失败，结束当前轮询
            getHandler().removeCallbacks(checkHourRankRunnable);
        }
        if(max >= 0) {
            mMaxDelayTimes = max;
        }
        // A result-0 reply is rendered only when the channel owner holds the top mic of a main
        // channel and the reply is about that uid. Any other result-0 reply is logged, may
        // schedule a retry, is stored in mHourRankResult and then dropped.
        if(result == 0){//非成功状态重试处理
            if(CoreManager.getChannelCore().getCurrentTopMicId() != 0
                    && (isChannelOw() && u == CoreManager.getChannelCore().getCurrentTopMicId() && !isSubChannel())){
            }else{

                Logger.info(TAG, "hour-rank onQueryHourRankInfoRsp result=" + result
                        + ",u=" + u
                        + ",r=" + r
                        + ",current=" + mCurrentHourRank
                        + ",richtop=" + mTotalRichRank
                        + ",current result=" + mHourRankResult
                        + ",topmic"+CoreManager.getChannelCore().getCurrentTopMicId()
                        +",issubchannel="+isSubChannel()
                        + ",isChannelOw="+isChannelOw()
                        + ",mMaxDelayTimes="+mMaxDelayTimes);
                // Retries only for an ownerless main channel whose top mic matches the reply, at
                // most three times, 5 s apart. For example, a fourth such reply schedules nothing
                // until clearHourRankData resets the count.
                if (CoreManager.getChannelCore().getCurrentTopMicId() == u && u != 0 && !isSubChannel() && retryTimes < 3 && CoreManager.getChannelCore().getChannelOwnerUid() == 0) {
                    retryTimes++;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(TAG, "hour-rank retryTimes=" + retryTimes);
                            isNeedReqHourRank = true;
                            queryHourRank();
                        }
                    }, 5 * 1000);
                }

                mHourRankResult = result;
                return;
            }
        }

        // The badge views are looked up lazily here, before any branch touches them.
        initHourRankView();
        if (result == 0 || result == 3) {
            // A hot round (3) wins over the rank. Otherwise, a rank above 50 or below 0 means off
            // the list.
            if(r > HOUR_RANK_TOP50 || r <0 || result == 3) {//小时榜以外，火热进行中则隐藏  result的优先级更高
                if(result == 3){
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                    mHourRankNumLayout.setVisibility(View.GONE);//默认隐藏未上榜是0
                    mHourRankImg.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 7), 0);
                    changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                    // -2 here means no hour-rank state has been shown yet, so the first hot reply
                    // gets the opening tip and later ones get the round-ended tip. Both tips hold
                    // for 5 s.
                    if(mCurrentHourRank == -2) {
                        //第一次查询到火热状态
                        hideHourRank("小时榜火热进行中,快来围观吧～",2, 5*1000);
                    } else {
                        hideHourRank("本轮小时排行结束,快来看看谁上榜啦!",2, 5*1000);
                    }

                }else if (mCurrentHourRank > 0) {
                    // The anchor was ranked and now is not: top50 art is shown, and after a 2 s
                    // tip the number is hidden (type 0).
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                    mHourRankNumBg.setImageResource(R.drawable.hour_rank_top50_bg);
                    changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                    hideHourRank("掉出小时榜TOP50",0, 2*1000);
                } else if(result == 0){
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                    mHourRankNumLayout.setVisibility(View.GONE);
                    mHourRankImg.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 7), 0);
                    changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                }
                // -1 keeps hour-rank mode on without a number, so setRichTopTextViewText keeps
                // storing totals without showing them.
                mCurrentHourRank = -1;
                mHourRankResult = result;
            } else if(r <= HOUR_RANK_TOP10){
                //同一个layout根据不同状态，显示不同样式
                if (getHandler() != null) {
                    // For r from 0 to 10, the next poll is scheduled five minutes out and the
                    // number is shown with no icon padding.
                    getHandler().postDelayed(checkHourRankRunnable,TIME_INTERVAL);
                }
                mHourRankNumLayout.setVisibility(View.VISIBLE);
                mHourRankImg.setPadding(0, 0, 0, 0);
                // Coming from outside the top 10 (a rank above 10, or -1/-2), the badge switches
                // to top10 art. The entering tip plays only if an earlier result was recorded.
                if(mCurrentHourRank > HOUR_RANK_TOP10 || mCurrentHourRank < 0) {
                    //由于初次进入没有动画，还是需要显示一次（进入TOP10 tips）
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top10);
                    mHourRankNumBg.setImageResource(R.drawable.hour_rank_top10_bg);
                    changeRichTopView(tvRichTop, R.color.color_hour_rank_top10, R.drawable.bg_hour_rank_right_corner);
                    if(mHourRankResult != -1) {
                        startHourRankTipsAnim(mHourRankAnimTips, "进入小时榜TOP10", null ,2 * 1000);
                    }

                } else if (mCurrentHourRank > 0 && mCurrentHourRank <= HOUR_RANK_TOP10) {
                    if (mHourRankLayout.getVisibility() == View.GONE) {  //非主播页面初次进入，直接显示
                        mHourRankLayout.setVisibility(View.VISIBLE);
                        mHourRankImg.setImageResource(R.drawable.hour_rank_top10);
                        mHourRankNumBg.setImageResource(R.drawable.hour_rank_top10_bg);
                        changeRichTopView(tvRichTop, R.color.color_hour_rank_top10, R.drawable.bg_hour_rank_right_corner);
                    }
                    if(mHourRankResult != -1) {
                        // Moving within the top 10: going from 7 to 4 shows the rising tip, from 3
                        // to 8 the falling tip, and an unchanged rank shows none.
                        if (mCurrentHourRank > r) {//相等情况不显示
                            startHourRankTipsAnim(mHourRankAnimTips, "小时榜上升至第" + r + "名", null, 2*1000);
                        } else if (mCurrentHourRank < r) {
                            startHourRankTipsAnim(mHourRankAnimTips, "小时榜下降至第" + r + "名", null, 2*1000);
                        }
                    }
                }

                mCurrentHourRank = r;
                mHourRankNum.setText(String.valueOf(mCurrentHourRank));
                // Catches a badge still hidden that neither branch above made visible, for example
                // when the previous rank was 0.
                if (mHourRankLayout.getVisibility() == View.GONE) {  //非主播页面初次进入，直接显示
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top10);
                    mHourRankNumBg.setImageResource(R.drawable.hour_rank_top10_bg);
                    changeRichTopView(tvRichTop, R.color.color_hour_rank_top10, R.drawable.bg_hour_rank_right_corner);
                }
                mHourRankResult = result;

            } else { // 10 < r <= 50 两种可能初次进入小时榜，或：掉出小时榜Top10情形
                // For r from 11 to 50, the next poll is scheduled five minutes out and the number
                // is shown.
                if (getHandler() != null) {
                    getHandler().postDelayed(checkHourRankRunnable,TIME_INTERVAL);
                }
                mHourRankNumLayout.setVisibility(View.VISIBLE);
                mHourRankImg.setPadding(0, 0, 0, 0);
                // A previous rank from 11 to 50 needs no change. A previous rank from 0 to 10
                // drops back to top50 art with a tip. Anything else (-1 or -2) is a first entry
                // into the list.
                if(mCurrentHourRank >= 0 && mCurrentHourRank <= HOUR_RANK_TOP50) {
                    if(mCurrentHourRank > HOUR_RANK_TOP10) { //仍在Top50内，无动画
                    } else if (mCurrentHourRank <= HOUR_RANK_TOP10) { // Top10 to Top50
                        mHourRankLayout.setVisibility(View.VISIBLE);
                        //change richTop style
                        changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                        mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                        mHourRankNumBg.setImageResource(R.drawable.hour_rank_top50_bg);
                        if(mHourRankResult != -1) {
                            startHourRankTipsAnim(mHourRankAnimTips, "掉出小时榜TOP10", null, 2*1000);
                        }
                    }
                } else { //初次进入小时榜top50; 显示
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                    mHourRankNumBg.setImageResource(R.drawable.hour_rank_top50_bg);
                    changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                    if(mHourRankResult != -1) {
                        startHourRankTipsAnim(mHourRankAnimTips, "进入小时排行榜", null, 2*1000);
                    }
                }
                if (mHourRankLayout.getVisibility() == View.GONE) {//非主播页面初次进入，直接显示
                    mHourRankLayout.setVisibility(View.VISIBLE);
                    changeRichTopView(tvRichTop, R.color.live_common_color_10, R.drawable.bg_hour_rank_right_corner);
                    mHourRankImg.setImageResource(R.drawable.hour_rank_top50);
                    mHourRankNumBg.setImageResource(R.drawable.hour_rank_top50_bg);
                }
                mCurrentHourRank = r;
                mHourRankNum.setText(String.valueOf(mCurrentHourRank));

            }
            mHourRankResult = result;
        } else if (result == 2) {//小时榜结榜中，等待
            // A settling round changes nothing: mHourRankResult keeps its old value and no poll is
            // scheduled, since the current one was removed above.
            return;
        } else {
            // Any other result ends the round. Hour-rank mode is turned off (-2) so that, after
            // the 5 s tip, the type 1 path of hideHourRank can restore the stored total.
            mCurrentHourRank = -2;
            getHandler().removeCallbacks(checkHourRankRunnable);
            hideHourRank("本轮小时排行结束,快来看看谁上榜啦!", 1, 5 * 1000);
            mHourRankResult = result;
        }
        mHourRankResult = result;
    }

    /**
     * Reuses the fragment tagged TAG if one exists. A detached one is re-attached, one never added
     * is added without a container view, and a hidden one is shown.
     */
    private void showRichTop() {
        if (!checkActivityValid()) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = RichTopFragment.newInstance();
            }
            if (fragment.isDetached()) { // isVisble 这样不行；应该ishidden
                fragmentTransaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                fragmentTransaction.add(fragment, TAG);
            } else if (fragment.isHidden()) {
                fragmentTransaction.show(fragment);
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }


    }

    /**
     * hour rank layout show maches the bg radio, and it needs change the text style
     *
     * @param textView ensure shown
     */
    @Deprecated
    public void changeRichTopView(TextView textView, int colorID, int bgID) {
        if (getActivity() == null) {
            return ;
        }
        // Gives the label its badge-mode look: no arrow drawable, white text and a fixed caption.
        textView.setCompoundDrawables(null, null, null, null);
        textView.setTextColor(Color.parseColor("#FFFFFFFF"));
        textView.setText("贡献榜");
    }


    //外部可以设置总额部分
    final void setRichTopTextViewText(long richTop) {
        // The value is stored before the mode check so hideHourRank can restore it later. While
        // mCurrentHourRank is not -2, nothing else happens, including the width measurement.
        mTotalRichRank = richTop;
        if (mCurrentHourRank != -2) {
            //小时榜模式，不更改贡献榜
            Logger.info(TAG, "hour-rank setRichTopTextViewText in hour rank mode");
            return;
        }
        if (tvRichTop != null && tvVal != null) {
            String str;
            // Any exception from formatting falls back to the plain decimal text of the number.
            try {
                str = StringUtils.formatNumber(richTop);
            } catch (Exception e) {
                str = String.valueOf(richTop);
            }
            int stringId = R.string.channel_contributiuon_total;
            SpannableStringBuilder richtopBuilder = new SpannableStringBuilder(getActivity().getResources()
                    .getString(stringId, str));
            // With a live total, characters 0 to 4 are coloured #FF2A67 and character 6 onward
            // white; otherwise characters 0 to 2 and 4 onward. The spans assume the resource text
            // is at least 6 or 4 characters long.
            if (CoreManager.getCore(RichTopCore.class).hasLiveRichTop()) {
                stringId = R.string.channel_live_contributiuon_total;
                richtopBuilder = new SpannableStringBuilder(getActivity().getResources()
                        .getString(stringId, str));
                richtopBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF2A67")),
                        0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                richtopBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),
                        6, richtopBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                richtopBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF2A67")),
                        0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                richtopBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),
                        4, richtopBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvRichTop.setText(richtopBuilder);
            tvVal.setText(str);
            // The number is also passed to the official-channel store, which acts only for
            // channels with official info.
            setOfficeRichTopNum(str);
        }
        // The width may have changed with the text, so listeners get a fresh
        // RichTopWidthChangedEvent.
        compulateRichTopAccessWidth();
    }

    /**
     * Restores the plain entry look: background, #FF2A67 text and a trailing arrow drawable.
     * Without an activity, only the background changes.
     */
    public void recoveryRichTopView(TextView textView) {
        if (textView == null) {
            return;
        }
        //here: richtop bg
        textView.setBackgroundResource(R.drawable.rich_top_backgroud);
        if (getActivity() != null) {
            textView.setTextColor(Color.parseColor("#FFFF2A67"));
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_live_room_more_mi);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; zero bounds would draw nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }


    private void compulateRichTopAccessWidth() {
        // 往message queue尾部插入，等布局完成后再取宽度
        if (newRichTopLayout != null) {
            // Cancelling the earlier task means a burst of text changes posts one event, measured
            // after the last change's layout.
            if (mRichtopSizeChangeRunnable != null) {
                newRichTopLayout.removeCallbacks(mRichtopSizeChangeRunnable);
            }
            mRichtopSizeChangeRunnable = new Runnable() {
                @Override
                public void run() {
                    EventCenter.getDefault().post(new RichTopWidthChangedEvent(newRichTopLayout.getWidth()));
                }
            };
            newRichTopLayout.post(mRichtopSizeChangeRunnable);

        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateAd(AdUpdateEvent event) {
        updateAd(event.advertisement);
    }

    /**
     * Switches the entry to ad mode: the value and ad icon are shown and the label hidden. Nothing
     * happens before the view exists.
     */
    public void updateAd(Advertisement advertisement) {
        Logger.info(TAG, "updateAd ad=" + advertisement);
        if (mRootView != null) {
            tvVal.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.VISIBLE);
            tvRichTop.setVisibility(View.GONE);
            loadAd(advertisement);
        }
    }

    /**
     * Uses the cached drawable if there is one and returns at once. Otherwise it loads the bitmap
     * asynchronously, caches it under adIcon and shows it, or falls back to removeAd on failure.
     * Either way, the logo also goes to the official-channel stores.
     */
    private void loadAd(Advertisement advertisement) {
        final String adIcon = advertisement.adIcon;
        BitmapDrawable cachedDrawable = ImageLoader.getCachedDrawable(adIcon, ImageOptions.defaultOptions());
        if (cachedDrawable != null) {
            ivAd.setImageDrawable(cachedDrawable);
            setOfficeRichTopAdLogo(cachedDrawable.getBitmap());
            CoreManager.getCore(OfficialLogoCore.class).setLogo(cachedDrawable);
            return;
        }
        // The callback holds the view only weakly, so a view that is gone is skipped rather than
        // kept alive. Resources are read now because the view may be gone later.
        final WeakReference<ImageView> adViewRef = new WeakReference<>(ivAd);
        final Resources resources = ivAd.getResources();
        ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), adIcon, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(Exception e) {
                Logger.error(TAG, "load richtop ad error " + (e == null ? "" : e));
                removeAd();
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    Logger.info(TAG, "load richtop ad icon success!");
                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                    ImageLoader.putCachedDrawable(adIcon, drawable, ImageOptions.defaultOptions());
                    ImageView adView = adViewRef.get();
                    if (adView != null) {
                        adView.setImageDrawable(drawable);
                        setOfficeRichTopAdLogo(drawable.getBitmap());
                        CoreManager.getCore(OfficialLogoCore.class).setLogo(drawable);
                    }
                }
            }
        });
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void removeAd(RemoveAdEvent event) {
        removeAd();
    }

    /**
     * On mobile live, the root is only reshown if it is gone and the host has not locked it.
     * Elsewhere, a channel with official info hides the root entirely, and any other channel
     * leaves ad mode and shows the plain label.
     */
    public void removeAd() {
        Logger.info(TAG, "removeAd");
        if (CoreManager.getCore(MobileLiveCore.class).isMobileLive()) {
            if (mRootView.getVisibility() == View.GONE && !outSizeVisibleLock) {
                mRootView.setVisibility(View.VISIBLE);
            }
        } else {
            long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            if (topSid > 0 && CoreManager.getCore(OfficialChannelCore.class).getOfficialInfo(topSid) != null) {
                mRootView.setVisibility(View.GONE);
                return;
            }
            if (mRootView != null) {
                tvVal.setVisibility(View.GONE);
                ivAd.setVisibility(View.GONE);
                tvRichTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        showRichTop();
        CoreManager.getCore(StatisticCore.class).reportEvent("10201", "0001");
        for (View.OnClickListener l : listeners) {
            l.onClick(v);
        }
    }




    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (nobleSaleNotifyController != null) {
            nobleSaleNotifyController.orientationChanged(isLandscape);
        }
    }

    /**
     * Listeners stay for the controller's lifetime; nothing here removes them, and one added twice
     * is called twice.
     */
    public void addClickListener(View.OnClickListener l) {
        listeners.add(l);
    }


    /**
     * act like @setRichTopTextViewText，to set the richtop number for official channel.
     *
     */
    private void setOfficeRichTopNum(String num) {
        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        OfficialChannelCore mOfficialChannelCore = null;

        if (topSid > 0) {
            mOfficialChannelCore = CoreManager.getCore(OfficialChannelCore.class);

            if (mOfficialChannelCore.getOfficialInfo(topSid) != null) {
                ProgramInfoCore.RichTopNumCore richTopNumCore = ((ProgramInfoCore) CoreManager.getCore
                        (ProgramInfoCore.class)).getRichTopNumCore();
                if (richTopNumCore == null) return;

                // A non-positive sub-channel id is stored as 0, so the value is keyed by the top
                // channel alone.
                if (subSid > 0) {
                    richTopNumCore.setRichTopNum(topSid, subSid, num);
                } else {
                    richTopNumCore.setRichTopNum(topSid, 0, num);
                }

            }
        }

    }

    /**
     * Same keying as setOfficeRichTopNum, but for the logo bitmap. It is static, so it reads only
     * global state.
     */
    private static void setOfficeRichTopAdLogo(Bitmap drawable) {
        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        OfficialChannelCore mOfficialChannelCore = null;

        if (topSid > 0) {
            mOfficialChannelCore = CoreManager.getCore(OfficialChannelCore.class);

            if (mOfficialChannelCore.getOfficialInfo(topSid) != null) {
                ProgramInfoCore.RichTopLogoCore richTopLogoCore = ((ProgramInfoCore) CoreManager.getCore
                        (ProgramInfoCore.class)).getRichTopLogoCore();
                if (richTopLogoCore == null) return;

                if (subSid > 0) {
                    richTopLogoCore.setRichTopLogo(topSid, subSid, drawable);
                } else {
                    richTopLogoCore.setRichTopLogo(topSid, 0, drawable);
                }

            }
        }
    }

    /**
     * Nothing changes when topSid is 0. A channel with official info hides the root; any other
     * channel shows it, unless the host lock is on.
     */
    private void officeHideRichTop() {
        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        OfficialChannelCore mOfficialChannelCore = null;

        if (topSid > 0) {
            mOfficialChannelCore = CoreManager.getCore(OfficialChannelCore.class);

            if (mOfficialChannelCore.getOfficialInfo(topSid) != null) {
                mRootView.setVisibility(View.GONE);
            } else {
                if (!outSizeVisibleLock) {
                    mRootView.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Picks layouts and placement. LIVE uses layout_richtop_view, OPEN_LIVE uses
     * mobile_live_rich_top, and MULTI_MIC_OPEN_LIVE uses either one depending on who holds the top
     * mic.
     */
    public enum EnvType {
        LIVE,
        OPEN_LIVE,
        MULTI_MIC_OPEN_LIVE,//开房主播从多人麦列表开启直播间
    }

    /**
     * 从moblie live房间过来的用户才有可能出现周星榜的位置
     *
     * @param uid
     */
    public void isRequest(long uid) {
        // No anchor, or a channel with official info, means no week star. Otherwise the anchor's
        // room id, from cache or from a query, decides: only a room equal to the current topSid
        // leads to a week-star rank query 5 s later.
        if (uid <= 0) {
            hideWeekStarLayout();
            return;
        }
        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        OfficialChannelCore offiasitInfoCore;
        if (topSid > 0) {
            offiasitInfoCore = CoreManager.getCore(OfficialChannelCore.class);
            if (offiasitInfoCore.getOfficialInfo(topSid) != null) {
                hideWeekStarLayout();
                return;
            }
        }
        long roomId = CoreManager.getCore(TrueLoveCore.class).getCachedRoomId(uid);
        if (roomId > 0) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[isRequest]," + "topAsid==" + CoreManager.getChannelCore().getCurrentChannelInfo().topASid +
                        "," + "topSid::" + CoreManager.getChannelCore().getCurrentChannelInfo().topSid + ",roomId::" + roomId);
            }
            if (roomId == CoreManager.getChannelCore().getCurrentChannelInfo().topSid) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoreManager.getCore(WeekStarCore.class).queryWeekStarRank(CoreManager.getCore(ChannelCore.class).getCurrentTopMicId());
                    }
                }, 5000);
                isNeedReq = false;
                return;
            }
            hideWeekStarLayout();
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[isRequest],else:::");
            }
            // Raises the flag so that onQueryAnchorRoomId acts on the reply to this query.
            isNeedReq = true;
            CoreManager.getCore(TrueLoveCore.class).queryAnchorRoomId(uid);
        }
    }

    /**
     * 查询主播的roomId的结果
     *
     * @param event
     */
    @BusEvent(sync = true)
    public void onQueryAnchorRoomId(AnchorRoomIdQueryEvent event) {
        // Acts only while isRequest is waiting for this reply. channeltype "1" with a room id
        // equal to the current topSid queries the week-star rank after 5 s and clears the flag.
        long roomId = event.getRoomId();
        Map<String, String> channelParams = event.getChannelParams();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryAnchorRoomId]," + "roomId==" + roomId + ",isNeedReq::" + isNeedReq);
        }
        if (!isNeedReq) {
            return;
        }
        String channelType = "";
        if (channelParams != null && channelParams.size() > 0) {
            channelType = channelParams.get("channeltype");
        }
        if (!TextUtils.isEmpty(channelType)) {
            // For example, channeltype "1" with roomId 0, or channeltype "2", hides the slot.
            // channeltype "1" with a different positive room id returns with no change and leaves
            // isNeedReq set.
            if (StringUtils.safeParseInt(channelType) == 1 && roomId > 0) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[onQueryAnchorRoomId]," + "topAsid==" + CoreManager.getChannelCore().getCurrentChannelInfo().topASid + "," + CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
                }
                if (roomId == CoreManager.getChannelCore().getCurrentChannelInfo().topSid) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CoreManager.getCore(WeekStarCore.class).queryWeekStarRank(CoreManager.getCore(ChannelCore.class).getCurrentTopMicId());
                        }
                    }, 5000);
                    isNeedReq = false;
                    return;
                }
            } else {
                hideWeekStarLayout();
            }
            return;
        }
        // A missing or empty channeltype also hides the slot.
        hideWeekStarLayout();
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.prepareLeave();
        hideWeekStarLayout();
        recoveryHourRank();
    }

    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        List<Long> micInfos = event.getMicList();
        long oldTop = event.getOldTopUid();
        long newTop = event.getNewTopUid();
        micChangeTopReq(micInfos, oldTop, newTop, event.isTopChanged());
        updateHourRankWhenMicChange(oldTop, newTop);
        if (micInfos != null && micInfos.size() > 0) {
            long uid = Long.valueOf("" + micInfos.get(0));
            // If the first uid is the same as last time, or is someone else, nothing is sent.
            // reqUid remembers the last uid queried, so repeated updates do not query again.
            if (uid == reqUid) {
                return;
            }
            if (uid != LoginUtil.getUid()) {
                return;
            }
            reqUid = uid;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[updateCurrentChannelMicQueue]," + "uid::" + uid + ",userId::" + LoginUtil.getUid());
            }
            CoreManager.getCore(WeekStarCore.class).setSwitchOn(false);
            CoreManager.getCore(WeekStarCore.class).queryWeekStarInfo(uid, CoreManager.getChannelCore().getCurrentChannelInfo().topSid, 1L);
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[updateCurrentChannelMicQueue]" + "userId::" + LoginUtil.getUid());
            }
            // An empty or missing list hides the slot and clears reqUid, so a query goes out again
            // the next time the user is first.
            hideWeekStarLayout();
            reqUid = 0;
        }
    }

    /**
     * Cancels the poll, then branches. In a channel without an owner, a new non-zero top mic
     * triggers a randomly delayed query; otherwise the badge resets and waits. In an owned
     * channel, the badge resets whenever someone other than the owner holds the top mic, and a
     * change while the owner is on top triggers a delayed query. The delayed query only sends if
     * isNeedReqHourRank is set by then.
     */
    public void updateHourRankWhenMicChange(long oldTop, long newTop) {
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkHourRankRunnable);
        }
        if (CoreManager.getChannelCore().getChannelOwnerUid() == 0) {
            if (oldTop != newTop && newTop != 0) {
                //其余人员查询小时榜
                queryHourRankRandomDelay();
            } else {//topMic为0,需要置state
                //暂时不请求
                isNeedReqHourRank = true;
                recoveryHourRank();
            }
            Logger.info(TAG, "hour-rank updateHourRankWhenMicChange old=" + oldTop
                    + ",new=" + newTop + ",isneed=" + isNeedReqHourRank);
        } else {
            if (CoreManager.getChannelCore().getChannelOwnerUid() != newTop) { //主播切麦
                //收到即请求；
                isNeedReqHourRank = true;
                recoveryHourRank();
                Logger.info(TAG, "hour-rank updateHourRankWhenMicChange old=" + oldTop
                        + ",new=" + newTop + ",isneed=" + isNeedReqHourRank);
            } else { // 主播麦上，别人上下麦
                if (oldTop != newTop && newTop > 0) {
                    queryHourRankRandomDelay();
                }
            }
        }
    }

    /**
     * Spreads the query over [0, mMaxDelayTimes) ms. With the default 3000, the wait is 0 to 2999
     * ms, and a maximum of 0 runs it at once.
     */
    private void queryHourRankRandomDelay() {
        Random random = new Random();
        // nextInt 需要正数上限
        final int delay = mMaxDelayTimes > 0 ? random.nextInt(mMaxDelayTimes) : 0;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "hour-rank delayTimes=" + delay);
                }
                queryHourRank();
            }
        }, delay < 0?0:delay);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onWeekStarRankNotify(WeekStarRankNotifyEvent event) {
        Map<String, String> giftInfoMap = event.giftMap;
        Map<String, String> rankInfoMap = event.danMap;
        ChannelInfo channelInfo = CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.channelOrderType() == 1) {
            return;
        }

        if (channelInfo != null && channelInfo.channelOrderType() == 2) {
            return;
        }
        if (giftInfoMap != null && giftInfoMap.size() > 0) {
            String giftIcon = giftInfoMap.get("gift_icon");
            String rank = giftInfoMap.get("rank");
            String type = giftInfoMap.get("type");
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[onWeekStarRankNotify]," + "giftIcon:" + giftIcon + ",rank:" + rank + "type:" + type);
            }
            if (giftIcon == null || rank == null) {
                hideWeekStarLayout();
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
                return;
            }
            if (rank.equalsIgnoreCase("0")) {
                hideWeekStarLayout();
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
                return;
            }
            if (StringUtils.safeParseInt(rank) >= 30 || StringUtils.safeParseInt(rank) >= 50) {
                return;
            }
            String rankNew = rank;
            String rankOld = String.valueOf(weekStarController.getRankNum());
            String giftType = weekStarController.getGiftType();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[onWeekStarRankNotify]," + "rank:" + rank + ",getRankNum::" + weekStarController.getRankNum() + " giftType::" + giftType + ",type::" + type + ",rankNew::" + rankNew + ",rankOld::" + rankOld);
            }
            if (giftType.equalsIgnoreCase(type) && rank.equalsIgnoreCase(String.valueOf(weekStarController.getRankNum()))) {
                return;
            }
            String liveType;
            // The live type is empty on mobile live and "userLive" otherwise; it is passed on with
            // the event.
            if (CoreManager.getCore(MobileLiveCore.class).isMobileLive()) {
                liveType = "";
            } else {
                liveType = "userLive";
            }
            if (StringUtils.safeParseInt(rank) > 0 && StringUtils.safeParseInt(rank) <= 3) {
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(true);
                if (addWeekStarLayout != null) {
                    addWeekStarLayout.setVisibility(View.VISIBLE);
                }
                PluginBus.INSTANCE.get().post(new ShowWeekStarEvent(giftIcon, rank, type, liveType));
                return;
            }
        }
        if (rankInfoMap != null && rankInfoMap.size() > 0) {
            // The slot is made visible as soon as the dan map has entries, even if dan_info turns
            // out to be empty.
            if (addWeekStarLayout != null) {
                addWeekStarLayout.setVisibility(View.VISIBLE);
            }

            String danInfoNew = rankInfoMap.get("dan_info");
            String link = rankInfoMap.get("dan_url");
            if (!TextUtils.isEmpty(danInfoNew)) {
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(true);
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[onWeekStarRankNotify]," + "danInfoMap,dan_info::" + danInfoNew + ",getDanInfo::" + weekStarController.getDanInfo());
                }
                if (danInfoNew.equals(weekStarController.getDanInfo())) {
                    return;
                }
                PluginBus.INSTANCE.get().post(new SegmentWeekStarEvent(link, danInfoNew));
            }
        }
    }

    private void initWeekStar() {
        if (weekStarController == null) {
            weekStarController = new WeekStarController();
            weekStarController.attach(getActivity());
            weekStarController.create(null, null);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onWeekStarRankRsp(WeekStarRankRspEvent event) {
        int result = event.result;
        Map<String, String> giftInfoMap = event.giftMap;
        Map<String, String> rankInfoMap = event.danMap;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onWeekStarRankRsp]," + "result:" + result);
        }
        if (result != 0) {
            hideWeekStarLayout();
            CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
            return;
        }
        ChannelInfo channelInfo = CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.channelOrderType() == 1) {
            return;
        }

        if (channelInfo != null && channelInfo.channelOrderType() == 2) {
            return;
        }
        if (giftInfoMap != null && giftInfoMap.size() > 0) {
            String giftIcon = giftInfoMap.get("gift_icon");
            String rank = giftInfoMap.get("rank");
            String type = giftInfoMap.get("type");
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[onWeekStarRankRsp]," + "giftIcon:" + giftIcon + ",rank:" + rank + "type:" + type);
            }
            if (giftIcon == null || rank == null) {
                hideWeekStarLayout();
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
                return;
            }
            if (rank.equalsIgnoreCase("0")) {
                hideWeekStarLayout();
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
                return;
            }
            if (StringUtils.safeParseInt(rank) >= 30 || StringUtils.safeParseInt(rank) >= 50) {
                return;
            }
            String liveType;
            if (CoreManager.getCore(MobileLiveCore.class).isMobileLive()) {
                liveType = "";
            } else {
                liveType = "userLive";
            }
            if (StringUtils.safeParseInt(rank) > 0 && StringUtils.safeParseInt(rank) <= 3) {
                if (addWeekStarLayout != null) {
                    addWeekStarLayout.setVisibility(View.VISIBLE);
                }
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(true);
                PluginBus.INSTANCE.get().post(new ShowWeekStarEvent(giftIcon, rank, type, liveType));
                return;
            }
        }
        if (rankInfoMap != null && rankInfoMap.size() > 0) {
            if (addWeekStarLayout != null) {
                addWeekStarLayout.setVisibility(View.VISIBLE);
            }
            String danInfo = rankInfoMap.get("dan_info");
            String link = rankInfoMap.get("dan_url");
            if (!TextUtils.isEmpty(danInfo)) {
                CoreManager.getCore(WeekStarCore.class).setWeekStarShown(true);
                PluginBus.INSTANCE.get().post(new SegmentWeekStarEvent(link, danInfo));
            }
        }
    }

    /**
     * Maps a rank to a level string: 2 gives "1", 30 gives "2", 31 gives "3", and 0 or 51 gives
     * "0".
     */
    private String getWeekLevel(int rank) {
        if (rank > 0 && rank <= 3) {
            return "1";//一级道具动画
        } else if (rank >= 4 && rank <= 30) {
            return "2";
        } else if (rank >= 31 && rank <= 50) {
            return "3";
        }
        return "0";
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryWeekTotalRsp(QueryWeekTotalRspEvent event) {
        long total = event.total;
        if (CoreManager.getCore(RichTopCore.class).hasLiveRichTop()) {
            return;
        }
        setRichTopTextViewText(total);
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.prepareKickOff();
        event.finishKickOff();
        boolean isOn = CoreManager.getCore(WeekStarCore.class).isSwitchOn();
        CoreManager.getCore(WeekStarCore.class).setSwitchOn(isOn);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryLiveCountRsp(QueryLiveCountRspEvent event) {
        int hasLiveRichTop = event.hasLive;
        long total = event.total;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryLiveCountRsp]," + "micid::" + CoreManager.getCore(ChannelCore.class).getCurrentTopMicId() + ",isSwithChannel::" + isSwithChannel);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryLiveCountRsp : {" +
                    "hasLiveRichTop : " + hasLiveRichTop +
                    " , " +
                    "total : " + total + "}");
        }
        if (hasLiveRichTop == 0) {
            CoreManager.getCore(RichTopCore.class).setHasLiveRichTop(false);
            ((RichTopCore) CoreManager.getCore(RichTopCore.class)).queryRichTopTotal();
        } else {
            CoreManager.getCore(RichTopCore.class).setHasLiveRichTop(true);
            setRichTopTextViewText(total);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryLiveCountError(QueryLiveCountErrorEvent event) {
        Logger.info(TAG, event.error.toString());
        //error 之后重置状态
        CoreManager.getCore(RichTopCore.class).setHasLiveRichTop(false);
        ((RichTopCore) CoreManager.getCore(RichTopCore.class)).queryRichTopTotal();
    }

    /**
     * Does nothing before the week-star slot has been looked up.
     */
    private void hideWeekStarLayout() {
        if (addWeekStarLayout != null) {
            addWeekStarLayout.setVisibility(View.GONE);
        }
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    /**
     * Only a top-mic change while in the channel matters. The controller's rank is reset to -1 so
     * the next notice is not skipped as unchanged, then isRequest rechecks for the new anchor.
     */
    private void micChangeTopReq(List<Long> micInfos, long oldTopMic, long newTopMic, boolean isTopMicChanged) {
        if (isTopMicChanged) {
            if (CoreManager.getCore(ChannelCore.class).getChannelState() == ChannelState.In_Channel) {
                weekStarController.setRankNum(-1);
                isRequest(CoreManager.getCore(ChannelCore.class).getCurrentTopMicId());
            }
        }
    }

    /**
     * Changes alpha only, so the badge keeps its space in the layout.
     */
    private void hideHourRankLayout() {
        if (mHourRankLayout != null) {
            mHourRankLayout.setAlpha(0f);
        }
    }

    private void showHourRankLayout() {
        if (mHourRankLayout != null) {
            mHourRankLayout.setAlpha(1f);
        }
    }

    /**
     * INVISIBLE keeps the entry's space in the layout, unlike GONE.
     */
    private void hideRichTop() {
        if (newRichTopLayout != null) {
            newRichTopLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setVisibleRichTop() {
        if (newRichTopLayout != null) {
            newRichTopLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setWeekstarVisible() {
        if (addWeekStarLayout != null) {
            addWeekStarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setWeekstarGone() {
        if (addWeekStarLayout != null) {
            addWeekStarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE and GONE (the room paused or gone) hide the root and set outSizeVisibleLock, so
     * officeHideRichTop and removeAd do not reshow it. VISIBLE releases the lock and shows the
     * root. Any other value is ignored.
     */
    public void setComponentVisibility(int type, int visibility) {
        if (mRootView != null) {
            if (visibility == View.INVISIBLE) {
                outSizeVisibleLock = true;//决定厅隐藏
                mRootView.setVisibility(View.INVISIBLE);
            } else if (visibility == View.VISIBLE) {
                outSizeVisibleLock = false;//决定厅显示
                mRootView.setVisibility(View.VISIBLE);
            } else if (visibility == View.GONE) {
                outSizeVisibleLock = true;//决定厅隐藏
                mRootView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Always false here, so needResetLayoutPosition repositions every OPEN_LIVE controller.
     */
    private boolean isMultiLive() {
        return false;
    }

    /**
     * For LIVE in the entertainment scene, and for OPEN_LIVE, moves the entry to the parent's left
     * with an 8 dp left margin (40 dp top margin for LIVE, 0 otherwise). The badge and the
     * week-star slot are then placed to its right.
     */
    private void needResetLayoutPosition() {
        if ((ViewingRoomProcessor.getInstance().getCurrentScene() == Scene.ENTERTAINMENT
                && mEnvType == EnvType.LIVE)
                || (mEnvType == EnvType.OPEN_LIVE
                && !isMultiLive())) {
            if (newRichTopLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newRichTopLayout.getLayoutParams();
                // addRule with 0 removes the rule, clearing the right alignment before the left
                // alignment is added.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                lp.leftMargin = DensityUtil.dip2px(8, AppConfig.getInstance().getAppContext());
                if (mEnvType == EnvType.LIVE) {
                    lp.topMargin = DensityUtil.dip2px(40, AppConfig.getInstance().getAppContext());
                } else {
                    lp.topMargin = DensityUtil.dip2px(0, AppConfig.getInstance().getAppContext());
                }
                newRichTopLayout.setLayoutParams(lp);
            }
            if (mHourRankLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHourRankLayout.getLayoutParams();
                lp.addRule(RelativeLayout.LEFT_OF, 0);
                // Anchored to the entry id of the layout in use. LEFT_OF is cleared first so the
                // two rules do not conflict.
                lp.addRule(RelativeLayout.RIGHT_OF, mEnvType == EnvType.LIVE ? R.id.new_richtop_layout : R.id.mobile_live_new_richtop_layout);
                mHourRankLayout.setLayoutParams(lp);
            }

            if (addWeekStarLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addWeekStarLayout.getLayoutParams();
                lp.addRule(RelativeLayout.LEFT_OF, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, mEnvType == EnvType.LIVE ? R.id.new_richtop_layout : R.id.mobile_live_new_richtop_layout);
                addWeekStarLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Reads the whole ads.json asset into a string. It returns null if opening or reading fails,
     * and the stream is closed either way.
     */
    private String getJson() {
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getResources().getAssets()
                    .open("ads.json");

            // Read the entire asset into a local byte buffer.
            byte[] buffer = BitmapUtil.readBytes(inputStream);
            // new String(byte[]) decodes with the platform's default charset.
            String json = new String(buffer);
            return json;
        } catch (IOException e) {
            Log.e(TAG, "Empty Catch on getJson", e);
        } finally {
            StreamUtils.close(inputStream);
        }

        return null;
    }
}
