/*
 * Robolectric tests open PluginCenterComponent as an owner through openAsOwner. That helper starts
 * the plugin, stores a PluginInfo with ow rights and two plug-ins in the plugin centre core, and
 * shows the dialog in a host activity. The first test reads the list, the authority entry and the
 * no-data tip. The second test opens the AuthorityController sheet and replays fetch results from
 * EventCenter. It checks that a retry ends with the loading view hidden. The main looper is idled
 * after each click or event before views are read.
 */
package com.yy.mobile.ui.plugincenter;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginCenterCoreStandIn;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GetOwUserErrorEvent;
import com.yy.mobile.plugin.main.events.GetOwUserSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.plugincenter.authority.AuthorityController;
import com.yy.mobile.ui.plugincenter.component.PluginCenterComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in centre dialog lists the channel's plug-ins and offers authority to owners with ow rights. */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterDialogTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void ownerWithOwRightsSeesThePluginsAndTheAuthorityEntry() {
        PluginCenterComponent dialog = openAsOwner();

        View root = dialog.getView();
        RecyclerView list = root.findViewById(R.id.entlive_plugincenter_recyclerview);
        // Two plug-ins were stored, so the adapter holds two items and the no-data tip stays GONE.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.entlive_plugincenter_authority).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.entlive_plugincenter_no_data_tips).getVisibility());
    }

    @Test
    public void authorityRetryAfterALaterFailedFetchEndsLoadingWhenTheFetchSucceeds() {
        PluginCenterComponent dialog = openAsOwner();
        // The click is expected to add the AuthorityController fragment under that tag, and idling
        // runs the transaction before the lookup.
        dialog.getView().findViewById(R.id.entlive_plugincenter_authority).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((AuthorityController) dialog.getActivity().getSupportFragmentManager()
                .findFragmentByTag("AuthorityController")).getView();
        EventCenter.getDefault().post(new GetOwUserSuccessEvent());
        // The order matters: a success followed by a failure leaves the sheet in its failed state,
        // which gives the error text to click below.
        EventCenter.getDefault().post(new GetOwUserErrorEvent()); // a later refetch fails
        shadowOf(Looper.getMainLooper()).idle();

        sheet.findViewById(R.id.error_text).performClick(); // retry
        EventCenter.getDefault().post(new GetOwUserSuccessEvent());
        shadowOf(Looper.getMainLooper()).idle();

        // After the retry and its successful fetch, the loading layout must be INVISIBLE. Loading
        // still shown from the retry would fail this check.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.layout_loading).getVisibility());
    }

    private static PluginCenterComponent openAsOwner() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        PluginInfo info = new PluginInfo();
        info.owRights = true;
        // The loop adds plug-ins whose id and pluginId are 1 and 2 and whose names are play 1 and
        // play 2, giving the count of two checked above.
        for (int i = 1; i <= 2; i++) {
            PluginLoader plugin = new PluginLoader();
            plugin.id = i;
            plugin.pluginId = i;
            plugin.name = "play " + i;
            info.plugs.add(plugin);
        }
        ((PluginCenterCoreStandIn) CoreManager.getCore(PluginCenterCore.class)).setPluginInfoValue(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        // The builder makes the owner dialog, show attaches it to the activity, and idling runs
        // the showing transaction before it is returned.
        PluginCenterComponent dialog = PluginCenterComponent.PluginCenterBuilder.create().setIsOwner(true).build(null);
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
