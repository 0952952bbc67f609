/*
 * Exercises StreamLineCodeRateModule against the VideoQualityManager and LineManager singletons.
 * The test pushes line and quality notifications into them as the SDK would, reads the label the
 * module keeps current, and checks what the module requests back. The first test opens the line
 * popup from the label and taps a quality. The second covers a missing current quality and the
 * line-broken callback, which must stop once release is called. Each test ends with release so the
 * module's hooks on the shared singletons do not reach later tests.
 */
package com.yy.mobile.ui.basicfunction;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.LineManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The panel shows the line watched; its dialog lists lines and qualities and switches the stream. */
@RunWith(RobolectricTestRunner.class)
public class StreamLineSwitchTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * The display name and description are both set to name, and level becomes the quality level.
     * Items built with equal arguments stay distinct objects, which assertSame below relies on.
     */
    private static LineQualityItem quality(String name, int level) {
        LineQualityItem item = new LineQualityItem();
        item.setDisplayNameValue(name);
        item.setDescriptionValue(name);
        item.setQualityLevelValue(level);
        return item;
    }

    @Test
    public void tappedQualityOfAnotherLineIsRequested() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TextView label = new TextView(activity);
        StreamLineCodeRateModule module = new StreamLineCodeRateModule(activity);
        module.setQualityTextView(label);

        LineQualityItem standard = quality("流畅", 1);
        LineQualityItem hd = quality("高清", 2);
        LineQualityItem line2Hd = quality("高清", 2);
        VideoQualityManager sdk = VideoQualityManager.getInstance();
        Map<Integer, List<LineQualityItem>> lines = new HashMap<>();
        lines.put(2, new ArrayList<>(Arrays.asList(line2Hd)));
        lines.put(1, new ArrayList<>(Arrays.asList(standard, hd)));
        sdk.notifyStreamLineInfo(lines);
        sdk.notifyAvailableVideoQualities(lines.get(1));
        sdk.notifyCurStreamLine(1, standard);
        assertEquals("线路1: 流畅", label.getText().toString());

        label.performClick();
        // The tap shows the popup through a fragment transaction, and idling commits it before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        StreamLineCodeRatePopupComponent popup = (StreamLineCodeRatePopupComponent) activity
                .getSupportFragmentManager().findFragmentByTag("StreamLineCodeRatePopupComponent");
        RecyclerView list = popup.getView().findViewById(R.id.lines_recycleview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View line1 = list.getLayoutManager().findViewByPosition(0);
        // Qualities are listed best first.
        TextView first = line1.findViewById(R.id.btn0);
        assertEquals("高清", first.getText().toString());
        first.performClick();

        assertEquals(1, sdk.getRequestedLine());
        assertSame(hd, sdk.getRequestedQuality());
        module.release();
    }

    @Test
    public void brokenLineReachesThePanelAndQualitiesWithoutCurrentOneStayHidden() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TextView label = new TextView(activity);
        StreamLineCodeRateModule module = new StreamLineCodeRateModule(activity);
        module.setQualityTextView(label);
        // A one-element array lets the anonymous callback count calls.
        final int[] broken = {0};
        module.setLineBrokenCallback(new StreamLineCodeRateModule.LineBrokenCallback() {
            @Override
            public void onCurrentLineBroken() {
                broken[0]++;
            }
        });
        VideoQualityManager sdk = VideoQualityManager.getInstance();
        sdk.notifyCurStreamLine(0, null);
        sdk.notifyAvailableVideoQualities(Arrays.asList(quality("高清", 2)));
        assertEquals(View.INVISIBLE, label.getVisibility());

        // The first broken notice is counted. The one after release is not, so the count stays at
        // 1.
        LineManager.getInstance().notifyCurrentLineBroken(1);
        module.release();
        LineManager.getInstance().notifyCurrentLineBroken(1);
        assertEquals(1, broken[0]);
    }
}
