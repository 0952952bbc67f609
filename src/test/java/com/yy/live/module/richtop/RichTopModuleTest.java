package com.yy.live.module.richtop;

import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelState;
import com.yy.live.module.ModuleRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** B-rich top: in a channel the rich-top bar comes up in layer 0, hides while the room is paused and goes with the room. */
@RunWith(RobolectricTestRunner.class)
public class RichTopModuleTest {

    @Test
    public void barFollowsTheRoom() {
        ModuleRoom room = new ModuleRoom();
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setChannelState(ChannelState.In_Channel);
        ViewGroup layer = room.context.getContainer(0);
        RichTopModule module = room.load(new RichTopModule());
        assertEquals(1, layer.getChildCount());
        View bar = layer.getChildAt(0);

        module.onPause();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        module.onResume();
        assertEquals(View.VISIBLE, bar.getVisibility());

        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }
}
