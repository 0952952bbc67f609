/*
 * Defines the noble mall warn protocol: the max/min type pair that identifies it, the notify
 * message decoded from a packet, a helper that registers it with the protocol registry, and a
 * builder for mall page links.
 */
package com.yy.live.module.noble.core;

import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Marshaller;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.protos.BaseEntProtocol;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.noble.NobleBuyBroadcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 贵族商城协议
 */
public class NobleMall2 {

    //消息
    public static final class MallWarnUri {
        /**
         * This value and MallWarnService.URI form the max/min type pair that onReceive matches and
         * that NobleMallWarnNotify passes to its base constructor.
         */
        public static final Uint32 URI = new Uint32(3116);
    }

    public static class MallWarnService {
        public static final Uint32 URI = new Uint32(0x0202);
    }

    //消息url
    public static String WEB_MALL_URL = "https://m.mall.example/earn/mNoble/v4/noble_mall.html";
    public static String MY_GOODS_URL = "https://m.mall.example/earn/mNoble/v4/my_noble_goods.html";

    /**
     * Always appends "?" followed by four parameters, so src must not already carry a query
     * string. For example, src with the values 1, 2, 3, 4 becomes
     * src?piUid=1&topSid=2&subSid=3&userUid=4. The result is also logged.
     */
    public static String buildWebUrl(String src, long piUid, long topSid,
                                     long subSid, long userUid) {
        StringBuffer srcSb = new StringBuffer(src);
        srcSb.append("?");
        srcSb.append("piUid=" + piUid);
        srcSb.append("&topSid=" + topSid);
        srcSb.append("&subSid=" + subSid);
        srcSb.append("&userUid=" + userUid);
        Logger.info("NobleExtendProtocol", "noble web url=" + srcSb.toString(), new Object[0]);
        return srcSb.toString();
    }

    /**
     * Registers both notify classes in one call. This must happen before packets of these types
     * arrive, which the NobleCoreImpl constructor ensures.
     */
    public static void registerProtocols() {
        EntProtocolRegistry.register(new Class[] {
                NobleBuyBroadcast.Notify.class,
                NobleMallWarnNotify.class,
                });
    }

    //消息类
    public static class NobleMallWarnNotify extends BaseEntProtocol {
        /**
         * handleWarn compares these codes against each warnInfo item's parsed type string, not the
         * top-level type field.
         */
        public static final int TYPE_EXPIRE_NOTICE = 5;                                 //总体预警通知
        public static final int TYPE_EXPIRE_SOON   = 6;                                 //到期预警通知
        public static final int TYPE_POINTS_ENOUGH  = 7;                                 //积分足够
        public static final int TYPE_POINTS_EXPIRE  = 8;                                 //积分到期预警

        public Uint32 uid       = new Uint32(0);                                        //用户UID
        public Uint32 type      = new Uint32(0);                                        //类别
        public ArrayList<Map<String, String>> warnInfo = new ArrayList<>();              //预警信息
        public Map<String, String> extend = new HashMap<>();                            //扩展

        public NobleMallWarnNotify() {
            super(MallWarnUri.URI, MallWarnService.URI);
        }

        @Override
        public void unmarshall(ProtocolPacket payload) {
            Unpack um = new Unpack(payload.getPayload());
            uid = um.popUint32();
            type = um.popUint32();
            Marshaller
                .unmarshalMapList(um, warnInfo);
            Marshaller.unmarshalMap(um, extend);
        }

        /**
         * The log line in NobleCoreImpl.onReceive uses this method.
         */
        public String toString() {
            return "PMobNobleMallWarnNotify{" +
                "uid=" + uid +
                ", type=" + type +
                ", warnInfo=" + warnInfo +
                ", extend=" + extend +
                '}';
        }
    }

}
