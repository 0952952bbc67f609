package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.util.pref.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the PRE_SETTING_JUMP_TO_CHANNELVIEW preference on, the debug overlay shows the channel and
 * the stream line, and the switch hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveParamOverlayTest {

    /**
     * Each test opens its own host activities, and closing them all here keeps one test's
     * activities out of the next.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void overlayShowsChannelAndLineAndToggles() {
        // Written before the activity and component are created, so it is already on when they
        // start.
        PrefsManager.instance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", true);
        // The three ids 7, 8 and 9 should come out in the overlay as the row "channelInfo:7/8/9",
        // in topASid, topSid, subSid order.
        ChannelInfo info = new ChannelInfo();
        info.topASid = 7;
        info.topSid = 8;
        info.subSid = 9;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TestLiveParamSwitchComponent switchComponent = new TestLiveParamSwitchComponent();
        // commitNow attaches the fragment synchronously, and the idle that follows runs whatever
        // it posted to the main looper during start-up.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), switchComponent).commitNow();
        shadowOf(getMainLooper()).idle();

        // Line number 2 with quality name "HD" should produce the row "当前线路: 2 清晰度: HD".
        LineQualityItem quality = new LineQualityItem();
        quality.setNameValue("HD");
        VideoQualityManager.getInstance().notifyCurStreamLine(2, quality);
        // Runs the main-looper work queued by the notice before the rows are read; without it the
        // row could still hold old text.
        shadowOf(getMainLooper()).idle();
        // texts() keeps only visible rows, so a hidden row with matching text would not satisfy
        // these asserts.
        List<String> rows = texts(container.findViewById(R.id.layout_container));
        assertTrue(rows.toString(), rows.contains("channelInfo:7/8/9"));
        assertTrue(rows.toString(), rows.contains("当前线路: 2 清晰度: HD"));

        // Taken before the click so that the same panel is inspected after the toggle.
        View panel = container.findViewById(R.id.fl_param_container);
        container.findViewById(R.id.tv_switch).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the panel's first child is checked, and the switch is expected to have set it to
        // GONE.
        assertEquals(View.GONE, ((ViewGroup) panel).getChildAt(0).getVisibility());
        PrefsManager.instance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false);
    }

    /**
     * Walks the children in order and casts each to TextView, so any other kind of child would
     * throw ClassCastException; rows that are INVISIBLE or GONE are skipped.
     */
    private static List<String> texts(ViewGroup rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                out.add(row.getText().toString());
            }
        }
        return out;
    }
}
