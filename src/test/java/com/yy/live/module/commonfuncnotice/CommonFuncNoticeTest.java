package com.yy.live.module.commonfuncnotice;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;
import com.garvato.core.comfunctionnotice.MarqueeNotice;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;

/** A server revenue notice becomes a marquee for the host, with the server's priority inverted. */
@RunWith(RobolectricTestRunner.class)
public class CommonFuncNoticeTest {

    @Test
    public void revenueNoticeBecomesMarqueeWithInvertedPriority() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        CommonFuncNoticeController controller = new CommonFuncNoticeController(new DialogLinkManager(activity));
        controller.attach(activity);
        controller.create(null, container);
        List<MarqueeNotice> shown = new ArrayList<>();
        Disposable d = EventCenter.getDefault().register(MarqueeNotice.class, false, true).subscribe(shown::add);
        try {
            EventCenter.getDefault().post(new CommonFuncNoticeEvent("revenue", 1,
                    new JSONObject().put("text", "amy won").put("priority", 4)));
            assertEquals(1, shown.size());
            assertEquals("amy won", shown.get(0).spannable.toString());
            assertEquals(1, shown.get(0).priority);
        } finally {
            d.dispose();
            controller.onEventUnBind();
        }
    }
}
