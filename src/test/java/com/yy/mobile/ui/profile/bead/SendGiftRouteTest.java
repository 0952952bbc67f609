/*
 * Runs the Gift/Send link service directly. The test sets the top mic id on the channel core and
 * initialises SendGiftService with the application. It then runs the service on a link carrying
 * giftId=17 and checks the arguments the gift core recorded for the paid-gift send that followed.
 */
package com.yy.mobile.ui.profile.bead;

import android.net.Uri;

import com.alibaba.android.arouter.facade.service.BusinessService;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

/** The /Gift/Send link sends one of the gift to the anchor on the top mic. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftRouteTest {

    @Test
    public void linkSendsOneGiftToTheTopMic() {
        // The route index (ARouter$$Group$$Gift) is not built yet: the service is made as it names it.
        BusinessService service = new SendGiftService();
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setCurrentTopMicId(5566L);
        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        // The baseline index picks out the call this run adds, even when the list already holds
        // earlier calls.
        int before = giftCore.sendPaidGiftCalls.size();

        service.init(RuntimeEnvironment.getApplication());
        service.run(Uri.parse("yymobile://Gift/Send?giftId=17"), RuntimeEnvironment.getApplication(), null);

        // The 17 comes from the giftId query parameter and 5566L from the top mic id set above;
        // the two trailing 1s must match as recorded.
        assertArrayEquals(new Object[]{17, 5566L, 1, 1}, giftCore.sendPaidGiftCalls.get(before));
    }
}
