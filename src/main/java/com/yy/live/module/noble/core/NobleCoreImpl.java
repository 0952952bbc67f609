/*
 * Receives noble mall warning packets and turns warning data into text-and-link entries on a UI
 * queue. The constructor registers the mall protocol classes and enables the noble_mall_warn
 * queue. onEventBind then attaches the event binder, after which onReceive sees each received
 * protocol, keeps only those matching the mall warn max/min type pair, and logs them. handleWarn
 * builds the message and mall URL from a notify and adds a NobleWarnInfo to the same queue;
 * sendTestWarns feeds it locally built notifies.
 */
package com.yy.live.module.noble.core;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.module.noble.core.NobleMall2.MallWarnService;
import com.yy.live.module.noble.core.NobleMall2.MallWarnUri;
import com.yy.live.module.noble.core.NobleMall2.NobleMallWarnNotify;
import com.yy.mobile.plugin.main.events.ProtocolReceivedEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 贵族商城预警消息处理
 */
@DartsRegister(dependent = NobleCoreService.class)
public class NobleCoreImpl extends AbstractBaseCore implements EventCompat, NobleCoreService {

    private static final String TAG = "NobleCoreImpl";

    /**
     * This is the payload placed on the warn queue. Its type is the notify-level type, not the
     * per-item types used to build warnText.
     */
    public static class NobleWarnInfo {
        public long uid;
        public int type;
        public String warnText;
        public String extendUrl;

        public NobleWarnInfo(long uid, int type, String warnText, String extendUrl) {
            this.uid = uid;
            this.type = type;
            this.warnText = warnText;
            this.extendUrl = extendUrl;
        }
    }

    /**
     * Created on first bind and reused afterwards, so binding again goes through the same binder
     * instance.
     */
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new NobleCoreImpl$$EventBinder();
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

    public NobleCoreImpl() {
        // Protocol registration runs at construction so incoming mall warn packets can be decoded
        // as NobleMallWarnNotify.
        NobleMall2.registerProtocols();
        //register warn queue
        UserInterfaceQueue.getQueue("noble_mall_warn").setEnabled(true);
    }

    @BusEvent
    public void onReceive(ProtocolReceivedEvent event) {
        Uint32 uri = event.getProtocol().getMaxType();

        if (uri == MallWarnUri.URI) {
            if (MallWarnService.URI.equals(event.getProtocol().getMinType())) {
                // The cast assumes a packet with this max and min type was decoded as
                // NobleMallWarnNotify, which the constructor's registration sets up.
                NobleMallWarnNotify data = (NobleMallWarnNotify) event.getProtocol();
                Logger.info(TAG, "ly onReceive " + data, new Object[0]);
            }
        }
    }

    // 本地构造预警数据用于测试
    private void sendTestWarns() {
        // i cycles 0, 1, 2, 3 and then resets to -1. The ten notifies therefore get types 5, 6, 7,
        // 8, 4 repeated twice, with data values 1, 2, 3, 4, 0. Type 4 matches no case in
        // handleWarn and produces empty text.
        int i = -1;
        for (int j = 0; j < 10; j++) {
            NobleMallWarnNotify data = new NobleMallWarnNotify();
            data.uid = new Uint32(1274843705);
            i++;
            if (i > 3)
                i = -1;
            data.type = new Uint32(5 + i);
            Map<String, String> info = new HashMap<>();
            info.put("type", String.valueOf(5 + i));
            info.put("data", String.valueOf(i + 1));
            data.warnInfo.add(info);
            handleWarn(data);
        }
    }

    /**
     * Each warnInfo item with a type key appends its own message, so several items join into one
     * warnText, and the URL comes from the last matching item. Items of an unknown type add
     * nothing. If no item matches, a NobleWarnInfo with empty text and an empty URL is still
     * queued.
     */
    private void handleWarn(NobleMallWarnNotify data) {
        String url = "";
        String info = "";
        int warnType = data.type.intValue();
        long uid = data.uid.longValue();

        StringBuilder infoSB = new StringBuilder();
        int typeValue;
        for (Map<String, String> item : data.warnInfo) {
            if (item.get("type") != null) {
                typeValue = StringUtils.safeParseInt(item.get("type"));
                switch (typeValue) {
                    case NobleMallWarnNotify.TYPE_EXPIRE_NOTICE:
                        infoSB.append("您的贵族商品将于");
                        if (item.get("data") != null) {
                            // A data value of "1" renders as today at 24:00. Any other value is
                            // shown as that many days ahead, so "3" produces "将于3天后到期".
                            if ("1".equals(item.get("data"))) {
                                infoSB.append("今天24:00");
                            } else {
                                infoSB.append(item.get("data"));
                                infoSB.append("天后");
                            }
                        }
                        infoSB.append("到期.去商城免费兑换吧>>");
                        // The link carries the current user id, the current channel's topSid and
                        // subSid, and the notify's uid. The two expiry cases link to the my-goods
                        // page; the two points cases link to the mall page.
                        url = NobleMall2.buildWebUrl(NobleMall2.MY_GOODS_URL,
                            CoreManager.getAuthCore().getUserId(), CoreManager.getChannelCore().getCurrentChannelInfo()
                                .topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, uid);
                        break;
                    case NobleMallWarnNotify.TYPE_EXPIRE_SOON:
                        infoSB.append("您有贵族商品即将到期,去商城免费兑换吧>>");
                        url = NobleMall2.buildWebUrl(NobleMall2.MY_GOODS_URL,
                            CoreManager.getAuthCore().getUserId(), CoreManager.getChannelCore().getCurrentChannelInfo()
                                .topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, uid);
                        break;
                    case NobleMallWarnNotify.TYPE_POINTS_ENOUGH:
                        infoSB.append("您有贵族商品积分足够兑换至上贵宾席.去商城免费兑换吧>>");
                        url = NobleMall2.buildWebUrl(NobleMall2.WEB_MALL_URL,
                            CoreManager.getAuthCore().getUserId(), CoreManager.getChannelCore().getCurrentChannelInfo()
                                .topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, uid);
                        break;
                    case NobleMallWarnNotify.TYPE_POINTS_EXPIRE:
                        infoSB.append("您有一笔贵族商城积分xxx,xxx,xxx将于");
                        if (item.get("data") != null) {
                            infoSB.append(item.get("data"));
                        }
                        infoSB.append("天后到期.去商城免费兑换吧>>");
                        url = NobleMall2.buildWebUrl(NobleMall2.WEB_MALL_URL,
                            CoreManager.getAuthCore().getUserId(), CoreManager.getChannelCore().getCurrentChannelInfo()
                                .topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, uid);
                        break;
                }
            }
        }
        info = infoSB.toString();
        NobleWarnInfo warn = new NobleWarnInfo(uid, warnType, info, url);
        // The queue name must match the one enabled in the constructor. The item wraps the warning
        // together with the value 20000L.
        UserInterfaceItem item = new UserInterfaceItem(20000L, warn);
        UserInterfaceQueue.getQueue("noble_mall_warn").add(item);
    }

}
