/*
 * Checks the viewer-count text of the replay programme-info presenter. The presenter starts from
 * the count the replay core holds, then updates on each viewer-count event from the bus until
 * onDestroy. The header keeps every string the presenter pushes, and last() reads the newest. With
 * the core's count set to 0, the first text is a placeholder rather than a number.
 */
package com.yy.mobile.ui.mobilelive.replay;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IReplayCore;
import com.garvato.core.mobilelive.IReplayCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayViewCountEvent;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The replay's programme info shows the viewer count the host reports, in units of ten thousand from 10000. */
@RunWith(RobolectricTestRunner.class)
public class ReplayProgramInfoTest {

    @Test
    public void viewerCountFollowsTheHostsReports() {
        ((IReplayCoreStandIn) CoreManager.getCore(IReplayCore.class)).setReplayViewCountValue(0);
        HeaderView header = new HeaderView();
        ReplayProgramInfoPresenter presenter = new ReplayProgramInfoPresenter(header);
        presenter.onViewCreated();
        assertEquals("...人观看", header.last());

        // 9999 is below 10000 and prints as it is.
        EventCenter.getDefault().post(new ReplayViewCountEvent(9999));
        assertEquals("9999人观看", header.last());
        // 25480 divided by 10000 is 2.548, shown to one decimal as 2.5 with the ten-thousand unit.
        EventCenter.getDefault().post(new ReplayViewCountEvent(25480));
        assertEquals("2.5万人观看", header.last());

        // After onDestroy a further event leaves the last text unchanged, so the presenter has
        // stopped listening.
        presenter.onDestroy();
        EventCenter.getDefault().post(new ReplayViewCountEvent(30000));
        assertEquals("2.5万人观看", header.last());
    }

    /** The programme-info header as the presenter drives it. */
    private static final class HeaderView implements IProgramInfoView<Object> {
        final List<String> counts = new ArrayList<>();

        String last() {
            // Throws if the presenter has not pushed any count yet.
            return counts.get(counts.size() - 1);
        }

        @Override
        public Object getIViewHost() {
            // A null host and root view and a uid of 0 are enough for the count path under test.
            return null;
        }

        @Override
        public View getRootView() {
            return null;
        }

        @Override
        public long getCurrentUid() {
            return 0;
        }

        @Override
        public void onUpdateOnlineCount(String count) {
            counts.add(count);
        }

        @Override
        public void onLoadAuthV(int resId) {
        }
    }
}
