package com.yy.live.module;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room as the module manager sets one up for its modules: the plug-in started, a component in an
 * activity, and a module context holding the component and the module view box.
 */
public final class ModuleRoom {
    public final FragmentActivity activity;
    public final Component component;
    public final FrameLayout box;
    public final ELModuleContext context;

    public ModuleRoom() {
        // The plug-in is started before any module inits, so the cores the modules ask for exist.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        activity = HostActivities.open(FragmentActivity.class);
        component = new Component();
        // commitNow adds the component before the context takes it, rather than at some later
        // looper turn.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, component).commitNow();
        box = new FrameLayout(activity);
        // The box fills the content view alongside the component.
        activity.addContentView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        context = new ELModuleContext();
        context.setComponent(component);
        context.setContainer(box);
    }

    /** Brings a module up as the manager does: init with the room's context under its name. */
    @SuppressWarnings("rawtypes")
    public <M extends ELBasicModule> M load(M module) {
        // The module is registered under its own getModuleName().
        module.init(context, module.getModuleName());
        // Idling runs the main-thread work init posted before the module is handed back.
        idle();
        return module;
    }

    /** Takes a module down as the manager does when the room goes. */
    @SuppressWarnings("rawtypes")
    public void unload(ELBasicModule module) {
        // onDestroyView is the only teardown step taken here.
        module.onDestroyView();
        idle();
    }

    public void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
