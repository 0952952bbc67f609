/*
 * Checks that the marquee controller puts a contribution message into the given parent and hides
 * it on request, under Robolectric. The test builds a plugin-started activity and a bare
 * RelativeLayout, and drives the controller directly. It finds the shown text with a recursive
 * view search rather than by id.
 */
package com.yy.mobile.ui.marquee;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The marquee shows the contribution, seat and PK messages, and hides on request. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeTest {

    @After
    public void closeHostActivities() {
        // Runs after every test so that activities opened through HostActivities do not carry over
        // into the next test.
        HostActivities.closeAll();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches. contentEquals compares characters, so a SpannableString shown by the
     * view matches a plain String. A missing text makes the caller's getParent() throw a
     * NullPointerException rather than fail an assertion.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void contributionMessageIsShownThenHidden() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        MarqueeController marquee = new MarqueeController(activity, parent, MarqueeController.LiveRoomType.OTHERLIVE);

        marquee.showContributionMessage(new SpannableString("恭喜 Ann 成为本场贡献榜TOP1"), 3);

        // The assertions rely on the controller having added its view as the parent's first child.
        View root = parent.getChildAt(0);
        assertEquals(View.VISIBLE, root.getVisibility());
        TextView shown = findText(root, "恭喜 Ann 成为本场贡献榜TOP1");
        // Both the marquee root and the container two levels above the text must be visible before
        // the message can be seen.
        assertEquals(View.VISIBLE, ((View) shown.getParent().getParent()).getVisibility());

        marquee.hideView();
        // INVISIBLE, not GONE, is expected, so the hidden marquee still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, root.getVisibility());
        marquee.release();
    }
}
