package com.yy.mobile.ui.meidabasicvideoview;

import com.yy.android.sniper.annotation.sneak.DartsRegister;

/**
 * The plug-in's {@link LiveVideoModule}: keeps the second site and the config that callers set.
 */
@DartsRegister(dependent = LiveVideoModule.class)
public class LiveVideoModuleImpl implements LiveVideoModule {
    /**
     * One Config for the module's lifetime, changed in place through setMode.
     */
    private final Config config = new Config();
    /**
     * Null until a site is set. Setting null clears it again.
     */
    private MediaVideoInfo secondVideoSite;

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public MediaVideoInfo getVideoInfo() {
        return secondVideoSite;
    }

    @Override
    public void setSecondVideoSite(MediaVideoInfo site) {
        this.secondVideoSite = site;
    }
}
