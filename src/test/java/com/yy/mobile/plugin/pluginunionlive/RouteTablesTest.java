/*
 * Checks the plug-in's route tables through ARouter on the Robolectric application. Before each
 * test the plug-in is started and then ARouter is initialised. "/Live/Template" must give a
 * LiveTemplateProvider whose run starts LiveTemplateActivity with the URI's sid and the passed
 * room kind. The tiny-video routes must give the queue providers, and the container route must
 * open SmallVideoActivity carrying the video info.
 */
package com.yy.mobile.plugin.pluginunionlive;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.BusinessService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.ui.mobilelive.smallvideo.SmallVideoActivity;
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;
import com.yy.mobile.ui.mobilelive.smallvideo.queue.PersonalQueueFactory;
import com.yy.mobile.ui.mobilelive.smallvideo.queue.QueueProvider;
import com.yy.mobile.ui.mobilelive.smallvideo.queue.SmallVideoDefaultQueueProvider;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ui.ylink.LiveTemplateProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's route tables, handed to the host's router by the start. */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    /**
     * The application used for the start, the router and the started-activity checks.
     */
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // The plug-in is started before ARouter.init is called.
        new PluginEntryPoint().start(app);
        ARouter.init(app);
    }

    @Test
    public void liveTemplateRouteOpensTheLiveRoom() {
        // navigation() with no context returns the provider object instead of starting anything.
        Object provider = ARouter.getInstance().build("/Live/Template").navigation();
        assertTrue(provider instanceof LiveTemplateProvider);
        Bundle extras = new Bundle();
        extras.putString(LiveTemplateActivity.EXTRA_ROOM_KIND, "com.duowan.mobile.entlive.LiveRoomKind");

        ((BusinessService) provider).run(Uri.parse("yymobile://Live/Template?sid=7"), app, extras);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveTemplateActivity.class.getName(), started.getComponent().getClassName());
        // The sid from the URI query "sid=7" arrives as the string "7".
        assertEquals("7", started.getStringExtra("sid"));
        assertEquals("com.duowan.mobile.entlive.LiveRoomKind", started.getStringExtra(LiveTemplateActivity.EXTRA_ROOM_KIND));
    }

    @Test
    public void tinyVideoRoutesGiveTheQueuesAndOpenThePlayer() {
        // Looked up by interface class, not by path.
        assertTrue(ARouter.getInstance().navigation(QueueProvider.class) instanceof SmallVideoDefaultQueueProvider);
        assertTrue(ARouter.getInstance().build("/TinyVideo/Queue/Personal").navigation() instanceof PersonalQueueFactory);

        SmallVideoInfo info = new SmallVideoInfo("http://v/1.mp4", 42L, "first", null, "r1", "1.5");
        // Under the test runner the router finds no interceptor service of its own (it finds its
        // tables by scanning dex files): the link goes past the interceptors.
        ARouter.getInstance().build("/TinyVideo/Container").withSerializable("SmallVideoInfo", info)
                .greenChannel().navigation(app);

        // The activity the router started is read back from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals compares by equals, so the extra must equal the info that was sent.
        assertEquals(info, started.getSerializableExtra(SmallVideoActivity.EXTRA_VIDEO_INFO));
    }
}
