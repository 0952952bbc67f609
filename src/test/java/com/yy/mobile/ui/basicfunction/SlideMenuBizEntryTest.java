package com.yy.mobile.ui.basicfunction;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.slidefunctions.SlideBizInfo;
import com.garvato.core.slidefunctions.SlideFunctionsCore;
import com.garvato.core.slidefunctions.SlideFunctionsCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The slide menu of an entertainment room lists the business entries the server answered, once the
 * host says the list is updated: only the turntable entry passes the menu's filter, and entries that a
 * plug-in module supplies itself are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuBizEntryTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void serverTurntableEntryShownUnlessModuleSuppliesIt() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // The template id is set before the menu is created.
        ChannelTemplateHelper.setTemplateId("entertainment");
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        SlideFunctionsComponent menu = SlideFunctionsComponent.newInstance();
        // commitNow is used so the menu's view exists before the grid is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        shadowOf(getMainLooper()).idle();

        SlideFunctionsCoreStandIn core = (SlideFunctionsCoreStandIn) CoreManager.getCore(SlideFunctionsCore.class);
        SlideBizInfo wheel = new SlideBizInfo();
        wheel.actionTag = "turn_table_entry";
        wheel.name = "转盘";
        SlideBizInfo shop = new SlideBizInfo();
        shop.actionTag = "shop_entry";
        shop.name = "商城";
        // Two entries are given, and only the turntable one may pass the filter.
        core.setSlideBizInfoList(Arrays.asList(shop, wheel));
        // The list is read only when this event arrives; setting it alone leaves the grid
        // unchanged.
        PluginBus.INSTANCE.get().post(new BizFunctionsUpdateFinishedEvent());
        shadowOf(getMainLooper()).idle();

        GridView grid = menu.getView().findViewById(R.id.grid_biz_option);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("转盘", ((BasicFunctionInfo) grid.getAdapter().getItem(0)).name);

        // Once a module supplies this tag, the same server entry is dropped and the count becomes
        // 0.
        core.addBizProvidedTag("turn_table_entry");
        PluginBus.INSTANCE.get().post(new BizFunctionsUpdateFinishedEvent());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());
    }
}
