/*
 * Manages an in-room shop button and its notification bubble in a live channel. It places the
 * button in a RelativeLayout container and reacts to bus events about goods lists, shelves, pushed
 * goods, buyer browsing, channel joins and leaves, mic queues and open panels. The button is
 * inflated lazily by showBusinessButton and the bubble by ensureBubble, and most handlers do
 * nothing until these exist. The micQueryRequested and micQueryPending flags control when top-mic
 * queries go to BusinessGoodsCore. Construct first, which registers with CoreManager and may issue
 * a query, then call onEventBind to receive bus events, and call onDestroy at the end to
 * unregister and release views. Anchors open a ShopWebViewController, while viewers open a
 * ShopsComponent dialog.
 */
package com.yy.mobile.ui.onlinebusiness;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.BusinessBtnStateEvent;
import com.duowan.mobile.entlive.events.OffShelvesEvent;
import com.duowan.mobile.entlive.events.BusinessPermissionEvent;
import com.duowan.mobile.entlive.events.GoodsResponseEvent;
import com.duowan.mobile.entlive.events.GoodsSubscribeEvent;
import com.duowan.mobile.entlive.events.ShelvesListEvent;
import com.duowan.mobile.entlive.events.UserBrowseGoodsEvent;
import com.duowan.mobile.entlive.events.HideOtherTipsEvent;
import com.duowan.mobile.entlive.events.BusinessBtnInitEvent;
import com.duowan.mobile.entlive.events.BubbleLayoutEvent;
import com.duowan.mobile.entlive.events.LeftMarginEvent;
import com.duowan.mobile.entlive.events.GoodsInfoOpenEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.GiftIconStateChangeEvent;
import com.yy.mobile.plugin.main.events.PromoteSaleEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.business.BusinessGoodsInfo;
import com.garvato.core.business.BuyerBean;
import com.yy.mobile.ui.onlinebusiness.BusinessGoodsCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

public class OnLineBusinessAccess implements EventCompat {
    private static final String TAG = "OnLineBusinessAccess";

    /**
     * Cast to FragmentActivity or Activity when showing dialogs and fragments, and set to null in
     * onDestroy.
     */
    private Context context;
    /**
     * Null until the first showBusinessButton call. Handlers treat INVISIBLE as hidden and return
     * early in that state.
     */
    private View businessBtn;
    /**
     * Either the container passed in, or a full-size wrapper added to it when the object is built
     * in landscape.
     */
    private RelativeLayout container;
    /**
     * Both cached params objects are reused. Their margins are recomputed each time their getter
     * runs.
     */
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    /**
     * Created on first need by ensureBubble, using the left margin and orientation in effect at
     * that moment.
     */
    private OLBusinessBubble bubble;
    private int layoutType;
    private boolean isLandscape = false;
    /**
     * Only the five-argument constructor creates this, so the off-shelf dialog appears only for
     * instances built that way.
     */
    private DialogLinkManager linkManager;

    private boolean isAnchor = true;
    /**
     * Set once a top-mic query has been issued, so a later join does not query again.
     * leaveCurrentChannel clears it.
     */
    private boolean micQueryRequested = false;
    private boolean freeMode = false;
    /**
     * Set only when entering free mode actually hid a visible button, so leaving free mode
     * re-shows just that case.
     */
    private boolean hiddenByFreeMode = false;
    /**
     * Starts true. It becomes false when no top mic is known or the mic list is empty, and
     * handleMicQueue then issues the anchor query as soon as a mic appears.
     */
    private boolean micQueryPending = true;
    /**
     * Right margins in dp for landscape, chosen by whether the gift icon is shown.
     */
    private int giftRightMarginDp = 54;
    private int noGiftRightMarginDp = 88;
    /**
     * Set from LeftMarginEvent and added unchanged to a pixel value in getLeftLayoutParams.
     */
    private int marginLeft = 0;

