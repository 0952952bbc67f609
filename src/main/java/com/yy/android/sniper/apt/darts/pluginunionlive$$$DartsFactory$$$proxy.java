/*
 * Lets a lookup find core implementations by interface. The constructor runs init, which fills
 * mDartsMap with one Darts entry per interface; each Darts wraps a callback that returns an
 * implementation from a static getter. Every getter reads a field of its own private holder class,
 * so each implementation is created once, when its holder is first touched, and the same object is
 * returned afterwards. RoleModuleCoreImpl is registered under two interfaces through one shared
 * Darts, and getDartsMap exposes the map as is.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.live.core.LivePluginCoreImpl;
import com.yy.live.module.extend.ExtendLayoutCore;
import com.yy.live.module.extend.ExtendLayoutCoreImpl;
import com.yy.live.module.noble.core.NobleCoreImpl;
import com.yy.live.module.noble.core.NobleCoreService;
import com.yy.live.module.pk.PkCoreImpl;
import com.yy.live.module.reactnativeAction.RnFragmentCoreImpl;
import com.yy.mobile.core.INewPkActivitiesCore;
import com.yy.mobile.core.INewPkActivitiesCoreImpl;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.role.RoleModuleCoreImpl;
import com.yy.mobile.ui.mobilelive.danmumvp.MobileLiveReplayDanmuCoreImpl;
import com.garvato.core.mobilelive.MobileLiveNobleCore;
import com.garvato.core.mobilelive.MobileLiveReplayDanmuCore;
import com.garvato.core.rn.RnFragmentCore;
import com.garvato.core.role.RoleChangeCallback;
import com.garvato.core.role.RoleModuleCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ************************************************************
 * Auto generated , Please do not modify !
 * ************************************************************
 */

public final class pluginunionlive$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Interface class to Darts; filled once by init and handed out directly by getDartsMap, so
     * every caller shares this one map.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    /**
     * init has to run here because getDartsMap returns mDartsMap without any null check.
     */
    public pluginunionlive$$$DartsFactory$$$proxy() {
        init();
    }

    /**
     * Builds eight Darts and stores nine keys, because one Darts serves two interfaces; a put for
     * an existing key would replace the earlier entry.
     */
    private void init() {
        mDartsMap = new HashMap<>();
        // darts is reused as a scratch variable; each put captures the current object before the
        // next assignment replaces it.
        Darts darts = null;
        // The anonymous callback only calls the static getter, so RoleModuleCoreImpl is not
        // created until getImplInstance runs.
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRoleModuleCoreImplInstance();
            }
        });
        // The same Darts object backs both RoleModuleCore and RoleChangeCallback, so lookups by
        // either interface reach the one RoleModuleCoreImpl.
        mDartsMap.put(RoleModuleCore.class, darts);
        mDartsMap.put(RoleChangeCallback.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLivePluginCoreImplInstance();
            }
        });
        // Lookups for MobileLiveNobleCore resolve to LivePluginCoreImpl.
        mDartsMap.put(MobileLiveNobleCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getNobleCoreImplInstance();
            }
        });
        mDartsMap.put(NobleCoreService.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getRnFragmentCoreImplInstance();
            }
        });
        mDartsMap.put(RnFragmentCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getExtendLayoutCoreImplInstance();
            }
        });
        mDartsMap.put(ExtendLayoutCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getPkCoreImplInstance();
            }
        });
        mDartsMap.put(IPkCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getINewPkActivitiesCoreImplInstance();
            }
        });
        mDartsMap.put(INewPkActivitiesCore.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMobileLiveReplayDanmuCoreImplInstance();
            }
        });
        mDartsMap.put(MobileLiveReplayDanmuCore.class, darts);
    }

    /**
     * Returns the field itself, not a copy, so a change made by one caller is seen by every other
     * caller.
     */
    @Override
    public final Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    /**
     * A fixed string equal to the simple class name; it does not follow a rename of the class.
     */
    @Override
    public final String getDartsFactoryName() {
        return "pluginunionlive$$$DartsFactory$$$proxy";
    }

    /**
     * Each static getter is public and works without a factory instance; it returns the holder's
     * single instance, creating it on the first call.
     */
    public static RoleModuleCoreImpl getRoleModuleCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.RoleModuleCoreImplDartsInnerInstance.instance;
    }

    public static LivePluginCoreImpl getLivePluginCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.LivePluginCoreImplDartsInnerInstance.instance;
    }

    public static NobleCoreImpl getNobleCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.NobleCoreImplDartsInnerInstance.instance;
    }

    public static RnFragmentCoreImpl getRnFragmentCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.RnFragmentCoreImplDartsInnerInstance.instance;
    }

    public static ExtendLayoutCoreImpl getExtendLayoutCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.ExtendLayoutCoreImplDartsInnerInstance.instance;
    }

    public static PkCoreImpl getPkCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.PkCoreImplDartsInnerInstance.instance;
    }

    public static INewPkActivitiesCoreImpl getINewPkActivitiesCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.INewPkActivitiesCoreImplDartsInnerInstance.instance;
    }

    public static MobileLiveReplayDanmuCoreImpl getMobileLiveReplayDanmuCoreImplInstance() {
        return pluginunionlive$$$DartsFactory$$$proxy.MobileLiveReplayDanmuCoreImplDartsInnerInstance.instance;
    }

    /**
     * Holder idiom: the JVM initializes this class only when instance is first read, running the
     * constructor once, and class initialization makes concurrent callers wait until it finishes.
     */
    private static class RoleModuleCoreImplDartsInnerInstance {
        /**
         * If this constructor throws, the first call gets ExceptionInInitializerError and later
         * calls NoClassDefFoundError; creation is never retried.
         */
        private static final RoleModuleCoreImpl instance = new RoleModuleCoreImpl();
    }

    /**
     * Same lazy holder pattern, here for the object behind MobileLiveNobleCore.
     */
    private static class LivePluginCoreImplDartsInnerInstance {
        private static final LivePluginCoreImpl instance = new LivePluginCoreImpl();
    }

    private static class NobleCoreImplDartsInnerInstance {
        private static final NobleCoreImpl instance = new NobleCoreImpl();
    }

    private static class RnFragmentCoreImplDartsInnerInstance {
        private static final RnFragmentCoreImpl instance = new RnFragmentCoreImpl();
    }

    private static class ExtendLayoutCoreImplDartsInnerInstance {
        private static final ExtendLayoutCoreImpl instance = new ExtendLayoutCoreImpl();
    }

    /**
     * Same lazy holder pattern; PkCoreImpl is built only when IPkCore is first resolved or the
     * getter is called directly.
     */
    private static class PkCoreImplDartsInnerInstance {
        private static final PkCoreImpl instance = new PkCoreImpl();
    }

    private static class INewPkActivitiesCoreImplDartsInnerInstance {
        private static final INewPkActivitiesCoreImpl instance = new INewPkActivitiesCoreImpl();
    }

    private static class MobileLiveReplayDanmuCoreImplDartsInnerInstance {
        private static final MobileLiveReplayDanmuCoreImpl instance = new MobileLiveReplayDanmuCoreImpl();
    }


}
