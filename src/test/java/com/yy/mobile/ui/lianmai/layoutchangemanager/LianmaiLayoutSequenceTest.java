/*
 * Checks the event order that LianmaiLayoutChangeSequenceForAnchor needs. After init it listens on
 * EventCenter. onLianmaiStart fires only when a second-mic PLAYING status arrives after a
 * LianMaiLiveStartEvent, and a status seen before the start push does not count. A
 * LianMaiLiveStopEvent then fires onLianmaiStop, and unInit ends the listening. The listener
 * records call names in a list, so the order can be checked.
 */
package com.yy.mobile.ui.lianmai.layoutchangemanager;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LianMaiLiveStartEvent;
import com.yy.mobile.plugin.main.events.LianMaiLiveStopEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudiencePlayStatusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's layout switches to link-mic once the second mic's video plays after the start
 * push, not before, and back on stop.
 */
@RunWith(RobolectricTestRunner.class)
public class LianmaiLayoutSequenceTest {

    @Test
    public void startLayoutWaitsForSecondMicVideo() {
        final List<String> calls = new ArrayList<>();
        LianmaiLayoutChangeSequenceForAnchor sequence = new LianmaiLayoutChangeSequenceForAnchor();
        sequence.setListener(new LianmaiLayoutChangeListener() {
            @Override
            public void onLianmaiStart() {
                calls.add("start");
            }

            @Override
            public void onLianmaiStop() {
                calls.add("stop");
            }
        });
        sequence.init();
        PlayStatusChangeInfo second = new PlayStatusChangeInfo();
        // micIndex 1 with isSecondMic true marks the status as the second mic's.
        second.micIndex = 1;
        second.isSecondMic = true;

        // This PLAYING arrives before the start event. The zero count after the start post shows
        // that it was not kept and that the start alone does not switch the layout.
        EventCenter.getDefault().post(new AudiencePlayStatusEvent(second, VideoPlayStatus.PLAYING));
        shadowOf(getMainLooper()).idle();
        EventCenter.getDefault().post(new LianMaiLiveStartEvent());
        assertEquals(0, calls.size());
        // The same status posted again, now after start; idling delivers it and "start" is
        // recorded.
        EventCenter.getDefault().post(new AudiencePlayStatusEvent(second, VideoPlayStatus.PLAYING));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls.size());
        // Stop is checked without idling, so it is expected to be handled during post.
        EventCenter.getDefault().post(new LianMaiLiveStopEvent());
        assertEquals("[start, stop]", calls.toString());
        sequence.unInit();
    }
}
