/*
 * Places two gift banner rows in a RelativeLayout and feeds them from a gift store. attachToLayout
 * must run first: it builds both StreamLightView slots over one shared busy-mark array, chains the
 * host manager to the model and the model to requestProcess, then binds events. Subclasses add the
 * rows to the layout and implement processGiftQueue with the slot helpers and showGift. Every
 * queue run is merged onto the main looper through one Runnable. onDestroy takes the chain apart,
 * and onDestroyView also empties the layout and clears rootLayout, which turns later queue runs
 * into no-ops.
 */
package com.yy.mobile.ui.streamlight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.StreamLightManager;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.streamlight.effectAnimation.StreamLightView;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stream-light controllers: two banner slots (0: the top row, 1: the bottom row) laid
 * into a room's layout, fed from a {@link StreamLightModel}. The host's stream-light manager hands
 * received gifts to the model; each new gift (and each banner that ends) makes the controller run
 * {@link #processGiftQueue()} on the main thread, which picks the next gift for a free slot.
 * Margins are in dp from the bottom of the layout (or from the top when the proxy says so).
 */
public abstract class GiftComponentControllerBase implements StreamLightListener {

    private static final String TAG = "GiftComponentControllerBase";

    /** Mask sweep drawables by banner level (clamped to the last). */
    public static final int[] maskBgRes = {R.drawable.streamlight_mask_level_0, R.drawable.streamlight_mask_level_1,
            R.drawable.streamlight_mask_level_2, R.drawable.streamlight_mask_level_3};
    /** Plain backgrounds by banner level, for the low effect level. */
    public static final int[] simpleBgRes = {R.drawable.streamlight_simple_bg_level_0, R.drawable.streamlight_simple_bg_level_1,
            R.drawable.streamlight_simple_bg_level_2, R.drawable.streamlight_simple_bg_level_3};
    /** Banner backgrounds by banner level. */
    public static final int[] streamLightBgRes = {R.drawable.streamlight_bg_level_0, R.drawable.streamlight_bg_level_1,
            R.drawable.streamlight_bg_level_2, R.drawable.streamlight_bg_level_3};
    /** White combo digits 0-9. */
    public static final int[] whiteNumberRes = {R.drawable.streamlight_white_0, R.drawable.streamlight_white_1,
            R.drawable.streamlight_white_2, R.drawable.streamlight_white_3, R.drawable.streamlight_white_4,
            R.drawable.streamlight_white_5, R.drawable.streamlight_white_6, R.drawable.streamlight_white_7,
            R.drawable.streamlight_white_8, R.drawable.streamlight_white_9};
    /** Noble (vip) combo digits 0-9. */
    public static final int[] vipNumberRes = {R.drawable.streamlight_vip_0, R.drawable.streamlight_vip_1,
            R.drawable.streamlight_vip_2, R.drawable.streamlight_vip_3, R.drawable.streamlight_vip_4,
            R.drawable.streamlight_vip_5, R.drawable.streamlight_vip_6, R.drawable.streamlight_vip_7,
            R.drawable.streamlight_vip_8, R.drawable.streamlight_vip_9};

    /** Distance between the two rows, in dp. */
    protected static final int ROW_SPACING = 55;
    /** Bottom margin in full screen (landscape), in dp. */
    protected static final int FULL_SCREEN_BOTTOM_MARGIN = 17;

    /**
     * Returned as shouldSendPlayInfo(). It stays false until something sets it.
     */
    protected boolean enabled;
    protected FragmentManager fragmentManager;
    protected Context context;
    protected RelativeLayout rootLayout;
    /**
     * While null, the rows align to the bottom and the views get an empty parent margin.
     */
    protected StreamLightProxy streamLightProxy;
    protected MediaVideoInfo videoSite;
    protected int screenHeight;
    /** Bottom row's margin, in dp. */
    protected int bottomMargin;
    /** Top row's margin, in dp. */
    protected int topMargin;
    /** Bottom margin used in full screen, in dp. */
    protected int savedBottomMargin = FULL_SCREEN_BOTTOM_MARGIN;
    /** Row of slot 0. */
    protected RelativeLayout topGiftView;
    /** Row of slot 1. */
    protected RelativeLayout bottomGiftView;
    /** Layer of slot 0's combo digits and star. */
    protected RelativeLayout effectView;
    /** Layer of slot 1's combo digits and star. */
    protected RelativeLayout animationView;
    protected LinkGiftCombleController linkComboController;
    /** Refreshes the gift display, e.g. after gifts were queued before the views existed. */
    protected GiftPanel giftPanel;
    protected StreamLightModel modelImpl;
    /** The banner slots, by slot index. */
    protected final List<StreamLightView> streamLightViews = new ArrayList<StreamLightView>();
    protected boolean chatInputShown;
    /**
     * Reset to true on every attachToLayout.
     */
    protected boolean inChannel = true;
    /**
     * Drives isFullScreen() and is passed to every banner animation.
     */
    protected boolean isLandscape;
    /** Whether the gift panel is up (the rows then follow it). */
    protected boolean giftAreaVisible;
    /** Whether the stream light shows at first. */
    protected boolean initialVisible = true;
    /** Left and top offset of the banner area, in dp. */
    protected int leftOffset;
    /**
     * Used only in top-aligned layouts, where it is added to the proxy's top margin.
     */
    protected int topOffset;
    /** Widest a banner may be, in dp (0: no limit). */
    protected int maxWidth;
    /** The video's site in the small-screen layout, once known (see {@link #initSmallScreenLight()}). */
    protected MediaVideoInfo mediaVideoInfo;
    /** Busy mark of each slot: non-zero while a banner shows there. */
    protected final int[] areaStateArray = new int[2];

    /**
     * Queue runs are posted here, so gifts added from any thread are processed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The rootLayout check turns a run posted after onDestroyView into a no-op, because that
     * method nulls the layout.
     */
    private final Runnable processTask = new Runnable() {
        @Override
        public void run() {
            if (rootLayout != null) {
                processGiftQueue();
            }
        }
    };
    /**
     * Kept so that onDestroy clears the host manager's listener only while it is still this one,
     * and never one set later by another controller.
     */
    private GiftContainer.GiftListener broadcastReceiver;

    /** Refreshes the gift display. */
    public interface GiftPanel {
        void refresh();
    }

    /** Takes the next gift off the model into a free slot. */
    public abstract void processGiftQueue();

    /** The store the slots are fed from; created on first use. */
    public abstract StreamLightModel getStreamLightModel();

    /**
     * Builds the two slots for {@code root} (the subclass lays the rows into it), hooks the model
     * to the host's stream-light manager and binds the controller's events.
     */
    public void attachToLayout(Context con, RelativeLayout root) {
        // attachToLayout may run again on a new layout; the slot list and busy marks are rebuilt
        // from scratch below.
        context = con;
        rootLayout = root;
        inChannel = true;
        screenHeight = DensityUtil.getScreenHeight(con);
        // The bottom row sits above the chat list, with 17 + 45 dp added on top of the list's
        // height in dp. For example, a 200 dp list gives bottomMargin 262 and topMargin 317.
        bottomMargin = DensityUtil.pxToDip(con.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), con) + 17 + 45;
        topMargin = bottomMargin + ROW_SPACING;
        topGiftView = new RelativeLayout(con);
        bottomGiftView = new RelativeLayout(con);
        effectView = new RelativeLayout(con);
        animationView = new RelativeLayout(con);
        // Clears the slots of an earlier attach so the list never holds more than the two slots
        // built below.
        streamLightViews.clear();
        // Slot 0 draws its digits in effectView with a ROW_SPACING offset, and slot 1 in
        // animationView with none. Views are numbered from 1. Every view writes its busy mark into
        // the array the controller reads in getFreeSlot.
        for (int i = 0; i < 2; i++) {
            areaStateArray[i] = 0;
            StreamLightView view = new StreamLightView(con, i == 0 ? effectView : animationView,
                    i == 0 ? ROW_SPACING : 0, getLayoutPosition());
            view.setIndex(i + 1);
            view.setAreaStateArray(areaStateArray);
            // The parent margin is read only here. A proxy set after attaching changes the
            // alignment and createLayoutParams, but not this margin.
            view.setParentMargin(streamLightProxy != null ? streamLightProxy.getMargin() : new android.graphics.Rect());
            view.setStreamLightListener(this);
            bindView(view);
            (i == 0 ? topGiftView : bottomGiftView).addView(view.getStreamLightRootView());
            streamLightViews.add(view);
        }
        // A panel refresh only schedules a queue run; it never shows a gift directly.
        giftPanel = new GiftPanel() {
            @Override
            public void refresh() {
                requestProcess();
            }
        };
        // Every gift the model stores schedules a queue run, which moves waiting gifts into free
        // slots.
        getStreamLightModel().setListener(new GiftContainer.GiftListener() {
            @Override
            public void onGiftAdded(GiftContainer.GiftItem item) {
                requestProcess();
            }
        });
        // The host's stream-light manager hands gifts to this listener, which stores them in the
        // model. That fires the model listener above and schedules a queue run.
        broadcastReceiver = new GiftContainer.GiftListener() {
            @Override
            public void onGiftAdded(GiftContainer.GiftItem item) {
                getStreamLightModel().addGift(item);
            }
        };
        StreamLightManager manager = getStreamLightManager();
        if (manager != null) {
            manager.setGiftListener(broadcastReceiver);
        }
        // Applies initialVisible, so setInitialVisible only has an effect when called before
        // attaching.
        root.setVisibility(initialVisible ? View.VISIBLE : View.GONE);
        // Bound last, so subclass event handlers already find both slots and the model chain in
        // place.
        onEventBind();
    }

    /** Layout params of row {@code index} at {@code margin} dp from the bottom (or the top). */
    protected RelativeLayout.LayoutParams createLayoutParams(int margin, int index) {
        // A positive maxWidth caps the row at that many dp converted to px; 0 lets it fill the
        // parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                maxWidth > 0 ? DensityUtil.dip2px(context, maxWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(context, leftOffset);
        // Top-aligned rows ignore margin and stack downward by index. For example, topOffset 10
        // and a proxy top of 20 put row 0 at 30 dp and row 1 at 85 dp. Bottom-aligned rows use
        // margin, so row 0 at topMargin sits one ROW_SPACING above row 1.
        if (getLayoutPosition()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = DensityUtil.dip2px(context, topOffset + streamLightProxy.getMargin().top + index * ROW_SPACING);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DensityUtil.dip2px(context, margin);
        }
        return params;
    }

    /** Lays the rows out again at the current margins. */
    protected void applyLayout() {
        // Recomputed here so the rows stay ROW_SPACING apart after bottomMargin changes, for
        // example on entering full screen.
        topMargin = bottomMargin + ROW_SPACING;
        // Rows not yet added to a layout are skipped; they get their params when the subclass adds
        // them.
        if (topGiftView != null && topGiftView.getParent() != null) {
            topGiftView.setLayoutParams(createLayoutParams(topMargin, 0));
        }
        if (bottomGiftView != null && bottomGiftView.getParent() != null) {
            bottomGiftView.setLayoutParams(createLayoutParams(bottomMargin, 1));
        }
        for (StreamLightView view : streamLightViews) {
            // Each banner is given the new bottom before it moves, so its reset position uses the
            // current margin.
            view.setParentBottom(bottomMargin);
            view.resetPos(getLayoutPosition());
        }
    }

    /** True when the banners hang from the top of the layout (the proxy says so). */
    protected boolean getLayoutPosition() {
        return streamLightProxy != null && streamLightProxy.isTopAligned();
    }

    protected boolean isFullScreen() {
        return isLandscape;
    }

    /** The gift panel came up (true) or went down (false). */
    protected void setGiftAreaVisible(boolean visible) {
        // Only records the flag; subclasses act on it.
        giftAreaVisible = visible;
    }

    public boolean isSupported() {
        return true;
    }

    /** Reads the main video's site; controllers that follow the video override it. */
    public void updateVideoSite() {
    }

    /** Works out {@link #mediaVideoInfo} for the small-screen layout; controllers of a video override it. */
    public void initSmallScreenLight() {
    }

    /** Hooks a new banner view up (e.g. to clicks). */
    public void bindView(StreamLightView item) {
    }

    /** A gift icon in a banner was clicked. */
    public void onGiftIconClick() {
    }

    public void setInitialVisible(boolean visible) {
        initialVisible = visible;
    }

    /** Sets how the room places the stream light; {@code refresh} lays the rows out again. */
    public void setupProxy(StreamLightProxy proxy, boolean refresh) {
        // Can be set before attaching. The relayout happens only when refresh is asked for and a
        // layout exists.
        streamLightProxy = proxy;
        if (refresh && rootLayout != null) {
            onLayoutChanged();
        }
    }

    public StreamLightProxy getStreamLightProxy() {
        return streamLightProxy;
    }

    /** The layout changed (proxy, orientation): the banners take their places again. */
    public void onLayoutChanged() {
        // Only moves the banners inside their rows; row placement is changed by applyLayout.
        for (StreamLightView view : streamLightViews) {
            view.resetPos(getLayoutPosition());
        }
    }

    public void onOrientationChanged(boolean landscape) {
        isLandscape = landscape;
        if (rootLayout != null) {
            onLayoutChanged();
        }
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Hiding uses GONE, so the rows take no space while the host is hidden.
     */
    public void onHiddenChanged(boolean hidden) {
        if (rootLayout != null) {
            rootLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Stops the banners, lets go of the model and the host manager and unbinds the events. */
    public void onDestroy() {
        // Order matters. Events are unbound and pending queue runs dropped first, so no run
        // reaches a view after deInit. The host listener is then detached only if it is still
        // ours, and last the model is released.
        onEventUnBind();
        mainHandler.removeCallbacksAndMessages(null);
        for (StreamLightView view : streamLightViews) {
            view.deInit();
        }
        streamLightViews.clear();
        StreamLightManager manager = getStreamLightManager();
        if (manager != null && manager.getGiftListener() == broadcastReceiver) {
            manager.setGiftListener(null);
        }
        getStreamLightModel().release();
    }

    /** The layout goes away: as {@link #onDestroy()}, and the rows leave the layout. */
    public void onDestroyView() {
        // Nulling rootLayout makes later queue runs, setupProxy refreshes and orientation changes
        // skip their layout work.
        onDestroy();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
    }

    /** Number of slots free for a new banner. */
    protected int getActiveCount() {
        // Counts slots whose busy mark is 0, so the result is 0, 1 or 2 once attached, and 0
        // before.
        int count = 0;
        for (int i = 0; i < streamLightViews.size(); i++) {
            if (areaStateArray[i] == 0) {
                count++;
            }
        }
        return count;
    }

    /** The first free slot, bottom row first; -1 when both show a banner. */
    protected int getFreeSlot() {
        // Scans from the last index down, so slot 1 is taken first. For example, marks {0,0} give
        // 1, {0,7} give 0, and two non-zero marks give -1.
        for (int i = streamLightViews.size() - 1; i >= 0; i--) {
            if (areaStateArray[i] == 0) {
                return i;
            }
        }
        return -1;
    }

    /** The slot a new banner goes to (the bottom row when none is free). */
    protected int getCurrentSlot() {
        int slot = getFreeSlot();
        // With both slots busy this is still a valid index, the last slot, so callers can use it
        // without checking for -1.
        return slot >= 0 ? slot : streamLightViews.size() - 1;
    }

    /** Whether every slot shows a banner. */
    protected boolean isSlotBusy() {
        return getFreeSlot() < 0;
    }

    /**
     * The gift under {@code key} is not played here (the combo shows it, or it is filtered): it
     * leaves the store; with more gifts waiting ({@code more}) the queue runs again.
     */
    protected void showGiftWithKey(String key, boolean more) {
        // Marks the gift as not showing in the model; with more set, the queue is scheduled again
        // to take the next one.
        getStreamLightModel().updateGiftState(key, false);
        if (more) {
            requestProcess();
        }
    }

    /** Takes the waiting gift under {@code key} for a banner (own user's or others' store). */
    protected void showGiftFromMap(String key, boolean userSelf, boolean effectFlag) {
        // The model takes the effect flag before the own-user flag, the reverse of this method's
        // parameters.
        getStreamLightModel().showGift(key, effectFlag, userSelf);
    }

    /** Plays {@code item} in slot {@code slot}. */
    protected void showGift(int slot, GiftContainer.GiftQueueItem item) {
        // Out-of-range slots and null items do nothing, so a -1 from getFreeSlot is harmless here.
        if (slot < 0 || slot >= streamLightViews.size() || item == null) {
            return;
        }
        GiftContainer.StreamLightInfo info = toStreamLightInfo(item);
        StreamLightView view = streamLightViews.get(slot);
        Logger.info(TAG, "showGift slot=" + slot + " key=" + info.getGiftKey());
        // The animation starts before the view gets its item.
        view.runAnimation(slot, info, isLandscape);
        view.setGiftItem(info);
    }

    /**
     * A StreamLightInfo is returned as the same object; any other queue item is copied into a new
     * one. The total starts at the sent number. Level is 1 only for a flash level above LEVEL_ONE,
     * otherwise 0, and micUid is copied only from a GiftItem.
     */
    private static GiftContainer.StreamLightInfo toStreamLightInfo(GiftContainer.GiftQueueItem item) {
        if (item instanceof GiftContainer.StreamLightInfo) {
            return (GiftContainer.StreamLightInfo) item;
        }
        GiftContainer.StreamLightInfo info = new GiftContainer.StreamLightInfo();
        info.giftId = item.giftId;
        info.senderUid = item.senderUid;
        info.sendNumber = item.sendNumber;
        info.totalNumber = item.sendNumber;
        info.giftName = item.giftName;
        info.flashLevel = item.flashLevel;
        info.level = item.flashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_ONE.index() ? 1 : 0;
        if (item instanceof GiftContainer.GiftItem) {
            info.micUid = ((GiftContainer.GiftItem) item).micUid;
        }
        return info;
    }

    /** Runs the queue on the main thread, once for any number of requests before it runs. */
    protected void requestProcess() {
        // Removing before posting merges requests: three gifts added before the task runs lead to
        // one processGiftQueue call.
        mainHandler.removeCallbacks(processTask);
        mainHandler.post(processTask);
    }

    /**
     * Returns null when no GiftCore is registered; callers then skip the host manager.
     */
    private static StreamLightManager getStreamLightManager() {
        GiftCore core = CoreManager.getCore(GiftCore.class);
        return core == null ? null : core.getStreamLightManager();
    }

    @Override
    public void onCountChanged(int giftcount) {
        // A count of zero schedules nothing.
        if (giftcount > 0) {
            requestProcess();
        }
    }

    @Override
    public void onCleared() {
        for (StreamLightView view : streamLightViews) {
            view.stopInShow();
        }
    }

    @Override
    public GiftContainer.StreamLightInfo findGiftItem(String giftKey, boolean self) {
        GiftContainer.GiftItem item = self ? getStreamLightModel().getLimitedGiftCache().get(giftKey)
                : getStreamLightModel().getGiftMap().get(giftKey);
        return item instanceof GiftContainer.StreamLightInfo ? (GiftContainer.StreamLightInfo) item : null;
    }

    @Override
    public void onComboUpdate() {
        StreamLightModel model = getStreamLightModel();
        // The waiting count is the priority queue plus the plain queue, so either one being
        // non-empty schedules a run.
        onCountChanged(model.getPriorityQueue().size() + model.getQueueGifts().size());
    }

    @Override
    public void onStreamLightEnd(int index) {
        // A banner ending in either slot frees it, so the queue runs again to fill it.
        requestProcess();
    }

    @Override
    public void release() {
        Logger.debug(TAG, "banner released");
    }

    @Override
    public void resetGiftState(String giftKey, boolean self) {
        // The self flag is ignored; the model is always updated by key alone.
        getStreamLightModel().updateGiftState(giftKey, false);
    }

    @Override
    public void setGiftShowing(String giftKey, boolean self, boolean showing) {
        // Mirrors the banner's showing state into the stored item's isLocked. Unknown keys are
        // ignored.
        GiftContainer.GiftItem item = self ? getStreamLightModel().getLimitedGiftCache().get(giftKey)
                : getStreamLightModel().getGiftMap().get(giftKey);
        if (item != null) {
            item.isLocked = showing;
        }
    }

    @Override
    public boolean shouldSendPlayInfo() {
        return enabled;
    }
}
