/*
 * Keeps a list of noble seat holders for the current channel and shows their names in a horizontal
 * row, posting each new list on the plugin bus as a NobleMallListEvent. Seat and removal events
 * from the plugin bus add, replace or drop entries by uid, and anchor-booking results update each
 * entry's bookStatus. Every change sorts the list and goes through postSeatList, which both
 * redraws and posts. The list is a static field, so every NobleMall instance shares it, and
 * joining a channel or destroying the module clears it.
 */
package com.yy.live.module.noblemall;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.NobleMallListEvent;
import com.duowan.mobile.entlive.events.NobleSeatRemoveEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.module.DiamondBroadcastModule.ui.BaseViewController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.MicAudienceInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.subscribe.SubscribeCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 贵族专属显示位
 */
public class NobleMall extends BaseViewController implements EventCompat  {

    private static final String TAG = "NobleMall";

    /**
     * One seat holder. Equality uses only uid, so a new item with just uid set lets contains and
     * remove find the stored entry.
     */
    public static class NobleSeatItem extends MicAudienceInfo {
        public static int SEAT_NOT_OPEN = -3;
        public static int SEAT_LOCKED = -4;
        public int totalValue;
        public int level;
        public int score;
        public int rank;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof NobleSeatItem)) return false;
            if (this.uid == ((NobleSeatItem) o).uid) {
                return true;
            }
            return false;
        }
    }

    static final int DEFAULT_ROW = 0;
    static final int DEFAULT_COLUMN = 0;
    /**
     * Static and shared by all instances; changed only by the event handlers and cleared on
     * channel join and destroy.
     */
    public static ArrayList<NobleSeatItem> seatList = new ArrayList<NobleSeatItem>();

    RelativeLayout seatLayout;
    ImageView seatIcon;
    RecycleImageView seatAvatar;
    TextView seatNameText;
    RelativeLayout.LayoutParams seatIconParams;
    AnimationDrawable seatAnimation;
    int seatIconWidth;
    int seatIconHeight;
    RelativeLayout.LayoutParams seatTextParams;
    int seatGravity;

    private boolean animating;
    private LinkedList<EntIdentity.NobleIdentity> pendingSeats = new LinkedList<EntIdentity.NobleIdentity>();
    private boolean seatsDirty = false;
    /**
     * Time of the last subscribeAnchors call, used to allow at most one call per 500 ms.
     */
    private long lastUpdateMillis = 0;

    private EventBinder eventBinder;

    @Override
    public void createView() {
        // The root is a LinearLayout, which showSeats relies on; with any other root the names are
        // not drawn.
        rootView = new LinearLayout(getContext());

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyView() {
        // The seat animation is stopped and the flag cleared before the base class tears the view
        // down.
        if (seatAnimation != null) {
            seatAnimation.stop();
        }
        animating = false;
        super.destroyView();
    }

    private void updateSeatIdentity(EntIdentity.NobleIdentity identity) {
    }

    @Override
    protected ViewGroup.LayoutParams getPortraitLayoutParams() {
        // Built on the first call and reused; anchored to the parent's bottom-left and lifted 48
        // dp from the bottom.
        if (portraitLayoutParams == null) {
            portraitLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            portraitLayoutParams.bottomMargin = DensityUtil.dip2px(48, getContext());
        }
        return portraitLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams getLandscapeLayoutParams() {
        // Same anchoring in landscape, but shifted 44 dp from the left instead of lifted.
        if (landscapeLayoutParams == null) {
            landscapeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landscapeLayoutParams.leftMargin = DensityUtil.dip2px(44, getContext());
        }
        return landscapeLayoutParams;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleSeatInfoRsp(NobleSeatInfoEvent e){
        Vector<NobleSeatData.SeatItem> dataList = e.seatItems;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "wangke zhishangxiwei" + dataList.size());
        }
        // Each item with hasSeat equal to 1 is removed and added again, so new values replace the
        // old entry and it sits at the end until sorting. Any other item is removed by uid.
        for(int i = 0 ; i < dataList.size() ; i++) {
            NobleSeatData.SeatItem seatItem = dataList.get(i);
            if("1".equals(seatItem.extendInfo.get("hasSeat"))) {
                Map<String, String> propertyMap = seatItem.extendInfo;
                NobleSeatItem nobleSeatItem = new NobleSeatItem();
                nobleSeatItem.uid = seatItem.uid.longValue();
                nobleSeatItem.nickname = seatItem.nickname;
                nobleSeatItem.type = seatItem.type.intValue();
                // productTotalValues goes through StringUtils.parseInt and feeds the second sort
                // key.
                nobleSeatItem.totalValue = StringUtils.safeParseInt(propertyMap.get("productTotalValues"));
                nobleSeatItem.rank = seatItem.rank.intValue();
                if (NobleMall.seatList.contains(nobleSeatItem)) {
                    NobleMall.seatList.remove(nobleSeatItem);
                }
                NobleMall.seatList.add(nobleSeatItem);
            } else {
                NobleSeatItem nobleSeatItem = new NobleSeatItem();
                nobleSeatItem.uid = seatItem.uid.longValue();
                if (NobleMall.seatList.contains(nobleSeatItem)) {
                    NobleMall.seatList.remove(nobleSeatItem);
                }
            }
        }
        // Booking requests are skipped if the last one was within 500 ms, but the list is still
        // sorted and posted either way.
        long now = System.currentTimeMillis();
        if (now - lastUpdateMillis > 500) {
            lastUpdateMillis = now;
            if (seatList.size() != 0) {
                subscribeAnchors(seatList);
            }
        }
        postSeatList(getSortedSeats());
    }

    /**
     * Cancels and re-requests booking status for every item, sending online and offline uids as
     * two separate batches. Returns early for an empty list or when not logged in.
     */
    private synchronized void subscribeAnchors(List<? extends MicAudienceInfo> seatItems) {
        if (StringUtils.isEmpty(seatItems)) {
            return;
        }
        if (!LoginUtil.isLogined()) {
            return;
        }
        List<Long> uids = new ArrayList<>();
        List<Long> unReqUids = new ArrayList<>();
        Map<Long, Boolean> bookStatusMap = new HashMap<>();
        for (int i = 0; i < seatItems.size(); i++) {
            if (seatItems.get(i).isOnline()) {
                uids.add(seatItems.get(i).uid);
            } else {
                unReqUids.add(seatItems.get(i).uid);
            }
            CoreManager.getCore(SubscribeCore.class).cancelBook(seatItems.get(i).uid);
        }
        if (!StringUtils.isEmpty(unReqUids)) {
            CoreManager.getCore(SubscribeCore.class).bookAnchors(LoginUtil.getUid(), unReqUids);
        }

        if (!StringUtils.isEmpty(uids)) {
            CoreManager.getCore(SubscribeCore.class).bookAnchors(LoginUtil.getUid(), uids);

        }
    }

    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long uid = event.getUid();
        Map<Long, Boolean> bookStatusMap = event.getFriendList();
        /**
         * 只处理自己的请求
         */
        if (uid != LoginUtil.getUid()) {
            return;
        }

        applyBookStatus(bookStatusMap);
    }

    /**
     * Only entries whose uid appears in the map change; the others keep their status. The list is
     * then re-sorted and posted.
     */
    private void applyBookStatus(Map<Long, Boolean> bookStatusMap) {
        for (NobleSeatItem seatItem : seatList) {
            if (bookStatusMap.containsKey(seatItem.uid)) {
                seatItem.bookStatus = bookStatusMap.get(seatItem.uid);
            }
        }
        postSeatList(getSortedSeats());
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleSeatInfoRemoveRsp(NobleSeatRemoveEvent e) {
        // Removes each listed uid using an equality probe; uids not in the list are ignored.
        Vector<Uint32> removeUidList = e.uids;
        for(int i = 0 ;i < removeUidList.size() ; i++) {
            long uid = removeUidList.get(i).longValue();
            NobleSeatItem nobleSeatItem = new NobleSeatItem();
            nobleSeatItem.uid = uid;
            if (seatList.contains(nobleSeatItem)) {
                seatList.remove(nobleSeatItem);
            }
        }
        postSeatList(getSortedSeats());
    }

    /**
     * Sorts seatList in place and returns a new list holding the same items in that order. An
     * empty list returns an empty new list without sorting.
     */
    private List<NobleSeatItem> getSortedSeats() {
        List<NobleSeatItem> sortedSeats = new ArrayList<>();
        if (seatList.isEmpty()) {
            return sortedSeats;
        }
        sortSeats();
        for (int i = 0; i < seatList.size(); i ++) {
            sortedSeats.add(seatList.get(i));
        }
        return sortedSeats;
    }

    private void sortSeats() {
        // Orders by type ascending, then totalValue descending, then rank descending. For type 2
        // against type 3 the result is -1, so type 2 comes first. For equal types with totalValue
        // 100 and 50, b minus a gives -50, so 100 comes first.
        Collections.sort(seatList, new Comparator<NobleSeatItem>() {
            @Override
            public int compare(NobleSeatItem a, NobleSeatItem b) {
                if (a.type != b.type) {//type小的在前面
                    return a.type - b.type;
                } else if (a.totalValue != b.totalValue) {//类型一样就看totalValue，totalValue大的在前面
                    return b.totalValue- a.totalValue;
                } else {
                    return b.rank - a.rank;
                }
            }
        });
    }

    // 更新数据
    private void postSeatList(List<NobleSeatItem> seats) {
        // Redrawing and posting always happen together, so the view and any NobleMallListEvent
        // listener get the same order.
        showSeats(seats);
        PluginBus.INSTANCE.get().post(new NobleMallListEvent(seats));
    }

    /** Shows the seated nobles in the view, one name each, in the order given. */
    private void showSeats(List<NobleSeatItem> seats) {
        if (!(rootView instanceof LinearLayout)) {
            return;
        }
        ((LinearLayout) rootView).removeAllViews();
        for (NobleSeatItem seat : seats) {
            TextView name = new TextView(getContext());
            name.setText(seat.nickname);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtil.dip2px(8, getContext()); // apart from the next name
            ((LinearLayout) rootView).addView(name, params);
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.consume();

        // Clears only when the channel state is In_Channel; otherwise the old list stays. When
        // cleared, the shared list itself is posted, now empty.
        if (CoreManager.getChannelCore().getChannelState() != ChannelState.In_Channel) {
            return;
        }

        seatList.clear();
        postSeatList(seatList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static list is cleared on destroy so a later NobleMall does not start with old
        // seats.
        seatList.clear();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and kept; bindEvent itself ignores repeat calls while bound.
        if (eventBinder == null) {
            eventBinder = new NobleMall$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
