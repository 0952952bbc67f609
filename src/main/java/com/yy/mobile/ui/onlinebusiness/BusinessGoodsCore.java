package com.yy.mobile.ui.onlinebusiness;

import com.duowan.mobile.entlive.events.BusinessPermissionEvent;
import com.duowan.mobile.entlive.events.GoodsResponseEvent;
import com.duowan.mobile.entlive.events.ShelvesListEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.business.BusinessGoodsInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The live shop's goods core: keeps the goods of the current anchor's shelf (by item id), whether
 * the shop button is shown and the shelf visible, and sends the shop's requests to the goods
 * service. Each request is recorded by the base core and its answer, when the service sends it,
 * is kept here (goods) and handed on to the room on the plug-in bus:
 * <ul>
 * <li>{@link #queryTopMic} asks whether the anchor on the top mic sells goods: answered by a
 * {@link BusinessPermissionEvent} (code 1: yes);</li>
 * <li>{@link #requestBusinessPermission} (anchor side) opens the anchor's shop: answered by the
 * goods list in a {@link GoodsResponseEvent};</li>
 * <li>{@link #requestGoodsList} and {@link #updateShelfStatus} ask for the shelf: answered by a
 * {@link ShelvesListEvent};</li>
 * <li>{@link #requestRecommend} starts or withdraws the recommendation of an item: answered by an
 * {@link AnchorSubscribeEvent}.</li>
 * </ul>
 */
public class BusinessGoodsCore extends AbstractBaseCore {

    private static final String TAG = "BusinessGoodsCore";

    /** {@link #getBtnState()}: the shop button is hidden. */
    public static final int BTN_STATE_HIDDEN = 0;
    /** {@link #getBtnState()}: the shop button is shown. */
    public static final int BTN_STATE_SHOWN = 1;

    /**
     * A LinkedHashMap, so the shelf keeps insertion order. Putting an existing id again keeps its
     * old place.
     */
    private final HashMap<String, BusinessGoodsInfo> goodsMap = new LinkedHashMap<>();
    private boolean shopVisible;
    private boolean businessBtnShown;

    /** A request of the shop, as sent to the goods service. */
    public static final class Request {
        /** What is asked: the name of the sending method. */
        public final String name;
        public final Object[] args;

        /**
         * Varargs: an array argument such as topSids stays one element.
         */
        Request(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            // deepToString prints an array argument's values, not its identity.
            return "BusinessGoodsCore.Request{" + name + " " + Arrays.deepToString(args) + "}";
        }
    }

    /**
     * Asks whether the anchor sells goods in these top channels.
     *
     * @param anchorUid the anchor on the top mic (0 while unknown)
     * @param isAnchor  whether the asking user is that anchor
     */
    public void queryTopMic(long anchorUid, boolean isAnchor, long[] topSids) {
        // No keep step: the answer is only handed on to the room.
        send(BusinessPermissionEvent.class, new Request("queryTopMic", anchorUid, isAnchor, topSids), null);
    }

    /** Opens the anchor's shop in the channel; the answer is the goods list. */
    public void requestBusinessPermission(long anchorUid, long topSid, long subSid, int type) {
        send(GoodsResponseEvent.class, new Request("requestBusinessPermission", anchorUid, topSid, subSid, type),
                new Consumer<GoodsResponseEvent>() {
                    @Override
                    public void accept(GoodsResponseEvent event) {
                        putGoods(event.goodsList);
                    }
                });
    }

    /** Asks for the shelf of the user's shop (status: the shelf's state to set). */
    public void updateShelfStatus(long uid, int status) {
        send(ShelvesListEvent.class, new Request("updateShelfStatus", uid, status), shelfKeeper());
    }

    /** Asks for the goods list of the anchor's shelf. */
    public void requestGoodsList(long uid, int type) {
        send(ShelvesListEvent.class, new Request("requestGoodsList", uid, type), shelfKeeper());
    }

    /** Starts (operate 1) or withdraws (operate 0) the recommendation of an item. */
    public void requestRecommend(long uid, long topSid, long subSid, int mallType, String itemId, int operate) {
        send(AnchorSubscribeEvent.class, new Request("requestRecommend", uid, topSid, subSid, mallType, itemId, operate), null);
    }

    private Consumer<ShelvesListEvent> shelfKeeper() {
        return new Consumer<ShelvesListEvent>() {
            @Override
            public void accept(ShelvesListEvent event) {
                putGoods(event.goodsList);
            }
        };
    }

    /** Records the request and hands its answer, once it comes, to {@code keep} and to the room. */
    private <T> void send(Class<T> answer, Request request, final Consumer<T> keep) {
        Logger.info(TAG, "send " + request);
        sendEntRequest(answer, request).subscribe(new Consumer<T>() {
            @Override
            public void accept(T event) throws Exception {
                // Keep runs before the post, so the room reading the goods on this event sees the
                // new ones.
                if (keep != null) {
                    keep.accept(event);
                }
                PluginBus.INSTANCE.get().post(event);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A failed answer is logged only; nothing is posted to the room.
                Logger.error(TAG, "answer of " + request.name + " failed", e);
            }
        });
    }

    /**
     * Synchronized with the readers, because answers may come from another thread. Null entries
     * and null ids are skipped, and a later entry with the same id replaces the earlier one.
     */
    private synchronized void putGoods(List<BusinessGoodsInfo> goods) {
        if (goods == null) {
            return;
        }
        for (BusinessGoodsInfo info : goods) {
            if (info != null && info.itemId != null) {
                goodsMap.put(info.itemId, info);
            }
        }
    }

    /** Keeps the shelf that the room received. */
    public synchronized void setShelvesList(List<BusinessGoodsInfo> shelves) {
        // Replaces the shelf outright, whereas answers to requests only merge into it.
        goodsMap.clear();
        putGoods(shelves);
    }

    /** The goods of the shelf by item id. */
    public synchronized HashMap<String, BusinessGoodsInfo> getGoodsMap() {
        // A copy, so callers can iterate without the lock. The entries themselves are shared.
        return new LinkedHashMap<>(goodsMap);
    }

    public synchronized int getGoodsCount() {
        return goodsMap.size();
    }

    /** The goods of the given mall type and item id, or null when the shelf has none. */
    public synchronized BusinessGoodsInfo findGoodsInfo(int mallType, String itemId) {
        BusinessGoodsInfo info = itemId == null ? null : goodsMap.get(itemId);
        // The id alone is not enough: the mall type must match too, or the result is null.
        return info != null && info.mallType == mallType ? info : null;
    }

    /** Notes when the recommendation of an item began. */
    public synchronized void updateRecommendTime(int mallType, String itemId, long createTime) {
        BusinessGoodsInfo info = findGoodsInfo(mallType, itemId);
        if (info != null) {
            // Changes the kept object in place, so maps copied earlier see it as well.
            info.recommendTime = createTime;
        }
    }

    public synchronized void clearGoodsList() {
        goodsMap.clear();
    }

    /** Whether the viewer can see the shop now. */
    public void setShopVisible(boolean visible) {
        shopVisible = visible;
    }

    public boolean isShopVisible() {
        return shopVisible;
    }

    /** Whether the shop button is shown in the room. */
    public void setBusinessBtnShown(boolean shown) {
        businessBtnShown = shown;
    }

    /** {@link #BTN_STATE_SHOWN} while the shop button is shown, else {@link #BTN_STATE_HIDDEN}. */
    public int getBtnState() {
        // Derived from the shown flag, so it is never anything but these two values.
        return businessBtnShown ? BTN_STATE_SHOWN : BTN_STATE_HIDDEN;
    }
}
