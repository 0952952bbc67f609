/*
 * Places the streamer gift-effect views over the live room layout and keeps them in step with the
 * room. attachToLayout computes the top and bottom margins from the video site and the optional
 * StreamLightProxy, adds the views and creates the dialog container. processGiftQueue chooses the
 * next gift from four model collections and either plays it in a slot or hands it on by key. Bus
 * handlers bound through the generated binder react to chat input, gift panel, channel, video
 * site, notice and visibility events. They do this by toggling visibility, stopping views,
 * flipping the model's active flag or recomputing margins through refreshLayout.
 */
package com.yy.mobile.ui.streamlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeItem;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.ClickSmallComboEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.common.CommomDialogViewController;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.streamlight.effectAnimation.StreamLightView;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.ui.streamlight.model.StreamLightModelImpl;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.Proxy.LiveModuleManagerProxy;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.topbc.BcVisibilityEvent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Acts as the click listener for every StreamLightView passed to bindView, and as the EventCompat
 * whose bind/unbind calls drive the generated binder.
 */
class GiftComponentController extends GiftComponentControllerBase implements View.OnClickListener, EventCompat {

    /**
     * Created lazily by initContainer; every use is null-checked because it stays null until
     * attachToLayout has run.
     */
    private CommomDialogViewController dialogController;
    private RelativeLayout containerLayout;
    /**
     * Runs on the main looper; message 1 is the delayed re-show posted by onChatInputSwitch when
     * the input closes.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Visibility is only changed when it differs, avoiding a redundant set.
                    if (rootLayout.getVisibility() != View.VISIBLE) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    if (dialogController != null) {
                        dialogController.show();
                    }
                    break;
                }
            }
        }
    };
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // Created once and reused; repeated bind calls are harmless because the binder ignores
        // bindEvent while already bound.
        if (eventBinder == null) {
            eventBinder = new GiftComponentController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    GiftComponentController(FragmentManager fragmentManager) {
        // fragmentManager is kept for the personal info card shown from onClick.
        enabled = true;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void attachToLayout(Context con, RelativeLayout root) {
        super.attachToLayout(con, root);

        // A single params object is shared by effectView and animationView, so both are aligned to
        // the same parent edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (streamLightProxy != null && streamLightProxy.isTopAligned()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        updateVideoSite();
        screenHeight = DensityUtil.getScreenHeight(con);

        // The video-derived margin is only used for video mode 1 outside full-screen live, and
        // only when no proxy asks for top alignment. Otherwise bottomMargin keeps whatever value
        // the base class holds.
        if (videoSite != null && videoSite.getVideoMode() == 1 && !CoreManager.getCore(MobileLiveCore.class).isFullScreenLive()
                && (streamLightProxy == null || streamLightProxy != null && !streamLightProxy.isTopAligned())) {
            // Example: a screen of 1920 px with the video at top 200 and height 600 leaves 1120
            // px. At density 3 that is about 373 dip, and -75 + 55 + 1 gives 354.
            bottomMargin = DensityUtil.pxToDip(screenHeight - videoSite.getTop() - videoSite.getHeight(), con) - 75 + 55 + 1;
        }
        if (streamLightProxy != null) {
            // A hidden proxy zeroes the computed margin first, so only the proxy's own bottom
            // margin is added.
            if (streamLightProxy.isHidden()) {
                bottomMargin = 0;
            }
            bottomMargin += streamLightProxy.getMargin().bottom;
        }
        // Continuing the example with no proxy: 354 + 17 = 371 for the bottom view, and topMargin
        // becomes 426 for the top view.
        bottomMargin += 17;
        topMargin = bottomMargin + 55;
        if (null != rootLayout) {
            // The two gift rows go in first, then the effect and animation layers, so the later
            // layers are drawn above them.
            rootLayout.addView(topGiftView, createLayoutParams(topMargin, 0));
            rootLayout.addView(bottomGiftView, createLayoutParams(bottomMargin, 1));
            rootLayout.addView(effectView, layoutParams);
            rootLayout.addView(animationView, layoutParams);
        }

        // Runs after the views above are added, so the container is added to rootLayout last and
        // sits on top.
        initContainer();

        if (linkComboController == null) {
            linkComboController = new LinkGiftCombleController();
            // The context passed to attachToLayout must be an Activity, otherwise this cast throws
            // ClassCastException.
            linkComboController.init((Activity) con, rootLayout);
        }

        StreamLightModel model = getStreamLightModel();
        if (model instanceof StreamLightModelImpl) {
            ((StreamLightModelImpl) model).setActive(true);
        }

        // Sums all four gift sources that processGiftQueue draws from; the panel is refreshed only
        // when any of them still holds items.
        int totalGifts = getStreamLightModel().getPriorityQueue().size()
                + getStreamLightModel().getGiftMap().size()
                + getStreamLightModel().getQueueGifts().size()
                + getStreamLightModel().getLimitedGiftCache().size();
        if (totalGifts > 0) {
            if (giftPanel != null) {
                giftPanel.refresh();
            }
        }
        Logger.info("GiftComponentController", "GiftComponentController:initArea: Competition Create", new Object[0]);
    }

    /**
     * Builds the container and its dialog controller only once; later calls do nothing. Needs
     * context and rootLayout already set by attachToLayout.
     */
    public void initContainer() {
        if (containerLayout == null) {
            containerLayout = new RelativeLayout(context);
            containerLayout.setId(R.id.weekstar_grab_chest_container_layout__cengji);
            RelativeLayout.LayoutParams weekstarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(containerLayout, weekstarLayoutParams);
            dialogController = new CommomDialogViewController(context, containerLayout);
        }
    }

