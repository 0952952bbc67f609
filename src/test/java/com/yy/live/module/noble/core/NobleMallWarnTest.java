/*
 * Checks that the plug-in start turns on the noble_mall_warn queue and registers a decoder for the
 * mall warn URIs. It then builds a little-endian warn packet by hand and decodes it through
 * EntProtocolRegistry, checking the uid, the type and the first warn-info map.
 */
package com.yy.live.module.noble.core;

import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.BaseEntProtocol;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start makes the noble-mall warning service: its warn queue is on and a pushed warn decodes. */
@RunWith(RobolectricTestRunner.class)
public class NobleMallWarnTest {

    @Test
    public void startRegistersWarnNotifyAndQueue() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        assertTrue(UserInterfaceQueue.getQueue("noble_mall_warn").isEnabled());

        // 64 bytes is plenty: the payload below takes 29.
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // In order: uid 7, type 6, then 1 and 1. After these comes a single entry of "type" to
        // "6", which the asserts read back as the first map of warnInfo.
        b.putInt(7).putInt(6).putInt(1).putInt(1);
        // Each string is a 16-bit length followed by its UTF-8 bytes: 2 + 4 bytes here and 2 + 1
        // for "6".
        putString(b, "type");
        putString(b, "6");
        b.putInt(0);
        // The array is sized from the position before flip, when the position still marks the end
        // of the written data.
        byte[] payload = new byte[b.position()];
        // flip sets the limit to the written length and rewinds, so get copies exactly those 29
        // bytes.
        b.flip();
        b.get(payload);

        // The two URIs pick the decoder the start registered.
        BaseEntProtocol p = EntProtocolRegistry.decode(NobleMall2.MallWarnUri.URI,
                NobleMall2.MallWarnService.URI, new ProtocolPacket(payload));
        NobleMall2.NobleMallWarnNotify warn = (NobleMall2.NobleMallWarnNotify) p;
        assertEquals(7, warn.uid.longValue());
        assertEquals(NobleMall2.NobleMallWarnNotify.TYPE_EXPIRE_SOON, warn.type.intValue());
        assertEquals("6", warn.warnInfo.get(0).get("type"));
        // The decoded warn reports the mall warn URI as its max type.
        assertTrue(warn.getMaxType() == NobleMall2.MallWarnUri.URI);
    }

    /**
     * Writes a string as a little-endian 16-bit byte count and then the UTF-8 bytes. A byte length
     * over 32767 would wrap negative in the cast.
     */
    private static void putString(ByteBuffer b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        b.putShort((short) bytes.length).put(bytes);
    }
}