    /**
     * Sent with HideOtherTipsEvent so that onHideOtherTips can recognise and ignore this class's
     * own event.
     */
    public static final String BUSINESS_TIPS_TAG = "businessTips";
    private ShopWebViewController businessView;
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The generated binder is created once and reused on later binds.
        if (eventBinder == null) {
            eventBinder = new OnLineBusinessAccess$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * This constructor sets neither layoutType nor linkManager.
     */
    public OnLineBusinessAccess(Context context, RelativeLayout container, boolean isLandscape, boolean isAnchor) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd OnLineBusinessAccess onEntertaimentTemplateInit");
        }
        initView(context, container, isLandscape, isAnchor);
    }

    public OnLineBusinessAccess(Context context, RelativeLayout container, boolean isLandscape, boolean isAnchor, int type) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd OnLineBusinessAccess onEntertaimentTemplateInit");
        }
        this.layoutType = type;
        // layoutType is assigned before initView. linkManager is created only after initView
        // returns.
        initView(context, container, isLandscape, isAnchor);
        linkManager = new DialogLinkManager(context);
    }

    /**
     * Registers with CoreManager, picks the container and builds the web view controller. Outside
     * free mode it then issues the first top-mic query.
     */
    private void initView(Context context, RelativeLayout container, boolean isLandscape, boolean isAnchor) {
        CoreManager.addClient(this);
        this.isAnchor = isAnchor;
        this.context = context;
        // The isLandscape argument only decides whether to add the wrapper. The isLandscape field
        // is then read from the actual configuration.
        if (isLandscape) {
            RelativeLayout bubbleWrap = new RelativeLayout(context);
            container.addView(bubbleWrap, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container = bubbleWrap;
        } else {
            this.container = container;
        }
        this.isLandscape = isLandscapeOrientation();

        businessView = new ShopWebViewController(context, this.container);

        if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
            if (!micQueryRequested) {
                // With a known top mic, the query is marked as requested. With no top mic,
                // micQueryRequested stays false so that onJoinChannelSuccess can query again.
                if (CoreManager.getChannelCore().getCurrentTopMicId() != 0) {
                    micQueryRequested = true;
                    CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(CoreManager.getChannelCore().getCurrentTopMicId(), this.isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                } else {
                    micQueryPending = false;
                    CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(0, this.isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                }
            }
        }
        // Keeps the shop area hidden while an emotion or gift panel is open.
        if (CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing() || CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) {
            this.container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For viewers, the shop is reported visible when the button is visible and either the screen
     * is portrait or the container is visible. The button then moves to the right side in
     * landscape and the left side in portrait. The bubble and web view get the new orientation
     * too.
     */
    public void updateOrientation(boolean orientation) {
        isLandscape = orientation;
        if (!this.isAnchor) {
            if (businessBtn != null) {
                if ((businessBtn.getVisibility() == View.VISIBLE && !isLandscape) || (businessBtn.getVisibility() == View.VISIBLE && container != null && container.getVisibility() == View.VISIBLE)) {
                    CoreManager.getCore(BusinessGoodsCore.class).setShopVisible(true);
                } else {
                    CoreManager.getCore(BusinessGoodsCore.class).setShopVisible(false);
                }
            }
        }
        if (orientation) {
            if (businessBtn != null) {
                businessBtn.setLayoutParams(getRightLayoutParams());
            }
        } else {
            if (businessBtn != null) {
                businessBtn.setLayoutParams(getLeftLayoutParams());
            }
        }
        if (bubble != null) {
            bubble.setRightAligned(orientation);
        }
        if (businessView != null) {
            businessView.setRecommending(orientation);
        }
    }

    public void onResume() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd OnLineBusinessAccess onResume");
        }
        // Reloads only when the web view is already showing.
        if (businessView != null && businessView.isWebViewShowing()) {
            businessView.refreshUrl();
        }
    }

    public void onPause() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd OnLineBusinessAccess onPause");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onDestroy() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onDestroy");
        }

        CoreManager.removeClient(this);

        if (bubble != null) {
            bubble.clearPendingCallbacks();
        }
        if (context != null) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(ShopsComponent.class.toString());
            // The dialog is dismissed only while its activity is neither finishing nor destroyed.
            // Using dismissAllowingStateLoss avoids a failure after the state has been saved.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }

        CoreManager.getCore(BusinessGoodsCore.class).setShopVisible(false);
        CoreManager.getCore(BusinessGoodsCore.class).clearGoodsList();
        if (businessView != null) {
            businessView.release();
        }

        if (context != null) {
            context = null;
        }
    }

    /**
     * Aligns the button to the bottom-left with an 8dp bottom margin. For viewers, the left margin
     * is marginLeft plus 44dp. For example, at density 2.0 with marginLeft 0 this gives 88px. For
     * anchors it is 238dp in lian mai mode and 192dp otherwise.
     */
    private RelativeLayout.LayoutParams getLeftLayoutParams() {

        if (leftParams == null) {
            leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (!isAnchor) {
            leftParams.leftMargin = marginLeft + DensityUtil.dip2px(44f, AppConfig.getInstance().getAppContext()) * 1;
        } else {
            if (CoreManager.getCore(LianMaiCore.class).isLianMaiMode()) {
                leftParams.leftMargin = DensityUtil.dip2px(238f, AppConfig.getInstance().getAppContext());
            } else {
                leftParams.leftMargin = DensityUtil.dip2px(192f, AppConfig.getInstance().getAppContext());
            }
        }
        leftParams.bottomMargin = DensityUtil.dip2px(8f, AppConfig.getInstance().getAppContext());
        return leftParams;
    }

    /**
     * Aligns the button to the bottom-right. The right margin is 54dp while the gift icon state is
     * gift and 88dp otherwise, so at density 3.0 it is 162px or 264px. The bottom margin is set
     * only when the params are first created.
     */
    private RelativeLayout.LayoutParams getRightLayoutParams() {

        if (rightParams == null) {
            rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.bottomMargin = DensityUtil.dip2px(8f, AppConfig.getInstance().getAppContext());
        }
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.gift) {
            rightParams.rightMargin = DensityUtil.dip2px(giftRightMarginDp, AppConfig.getInstance().getAppContext());
        } else {
            rightParams.rightMargin = DensityUtil.dip2px(noGiftRightMarginDp, AppConfig.getInstance().getAppContext());
        }
        return rightParams;
    }

    /**
     * Anchors open the web view in list mode. Viewers get a ShopsComponent dialog sized for the
     * current orientation.
     */
    private void showShops() {
        if (isAnchor) {
            if (businessView != null) {
                businessView.show(false, "", "", isLandscape);
            }
        } else {
            // The static flag prevents a second dialog from opening while one is marked as shown.
            // The dialog tag is the class string, which is how onDestroy and onOffShelvesBC find
            // it later.
            if (!ShopsComponent.ShopsComponentUIShow) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51707", "0011");
                ShopsComponent.ShopsComponentUIShow = true;
                ShopsComponent mShopsComponent = isLandscape ? ShopsComponent.newInstanceByLandspace() : ShopsComponent.newInstanceByPortrait();
                mShopsComponent.show(((FragmentActivity) context).getSupportFragmentManager(), ShopsComponent.class.toString());
            }
        }
    }

    /**
     * Returns false when context is null.
     */
    protected boolean isLandscapeOrientation() {
        if (context != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void openGoodsInfoWebByToast(GoodsInfoOpenEvent event) {
        String title = event.title;
        String itemCount = event.url;
        int type = event.openType;

        if (type == 1 && isAnchor) {
            if (businessView != null) {
                businessView.show(true, title, itemCount, isLandscape);
            }
        } else if (type == 2 && isAnchor) {
            if (businessView != null) {
                businessView.show(false, "", "", isLandscape);
            }
        }
    }

    /**
     * 主播设置商品强推通知
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveGoodsSubscribeMsg(GoodsSubscribeEvent event) {
        int type = event.type;
        String itemId = event.itemId;
        int operate = event.operate;
        handleGoodsSubscribe(type, itemId, operate);
    }

    /**
     * Ignored while the button is missing or invisible. Operate 1 also shows a bubble for the
     * item. Every Operate value is forwarded to the web view's recommend list.
     */
    public void handleGoodsSubscribe(int type, String itemId, int Operate) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onReceiveGoodsSubscribeMsg(String itemId,int Operate)");
        }
        if (businessBtn == null || (businessBtn != null && businessBtn.getVisibility() == View.INVISIBLE)) {
            return;
        }
        if (Operate == 1) {
            ensureBubble();
            showBubbleContent(1, type, itemId, null);
        }
        if (businessView != null) {
            businessView.updateRecommend(type, itemId, Operate);
        }
    }

    /**
     * 用户浏览商品通知
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveUserBrowseGoodsMsg(UserBrowseGoodsEvent event) {
        List<BuyerBean> beas = event.buyers;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd nReceiveUserBrowseGoodsMsg(List<BuyerBean> beas)");
        }
        if (businessBtn == null || (businessBtn != null && businessBtn.getVisibility() == View.INVISIBLE)) {
            return;
        }
        if (beas != null && beas.size() > 0) {
            ensureBubble();
            showBubbleContent(2, -1, "", beas);
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.markHandled();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onLineBusiness onJoinChannelSuccess");
        }
        if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
            if (!micQueryRequested) {
                micQueryRequested = true;
                if (isAnchor) {
                    if (CoreManager.getChannelCore().getCurrentTopMicId() != 0) {
                        CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(CoreManager.getChannelCore().getCurrentTopMicId(), isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                    } else {
                        micQueryPending = false;
                        CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(0, isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                    }
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.markHandled();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onLineBusiness leaveCurrentChannel!");
        }
        micQueryRequested = false;
        if (bubble != null && bubble.isBusy()) {
            bubble.hide();
            bubble.clearQueue();
        }
        updateButtonVisibility(false);
        CoreManager.getCore(BusinessGoodsCore.class).clearGoodsList();
        if (businessView != null) {
            businessView.release();
        }
    }

    /**
     * Must be called before showBubbleContent, which dereferences bubble without a null check.
     */
    private void ensureBubble() {
        if (bubble == null) {
            bubble = new OLBusinessBubble(context, container, marginLeft, isLandscape, isAnchor);
        }
    }

    /**
     * Builds a ShopItemInfo and either shows it at once or queues it on the bubble. Status 1 takes
     * goods data from the core lookup. Status 2 takes buyer data.
     */
    private void showBubbleContent(int status, int type, String itemId, List<BuyerBean> buyers) {
        final ShopItemInfo record = new ShopItemInfo();
        record.status = status;

        if (status == 1) {
            BusinessGoodsInfo goodsInfo = CoreManager.getCore(BusinessGoodsCore.class).findGoodsInfo(type, itemId);
            // When the pushed item is not in the core's goods list, nothing is shown or queued.
            if (goodsInfo == null) {
                Logger.info(TAG, "wwd 强推商品不在商品列表里!");
                return;
            }
            // Goods fields are copied into differently named record fields, and showItem and
            // showBubble read them under those names.
            record.goodsId = goodsInfo.picUrl;
            record.price = goodsInfo.price;
            record.goodsName = goodsInfo.title;
            record.itemUrl = goodsInfo.pidLink;
            record.shopName = goodsInfo.pid;
            record.shopIcon = goodsInfo.itemId;
            record.remark = goodsInfo.taoToken;
            record.sortOrder = goodsInfo.mallType;
        }

        if (status == 2) {
            // Stores the last buyer's nick and the buyer count. With three buyers, goodsPrice is
            // the nick of buyers[2] and mallType is 3.
            if (buyers.size() > 0) {
                record.goodsPrice = buyers.get(buyers.size() - 1).nick;
                record.mallType = buyers.size();
            }
        }

        // An idle bubble shows the record at once and posts HideOtherTipsEvent with this class's
        // tag so that other tips close. A busy bubble queues the record instead.
        if (!bubble.isBusy()) {
            bubble.showItem(record);
            bubble.showBubble(record.shopIcon, record.sortOrder);
            PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(BUSINESS_TIPS_TAG));
        } else {
            bubble.pushBubble(record);
        }
        // Re-hides the container if a panel opened while the bubble was being prepared.
        if ((CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing() || CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) && container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        onChannelInfoUpdated(event.getChannelInfo());
    }

    /**
     * Reads the channel state and mode from the channel core rather than from the channelInfo
     * argument. Entering free mode hides a visible button and remembers it. For example, if the
     * button was already invisible, hiddenByFreeMode stays false and the later else branch does
     * not re-show it.
     */
    public void onChannelInfoUpdated(ChannelInfo channelInfo) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd updateCurrentChannelInfo(ChannelInfo channelInfo)");
        }
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "wwd channel is free mode");
            }
            freeMode = true;
            if (businessBtn != null && businessBtn.getVisibility() == View.VISIBLE) {
                hiddenByFreeMode = true;
                updateButtonVisibility(false);
            }
        } else if (freeMode && hiddenByFreeMode) {
            freeMode = false;
            hiddenByFreeMode = false;
            updateButtonVisibility(true);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveBusinessPermission(BusinessPermissionEvent event) {
        int code = event.code;
        handleBusinessPermission(code);
    }

    /**
     * Code 1 asks for permission: anchors request with the top mic, topSid, subSid and 2, while
     * viewers update shelf status with the top mic and 2. Any other code hides the button.
     */
    public void handleBusinessPermission(int code) {
        Logger.info(TAG, "wwd onReceiveBusinessPermission(int code) " + code);
        // An anchor with a top mic is marked pending, so that handleMicQueue does not send its own
        // anchor query.
        if (CoreManager.getChannelCore().getCurrentTopMicId() != 0 && isAnchor && !micQueryPending) {
            micQueryPending = true;
        }
        if (code == 1) {
            if (isAnchor) {
                CoreManager.getCore(BusinessGoodsCore.class).requestBusinessPermission(CoreManager.getChannelCore().getCurrentTopMicId(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, 2);
            } else {
                if (CoreManager.getCore(BusinessGoodsCore.class) != null) {
                    CoreManager.getCore(BusinessGoodsCore.class).updateShelfStatus(CoreManager.getChannelCore().getCurrentTopMicId(), 2);
                }
            }
        } else {
            updateButtonVisibility(false);
        }
    }

    /**
     * ：商品请求列表成功提供给B端
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveGoodsResposeLiveRoom(GoodsResponseEvent event) {
        List<BusinessGoodsInfo> goodsList = event.goodsList;
        int Type = event.code;
        String itemId = event.itemId;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd getData success LiveRoom ");
        }
        List<BusinessGoodsInfo> goodsInfos = new ArrayList<>();
        if (goodsList != null) {
            for (BusinessGoodsInfo info : goodsList) {
                if (info.status == 1 && info.num > 0) {
                    goodsInfos.add(info);
                }
            }
        }

        // With nothing on sale, the button is hidden and no bubble is built.
        if (goodsInfos.size() == 0) {
            if (businessBtn != null) {
                updateButtonVisibility(false);
            }
            return;
        }

        if (goodsInfos.size() > 0) {
            showBusinessButton();
        }
        // Shows a status-1 bubble for the event's item. The bubble is skipped if the item cannot
        // be found in the core's list.
        if (businessBtn != null) {
            ensureBubble();
            showBubbleContent(1, Type, itemId, null);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveShelvesList(ShelvesListEvent event) {
        List shelves = event.goodsList;
        if (shelves.size() > 0) {
            // In landscape, posts a 50dp pixel offset for bubble layout before the shelves are
            // stored and the button is shown.
            if (isLandscape) {
                int over = DensityUtil.dip2px(50f, AppConfig.getInstance().getAppContext());
                PluginBus.INSTANCE.get().post(new BubbleLayoutEvent(false, over));
            }
            CoreManager.getCore(BusinessGoodsCore.class).setShelvesList(shelves);
            showBusinessButton();
        }
    }

    /**
     * 调用登入框
     */
    private void showLoginPrompt(String msgContent) {
        if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog((Activity) context);
        }
    }

    /**
     * 更新当前主播流入的顶层麦序
     */
    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        List<Long> micList = event.getMicList();
        event.markHandled();
        event.markDispatched();
        event.markConsumed();
        handleMicQueue(micList);
    }

    /**
     * A null list is ignored, and so is free mode. For an anchor with no pending query, a list
     * such as [1001] triggers a query for 1001, marks it pending and skips the sub-channel step.
     * An empty list clears the pending flag so that the next non-empty list queries again.
     */
    public void handleMicQueue(List<Long> micList) {
        if (micList == null) {
            return;
        }
        Logger.info(TAG, "wwd onAudienceQueryTopMicInfo(List<MicTopInfo> micList  " + micList.size());
        if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
            if (micList.size() > 0) {
                boolean needRequestSubId = true;
                if (!micQueryPending) {
                    if (isAnchor) {
                        micQueryPending = true;
                        needRequestSubId = false;
                        CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(micList.get(0), isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                    }
                }

                // In a sub-channel, a visible button is hidden and the first mic is queried again.
                // The query result decides whether the button returns.
                if (hasSubChannel() && needRequestSubId) {
                    micQueryPending = false;
                    if (businessBtn != null && businessBtn.getVisibility() == View.VISIBLE) {
                        updateButtonVisibility(false);
                        CoreManager.getCore(BusinessGoodsCore.class).queryTopMic(micList.get(0), isAnchor, new long[]{CoreManager.getChannelCore().getCurrentChannelInfo().topSid});
                    }
                }
            } else {
                micQueryPending = false;
            }
        }
    }


    /**
     * The button is inflated and wired only once, and later calls just make it visible. A click
     * requires login, reports a stat with topSid and the top mic, then opens the shop.
     */
    private void showBusinessButton() {
        if (businessBtn == null) {
            businessBtn = LayoutInflater.from(context).inflate(R.layout.layout_ol_business_btn, null);

            businessBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "wwd shopsBtn is Clicked!");
                    }
                    if (!LoginUtil.isLogined()) {
                        showLoginPrompt("请先登录");
                        return;
                    }
                    Property property = new Property();
                    property.putString("key1", Long.toString(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
                    property.putString("key2", Long.toString(CoreManager.getChannelCore().getCurrentTopMicId()));
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51707", "0015", property);
                    showShops();
                }
            });

            // Anchors and landscape viewers add the button here. Portrait viewers post
            // BusinessBtnInitEvent instead, and onLeftMargin adds the button when the margin
            // arrives.
            if (isAnchor || isLandscape) {
                if (isLandscape) {
                    this.container.addView(businessBtn, getRightLayoutParams());
                } else {
                    this.container.addView(businessBtn, getLeftLayoutParams());
                }
            } else {
                PluginBus.INSTANCE.get().post(new BusinessBtnInitEvent());
            }

            updateButtonVisibility(true);
        } else {
            updateButtonVisibility(true);
        }
        // Keeps the container hidden while an emotion or gift panel is open.
        if (CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing() || CoreManager.getCore(GiftCore.class).isGiftPanelShowing()) {
            this.container.setVisibility(View.INVISIBLE);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onLeftMargin(LeftMarginEvent event) {
        marginLeft = event.marginLeft;
        Logger.info(TAG, "wwd playType mAnchorPlatFormatMarginLeft=" + marginLeft);

        if (bubble != null) {
            bubble.setBubbleWidth(marginLeft);
            bubble.setRightAligned(false);
        }
        if (businessBtn == null) {
            return;
        }
        if (container.indexOfChild(businessBtn) == -1) {
            container.addView(businessBtn, getLeftLayoutParams());
        } else {
            businessBtn.setLayoutParams(getLeftLayoutParams());
        }
    }

    /**
     * True only for a positive topSid that differs from subSid. For example, topSid 100 with
     * subSid 200 gives true, and topSid 0 gives false.
     */
    private boolean hasSubChannel() {
        if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0L) {
            if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid != CoreManager.getChannelCore().getCurrentChannelInfo().subSid) {
                return true;
            }
        }
        return false;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onHideOtherTips(HideOtherTipsEvent event) {
        String tag = event.tag;
        if (!BUSINESS_TIPS_TAG.equals(tag)) {
            if (bubble != null && bubble.isBusy()) {
                bubble.hide();
                bubble.clearQueue();
            }
        }
    }

    /**
     * 商品下架通知
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onOffShelvesBC(OffShelvesEvent info) {
        String reason = info.reason;
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(ShopsComponent.class.toString());
        if (fragment != null && fragment instanceof DialogFragment && fragment.isVisible()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }

        if (!isAnchor) {
            CoreManager.getCore(BusinessGoodsCore.class).updateShelfStatus(LoginUtil.getUid(), 2);
            if (linkManager != null) {
                MessageDialog dialog = new MessageDialog(reason, null);
                linkManager.showDialog(dialog);
            }
        }
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        if (event.isInputShown()) {
            if (this.container != null && this.container.getVisibility() == View.VISIBLE) {
                this.container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 连麦接口
     */
    @BusEvent(sync = true)
    public void onLianMaiSwitchChanged(LianMaiSwitchEvent event) {
        boolean isOpen = event.isOpen();
        event.markHandled();
        if (!isAnchor) {
            return;
        }
        int leftMarginByDp = 0;
        boolean needLayout = false;
        if (isOpen && businessBtn != null && !isLandscape) {
            leftMarginByDp = 238;
            needLayout = true;
        } else if (!isOpen && businessBtn != null && !isLandscape) {
            leftMarginByDp = 192;
            needLayout = true;
        }
        if (needLayout) {
            if (leftParams == null) {
                leftParams = getLeftLayoutParams();
            }
            leftParams.leftMargin = DensityUtil.dip2px(leftMarginByDp, AppConfig.getInstance().getAppContext());
            businessBtn.setLayoutParams(getLeftLayoutParams());
            if (bubble != null) {
                bubble.setLeftMarginByType(isOpen);
            }
        }
    }

    /**
     * 礼品icon变化
     */
    @BusEvent(sync = true)
    public void onGiftStateIconChangeNotify(GiftIconStateChangeEvent event) {
        if (businessBtn != null) {
            if (isLandscapeOrientation()) {
                rightParams = getRightLayoutParams();
                if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.gift) {
                    rightParams.rightMargin = DensityUtil.dip2px(giftRightMarginDp, AppConfig.getInstance().getAppContext());
                } else {
                    rightParams.rightMargin = DensityUtil.dip2px(noGiftRightMarginDp, AppConfig.getInstance().getAppContext());
                }
                businessBtn.setLayoutParams(rightParams);
            }
        }
    }

    /**
     * Does nothing without a button. INVISIBLE keeps the layout space and is the state other
     * handlers test for. In landscape, posts BubbleLayoutEvent(false, 1) when the button is shown
     * in a visible container, and (true, 0) otherwise.
     */
    private void updateButtonVisibility(boolean visible) {
        if (businessBtn == null)
            return;
        businessBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        CoreManager.getCore(BusinessGoodsCore.class).setBusinessBtnShown(visible);
        PluginBus.INSTANCE.get().post(new BusinessBtnStateEvent(CoreManager.getCore(BusinessGoodsCore.class).getBtnState()));
        if (isLandscape) {
            if (visible && container != null && container.getVisibility() == View.VISIBLE) {
                PluginBus.INSTANCE.get().post(new BubbleLayoutEvent(false, 1));
            } else {
                PluginBus.INSTANCE.get().post(new BubbleLayoutEvent(true, 0));
            }
        }
    }


    @BusEvent(sync = true)
    public void isAnchorOpenPromoteSale(PromoteSaleEvent event) {
        final boolean isOpen = event.isOpen();
        if (context != null && context instanceof FragmentActivity) {
            ((FragmentActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        container.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
                        if (isLandscape) {
                            if (businessBtn != null && businessBtn.getVisibility() == View.VISIBLE && !isOpen) {
                                PluginBus.INSTANCE.get().post(new BubbleLayoutEvent(false, 1));
                            } else {
                                PluginBus.INSTANCE.get().post(new BubbleLayoutEvent(true, 0));
                            }
                        }
                    }
                }
            });
        }
    }


}