    @Override
    public void onDestroy() {
        if (linkComboController != null) {
            // Teardown order: combo controllers first, then pending handler messages, so a queued
            // re-show cannot reopen the dialog after it is released.
            linkComboController.onDispose();
        }

        GiftComboController.getInstance().release();
        handler.removeCallbacksAndMessages(null);
        if (dialogController != null) {
            dialogController.hide();
            dialogController.release();
        }
        // super.onDestroy runs last, after the subclass resources it does not know about are
        // released.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (dialogController != null) {
            dialogController.onPause();
        }
        StreamLightModel model = getStreamLightModel();
        // getStreamLightModel returns the interface type, so the active flag is only reachable
        // through this instanceof check.
        if (model instanceof StreamLightModelImpl) {
            ((StreamLightModelImpl) model).setActive(false);
        }
    }

    @Override
    public void onResume() {
        StreamLightModel model = getStreamLightModel();
        if (model instanceof StreamLightModelImpl) {
            ((StreamLightModelImpl) model).setActive(true);
        }
        if (dialogController != null) {
            dialogController.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dialogController != null) {
            // The dialog's visibility is the inverse of the hidden flag it receives.
            dialogController.setVisible(!hidden);
        }
    }

    @Override
    public synchronized void processGiftQueue() {
        int pd = 0;
        // slot starts as the current slot and is only replaced by getFreeSlot in the gift-map
        // stage. showGift later uses whichever value remains.
        int slot = getCurrentSlot();
        boolean hasGift = false;
        GiftContainer.GiftQueueItem item = null;

        if (getStreamLightModel().getPriorityQueue().size() > 0) {
            hasGift = true;
            if (pd == getActiveCount()) {
                // With no busy slot, the animator in the free slot is stopped and the call returns
                // without taking an item from the priority queue.
                if (!isSlotBusy()) {
                    int id = getFreeSlot();
                    if (id >= 0 && streamLightViews.get(id) != null) {
                        streamLightViews.get(id).stopAnimator();
                    }
                    return;
                }
                boolean b = false;
                // Only slots 0 and 1 are checked. The first one showing a gift above LEVEL_ONE is
                // stopped, and the method returns. If neither qualifies, control falls through to
                // the next source with item still null.
                for (int count = 0; count < 2; count++) {
                    if (streamLightViews.get(count) != null) {
                        if (streamLightViews.get(count).getGiftItem().flashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_ONE.index()) {
                            b = true;
                            streamLightViews.get(count).stopAnimator();
                            break;
                        }
                    }
                }
                if (b) {
                    return;
                }
            } else {
                // Polling removes the head item from the priority queue; the two maps below are
                // read without removing the entry here.
                item = getStreamLightModel().getPriorityQueue().poll();
            }
        }

        if (item == null && getStreamLightModel().getGiftMap().size() > 0) {
            hasGift = true;
            if (pd == getActiveCount()) {
                if (isSlotBusy()) {
                    return;
                }
                slot = getFreeSlot();
                if (slot >= 0) {
                    LinkedList<String> giftKeys = new LinkedList<String>();
                    // Picks the first entry that is not locked, in the map's iteration order;
                    // locked entries are passed over.
                    for (String key : getStreamLightModel().getGiftMap().keySet()) {
                        GiftContainer.GiftQueueItem giftItem = getStreamLightModel().getGiftMap().get(key);
                        if (giftItem.isLocked) {
                            continue;
                        }
                        item = giftItem;
                        break;
                    }

                    for (String key : giftKeys) {
                        showGiftWithKey(key, true);
                    }
                    giftKeys.clear();

                    // An unlocked gift was found, so the free slot's animator is stopped and the
                    // call returns.
                    if (item != null) {
                        if (streamLightViews.get(slot) != null) {
                            streamLightViews.get(slot).stopAnimator();
                        }
                        return;
                    }
                }
            } else {
                for (String key : getStreamLightModel().getGiftMap().keySet()) {
                    GiftContainer.GiftQueueItem giftItem = getStreamLightModel().getGiftMap().get(key);
                    if (giftItem.isLocked) {
                        continue;
                    }
                    item = giftItem;
                    // The gift map is read with true as its second flag; the limited cache below
                    // passes false.
                    showGiftFromMap(key, true, true);
                    break;
                }
            }
        }

        if (item == null && getStreamLightModel().getQueueGifts().size() > 0) {
            if (pd == getActiveCount()) {
                if (isSlotBusy()) {
                    return;
                }

                boolean b = false;
                for (int count = 0; count < 2; count++) {
                    if (streamLightViews.get(count) != null) {
                        // Same preemption as the priority stage, but only gifts above LEVEL_THREE
                        // are stopped to make room for queued gifts.
                        if (streamLightViews.get(count).getGiftItem().flashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_THREE.index()) {
                            b = true;
                            streamLightViews.get(count).stopAnimator();
                            break;
                        }
                    }
                }
                if (b) {
                    return;
                }
            } else {
                item = getStreamLightModel().getQueueGifts().poll();
            }
        }

        if (item == null && getStreamLightModel().getLimitedGiftCache().size() > 0) {
            if (pd == getActiveCount()) {
                // With no active views the limited cache is left untouched.
                return;
            } else {
                for (String key : getStreamLightModel().getLimitedGiftCache().keySet()) {
                    GiftContainer.GiftQueueItem giftItem = getStreamLightModel().getLimitedGiftCache().get(key);
                    if (giftItem.isLocked) {
                        continue;
                    }
                    item = giftItem;
                    showGiftFromMap(key, false, true);
                    break;
                }
            }
        }

        if (item != null) {
            if (streamLightProxy != null && !streamLightProxy.isBlocked()) {
                GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItem(item.giftId);
                // Free gifts that are not prepaid are handed over by their sender_gift key instead
                // of playing in a slot. This applies only when a proxy is present and not blocked,
                // and only when sendNumber is not 1 and the gift is not SPECIAL_GIFT_ID. For
                // example, sender 123 with gift 45 gives key "123_45".
                if (!(giftConfigItemBase instanceof GiftConfigParser.PrePaidGiftConfigItem)
                        && (giftConfigItemBase instanceof GiftConfigParser.FreeGiftConfigItem) && item.sendNumber != 1 && item.giftId != WebUrlConstants.SPECIAL_GIFT_ID) {
                    // Only items with playStatus 0 are re-shown; either way the method returns
                    // here.
                    if (item.playStatus == 0) {
                        showGiftWithKey(String.valueOf(item.senderUid) + "_" + String.valueOf(item.giftId), hasGift);
                    }
                    return;
                }
            }

            String giftName = item.getGiftName();
            boolean giftVisible = ((GiftCore) CoreManager.getCore(GiftCore.class)).isGiftEnabled(giftName, 1);
            boolean skip = LiveModuleManagerProxy.getInstance().isModuleSkipped(ChannelTemplateHelper.getTemplateId(), "streamlight.GiftStreamLightModule");
            // The slot animation is used only when the module is not skipped for this template. It
            // also requires that the gift is either not enabled in GiftCore or was sent by the
            // logged-in user.
            if (!skip && (!giftVisible || (giftVisible && LoginUtil.getUid() == item.senderUid))) {
                showGift(slot, item);
            } else {
                if (skip) {
                    Logger.debug("GiftComponentController", "isSkipModule is true", new Object[0]);
                }
                // hasGift was set only by the priority or map stages, so it is false for items
                // taken from the queue or the limited cache.
                if (item.playStatus == 0) {
                    showGiftWithKey(item.getGiftKey(), hasGift);
                }
            }
        }
    }

    @Override
    public com.yy.mobile.ui.streamlight.model.StreamLightModel getStreamLightModel() {
        // Always creates a StreamLightModelImpl, which is what lets onJoinChannelSuccess and
        // leaveCurrentChannel cast without a check.
        if (modelImpl == null) {
            modelImpl = new StreamLightModelImpl();
        }
        return modelImpl;
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent info) {
        boolean visible = info.isInputShown();
        if (Logger.isDebugEnabled()) {
            Logger.info("GiftComponentController", "[lmn streamLight onChatInputSwitch broadcast ]" + visible, new Object[0]);
        }
        // Recorded before any view change so other code can read the current input state.
        chatInputShown = visible;
        if (dialogController != null) {
            dialogController.onInputSwitch(visible);
        }
        if (visible) {
            // Cancels a re-show still pending from an earlier close, so the layout stays hidden
            // while the input is open.
            handler.removeMessages(1);
            if (!GiftComboController.getInstance().isVisible()) {
                GiftComboController.getInstance().showSmall();
            }
            if (linkComboController != null) {
                linkComboController.hide();
            }
            rootLayout.setVisibility(View.GONE);
            if (Logger.isDebugEnabled()) {
                Logger.info("GiftComponentController", "[lmn streamLight onChatInputSwitch visible=]" + View.GONE, new Object[0]);
            }
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.info("GiftComponentController", "[lmn streamLight onChatInputSwitch visible=]" + View.VISIBLE, new Object[0]);
            }
            // Re-show is deferred by 500 ms through message 1 rather than done immediately;
            // reopening the input within that time cancels it.
            handler.sendEmptyMessageDelayed(1, 500L);
        }

    }

    @BusEvent(sync = true)
    public void onGiftUIShow(GiftUIShowEvent evt) {
        // A proxy that disallows the gift area makes this and the next two handlers do nothing;
        // with no proxy they always run.
        if (streamLightProxy != null && !streamLightProxy.isAllowed()) {
            return;
        }
        // While the gift panel is shown, the small combo is hidden; onGiftUIHide shows it again.
        GiftComboController.getInstance().hideSmall();
        setGiftAreaVisible(true);
        for (int count = 0; count < streamLightViews.size(); count++) {
            streamLightViews.get(count).resetPos(getLayoutPosition());
        }
    }

    @BusEvent(sync = true)
    public void onGiftUICreated(GiftUICreatedEvent evt) {
        if (streamLightProxy != null && !streamLightProxy.isAllowed()) {
            return;
        }
        // Repositioning happens only when the event actually carries a gift view.
        if (null != evt.getGiftView()) {
            setGiftAreaVisible(true);
            for (int count = 0; count < streamLightViews.size(); count++) {
                streamLightViews.get(count).resetPos(getLayoutPosition());
            }
        }
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent evt) {
        if (streamLightProxy != null && !streamLightProxy.isAllowed()) {
            return;
        }
        GiftComboController.getInstance().showSmall();
        setGiftAreaVisible(false);
        for (int count = 0; count < streamLightViews.size(); count++) {
            streamLightViews.get(count).resetPos(getLayoutPosition());
        }
    }


    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent info) {
        // The event is consumed first, then the model is reactivated. Each view's root is made
        // invisible and its current show is stopped, so gifts from the previous room do not carry
        // over.
        info.consume();
        ((StreamLightModelImpl) getStreamLightModel()).setActive(true);
        if (!GiftComboController.getInstance().isVisible()) {
            GiftComboController.getInstance().showSmall();
        }
        for (int i = 0; i < streamLightViews.size(); i++) {
            if (null != streamLightViews.get(i)) {
                streamLightViews.get(i).getStreamLightRootView().setVisibility(View.INVISIBLE);
                streamLightViews.get(i).stopInShow();
            }
        }
        if (null != rootLayout)
            rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 离开当前频道
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent info) {
        // Leaving clears inChannel, hides rootLayout and stops every view. It then hides the
        // layouts in slots 0 and 1, deactivates the model, and resets and hides the dialog.
        info.markConsumed();
        inChannel = false;
        if (null != rootLayout)
            rootLayout.setVisibility(View.INVISIBLE);
        for (int i = 0; i < streamLightViews.size(); i++) {
            if (null != streamLightViews.get(i)) {
                streamLightViews.get(i).stopInShow();
            }
        }
        if (streamLightViews.get(0) != null) {
            streamLightViews.get(0).setLayoutVisiableFalse();
        }
        if (streamLightViews.get(1) != null) {
            streamLightViews.get(1).setLayoutVisiableFalse();
        }
        ((StreamLightModelImpl) getStreamLightModel()).setActive(false);
        if (dialogController != null) {
            dialogController.reset();
            dialogController.hide();
        }
    }

    @BusEvent(sync = true)
    public void onMediaVideoModeChange(MediaVideoViewSiteEvent busEventArgs) {
        Logger.debug("GiftComponentController", "onMediaVideoModeChange called with: busEventArgs = [" + busEventArgs + "]");
        refreshLayout();
    }

    private void refreshLayout() {
        // The video site is reread first because every margin case below depends on it.
        updateVideoSite();
        if (!isFullScreen()) {
            // In video mode 1, the margin is reapplied only when the freshly computed raw value
            // differs from the current bottomMargin, which limits layout passes.
            if (videoSite != null && videoSite.getVideoMode() == 1 && !CoreManager.getCore(MobileLiveCore.class).isFullScreenLive()) {
                screenHeight = DensityUtil.getScreenHeight(context);
                int newBottomMargin = DensityUtil.pxToDip(screenHeight - videoSite.getTop() - videoSite.getHeight(), context) - 75 + 55 + 1;
                if (newBottomMargin != bottomMargin) {
                    bottomMargin = newBottomMargin;
                    if (streamLightProxy != null) {
                        if (streamLightProxy.isHidden()) {
                            bottomMargin = 0;
                        }
                        bottomMargin += streamLightProxy.getMargin().bottom;
                    }
                    bottomMargin += 17;
                    applyLayout();
                }
            } else {
                // For other modes the margin follows the chat list height. For example, 300 px at
                // density 2 is 150 dip, plus 17 and 45 gives 212, and the final +17 gives 229 with
                // no proxy.
                bottomMargin = DensityUtil.pxToDip(context.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), context) + 17 + 45;
                if (streamLightProxy != null) {
                    if (streamLightProxy.isHidden()) {
                        bottomMargin = 0;
                    }
                    bottomMargin += streamLightProxy.getMargin().bottom;
                }
                bottomMargin += 17;
                applyLayout();
            }
        } else {
            // In full screen the margin is restored from savedBottomMargin, and applyLayout runs
            // only if it changed.
            if (bottomMargin != savedBottomMargin) {
                bottomMargin = savedBottomMargin;
                applyLayout();
            }
        }
    }


    @BusEvent(sync = true)
    public void onClickSmallCombo(ClickSmallComboEvent info) {

        // Only shows the small combo if it is not already visible.
        if (!GiftComboController.getInstance().isVisible()) {
            GiftComboController.getInstance().showSmall();
        }
    }


    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void updateVideoSite() {
        videoSite = CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite();
    }

    @Override
    public void bindView(StreamLightView item) {
        // Clicks on these views come to onClick, which expects the clicked view's tag to be the
        // StreamLightView itself.
        item.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Clicks whose view has no StreamLightView tag, or whose view has no current gift, are
        // ignored.
        if (tag != null && tag instanceof StreamLightView) {
            StreamLightView streamLightView = (StreamLightView) tag;
            GiftContainer.GiftQueueItem giftQueueItem = streamLightView.getGiftItem();
            if (giftQueueItem == null) {
                return;
            }
            PersonalInfoCardDialog dialog = new PersonalInfoCardDialog(giftQueueItem.senderUid);
            // Location and send-message options are shown for every template except "social";
            // follow is always shown and gift never is.
            boolean entList = !"social".equals(ChannelTemplateHelper.getTemplateId());
            ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0022");
            dialog.setShowFollow(true)
                    .setShowLocation(entList)
                    .setShowSendMsg(entList)
                    .setShowGift(false)
                    .setFragmentManager(fragmentManager)
                    .show();
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // Margins are recomputed after the base class handles the layout change.
        refreshLayout();
    }

    @BusEvent
    public void commonNoticeEvents(CommonNoticeEvent event) {
        // Only the item under key 1 is used. Other items in the event are ignored, and a missing
        // item leaves the current proxy as it is.
        if (event == null || event.getItems() == null) return;
        CommonNoticeItem item = event.getItems().get(1);//CommonNoticeType.GameCompetition
        if (item != null) {
            Logger.debug("GiftComponentController", "commonNoticeEvents: eg.GameCompetition:");
            // A new proxy is built from the item each time, so offset and margin are set only when
            // the item carries them.
            StreamLightProxy proxy = new StreamLightProxy();
            Point position = item.getPoint();
            Rect bounds = item.getRect();
            if (position != null) {
                proxy.setOffset(position);
            }
            if (bounds != null) {
                proxy.setMargin(bounds);
            }
            HashMap<String, String> extras = item.getExtras();
            if (extras.get("IsSLPhoneBottomOriginKey") != null) {
                // The value is read with safeParseInt, so a non-numeric value does not throw here.
                proxy.setBottomOrigin(StringUtils.safeParseInt(extras.get("IsSLPhoneBottomOriginKey")));
            }
            setupProxy(proxy, true);
        }
    }

    @BusEvent
    public void onBcVisibilityChanged(BcVisibilityEvent event) {
        if (event == null) return;
        // Without an existing proxy the event has no effect.
        if (streamLightProxy != null) {
            int step = event.isVisible() ? 35 : 0;
            // The new margin has only a top value of 35 or 0. Its bottom is 0, which is what
            // attachToLayout reads for the bottom offset.
            Rect rect = new Rect(0, step, 0, 0);
            streamLightProxy.setMargin(rect);
            setupProxy(streamLightProxy, true);
        }
    }
}
