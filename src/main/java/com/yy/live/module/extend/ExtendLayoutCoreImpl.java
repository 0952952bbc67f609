/*
 * Implements the visibility switch by posting a BooleanStateEvent on the plugin bus.
 * ExtendLayoutModule's onToggleExtendLayout receives that event and shows or hides its overlay.
 */
package com.yy.live.module.extend;

import com.duowan.mobile.entlive.events.BooleanStateEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.garvato.core.AbstractBaseCore;

@DartsRegister(dependent = ExtendLayoutCore.class)
public class ExtendLayoutCoreImpl extends AbstractBaseCore implements ExtendLayoutCore {

    @Override
    public void setExtendLayoutVisible(boolean enable) {
        PluginBus.INSTANCE.get().post(new BooleanStateEvent(enable));
    }
}
