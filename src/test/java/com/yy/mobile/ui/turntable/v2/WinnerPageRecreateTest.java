/*
 * A Robolectric test that adds WinnerFragment under the tag "winner" to a real FragmentActivity
 * and recreates the activity, as a rotation does. It then finds the restored page again, looks up
 * its child "BigWinnerComponent", and checks that the game's view hangs directly on the page's
 * view.
 */
package com.yy.mobile.ui.turntable.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The big-winner page still shows its game after the activity is recreated (a rotation). */
@RunWith(RobolectricTestRunner.class)
public class WinnerPageRecreateTest {

    /**
     * Kept in a field so the teardown can destroy whatever activity the controller holds at the
     * end of the test.
     */
    private ActivityController<FragmentActivity> controller;

    @After
    public void closeActivity() {
        // After recreate(), get() returns the new activity; the teardown destroys it only if it
        // still exists and is not yet destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void gameStaysOnThePageAfterRecreate() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WinnerFragment.newInstance("/data/turntable/"), "winner").commitNow();
        shadowOf(getMainLooper()).idle();

        // Destroys the activity and builds a new one from its saved state; the fragments are
        // restored rather than created again.
        controller.recreate();
        shadowOf(getMainLooper()).idle();

        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("winner");
        Fragment game = page.getChildFragmentManager().findFragmentByTag("BigWinnerComponent");
        // The restored game view must have the restored page's root view as its direct parent,
        // which shows it was attached again after recreation.
        assertSame(page.getView(), game.getView().getParent());
    }
}
