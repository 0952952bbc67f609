package com.duowan.mobile.entlive;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.live.basic.AbstractELModule;
import com.yy.live.basic.module.management.LiveModuleManager;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.livetemplate.LiveComponentPresenter;
import com.yy.mobile.EventCenter;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room as the start opens it (the plug-in started, the live template activity on a room
 * kind), a channel joined as the host joins it, and the room's modules as they come up.
 */
public final class LiveRoomTestRoom {
    public final LiveTemplateActivity activity;
    private final ActivityController<LiveTemplateActivity> controller;

    /**
     * The order follows the host: flavour, router, plug-in start, then the activity.
     */
    public LiveRoomTestRoom(Class<?> kind) {
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation()); // the host sets its flavour
        ARouter.init(RuntimeEnvironment.getApplication());
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity.class)
                .putExtra(LiveTemplateActivity.EXTRA_ROOM_KIND, kind.getName());
        controller = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup();
        activity = controller.get();
        // Runs what setup posted, so the room is laid out when the constructor returns.
        idle();
    }

    /** The live room (LiveRoomKind). */
    public LiveRoomTestRoom() {
        this(LiveRoomKind.class);
    }

    /** The host joins a channel: the channel stand-in is in it and the join is told on the host bus. */
    public ChannelInfo join(long topSid) {
        return hostJoins(topSid);
    }

    /** The host joins a channel before it opens the room, in HostExample's order. */
    public static ChannelInfo hostJoins(long topSid) {
        ChannelInfo info = new ChannelInfo();
        info.topSid = topSid;
        info.subSid = topSid;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(info));
        shadowOf(getMainLooper()).idle();
        return info;
    }

    /** Waits for the live room's module of this type, which loads off the main thread after a delay. */
    public <M extends AbstractELModule> M module(Class<M> type) {
        // Polls up to 100 times, 50 ms apart, about 5 s of real time, because the module loads off
        // the main thread. Each round idles first to run what the load posted.
        for (int i = 0; i < 100; i++) {
            idle();
            LiveModuleManager modules = modules();
            if (modules != null && modules.getModule(type.getCanonicalName()) != null) {
                return type.cast(modules.getModule(type.getCanonicalName()));
            }
            sleep(50);
        }
        // fail always throws; the return only satisfies the method's type.
        fail(type.getSimpleName() + " did not come up");
        return null;
    }

    private LiveModuleManager modules() {
        LiveComponent component = (LiveComponent) activity.findComponent(LiveComponent.class);
        try {
            // Reads the presenter's private field "module". If that field is renamed, this throws
            // AssertionError.
            Field field = LiveComponentPresenter.class.getDeclaredField("module");
            field.setAccessible(true);
            return (LiveModuleManager) field.get(component.getPresenter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The viewer leaves: the room goes, and with it what it listens to. */
    public void close() {
        // The activity is torn down before the channel is cleared, and idle runs what the teardown
        // posted.
        controller.pause().stop().destroy();
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(null);
        idle();
    }

    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the poll goes on.
            Thread.currentThread().interrupt();
        }
    }
}
