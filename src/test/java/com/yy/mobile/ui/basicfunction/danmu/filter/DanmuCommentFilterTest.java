/*
 * Checks two behaviours of the shared DanMuCommentFilter.INSTANCE. intercept returns false only
 * for a free gift message and true for a paid gift or a plain public chat message. getSpannable
 * builds a danmu line from a public chat message, putting a shortened nickname in front of the
 * text only when the sender has a channel role. message() builds a fresh message on each call, so
 * the assertions share no message state.
 */
package com.yy.mobile.ui.basicfunction.danmu.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.gift.GiftChannelMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DanmuCommentFilterTest {

    @Test
    public void onlyFreeGiftsPassTheFilter() {
        assertFalse(DanMuCommentFilter.INSTANCE.intercept(new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift)));
        assertTrue(DanMuCommentFilter.INSTANCE.intercept(new GiftChannelMessage(GiftChannelMessage.GiftType.PaidGift)));
        assertTrue(DanMuCommentFilter.INSTANCE.intercept(new PublicChatMessage()));
    }

    @Test
    public void aChannelRoleShowsTheShortNicknameWhileOthersShowOnlyTheText() {
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        // The role is set on the process-wide channel core for uid 77 only, so the finally block
        // puts null back to keep later tests from seeing it.
        channel.putUserRole(77L, 255);
        try {
            // The ten-character nickname "Abcdefghij" is cut to its first seven characters, then a
            // space and the text follow. Uid 78 has no role, so only the space and the text are
            // left.
            assertEquals("Abcdefg hello", line(77L).toString());
            assertEquals(" hello", line(78L).toString());
            assertFalse(DanMuCommentFilter.INSTANCE.isNormalPeople(message(77L)));
        } finally {
            channel.putUserRole(77L, null);
        }
    }

    /**
     * toString drops any spans, so only the plain characters of the line are compared.
     */
    private CharSequence line(long uid) {
        return DanMuCommentFilter.INSTANCE.getSpannable(RuntimeEnvironment.getApplication(), message(uid), null);
    }

    /**
     * Only uid changes between calls, so the two expected lines differ only by the role lookup.
     * text and pureText hold the same word.
     */
    private static ChannelMessage message(long uid) {
        PublicChatMessage msg = new PublicChatMessage();
        msg.channelMessageType = ChannelMessage.ChannelMsgType.COMMON_MESSAGE_TYPE;
        msg.medalEntryList = new HashMap<>();
        msg.uid = uid;
        msg.nickname = "Abcdefghij";
        msg.pureText = "hello";
        msg.text = "hello";
        msg.medals = new StringBuilder("[role]");
        return msg;
    }
}
