/*
 * Places a RoomComponent in an activity and makes its FrameLayout the module context's container,
 * the same way the live room does. It then calls init on GiftStreamLightModule directly. It checks
 * that the gift core's StreamLightManager has become active, has a gift listener again, and that
 * the container now has content. The listener is cleared first, so the check can only pass if init
 * set it.
 */
package com.yy.live.module.streamlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.StreamLightManager;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's stream-light module brings its component and controller up in init. */
@RunWith(RobolectricTestRunner.class)
public class GiftStreamLightModuleTest {

    @After
    public void closeHostActivities() {
        // Closes the activities the test opened.
        HostActivities.closeAll();
    }

    /** A room component whose view is the module box, as the live component's is. */
    public static class RoomComponent extends Component {
        /**
         * Returns a fresh FrameLayout so that component.getView() is a ViewGroup and can serve as
         * the module container.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view uses the component's activity as its context, so the component has to be
            // attached when this runs.
            return new FrameLayout(getActivity());
        }
    }

    @Test
    public void initBringsUpTheStreamLightController() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RoomComponent component = new RoomComponent();
        // commitNow creates the component's view at once, which the getView() cast below needs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, component).commitNow();
        ELModuleContext context = new ELModuleContext();
        context.setComponent(component);
        context.setContainer((ViewGroup) component.getView());
        // The manager comes from the gift core made during the start, so the start must come
        // before this line.
        StreamLightManager manager = ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager();
        // Clears any listener left by earlier code, so a non-null listener after init must have
        // come from this module.
        manager.setGiftListener(null);

        GiftStreamLightModule module = new GiftStreamLightModule();
        // The module is set up the way the module manager sets it up: its context and its own
        // name.
        module.init(context, module.getModuleName());
        // Runs the work init posted to the main looper before the checks.
        shadowOf(getMainLooper()).idle();

        assertTrue(manager.isActive());
        assertNotNull(manager.getGiftListener());
        // A child count above zero shows the module put its views into container 0.
        assertTrue(context.getContainer(0).getChildCount() > 0);
        // Tears down the module's views at the end of the test.
        module.onDestroyView();
    }
}
