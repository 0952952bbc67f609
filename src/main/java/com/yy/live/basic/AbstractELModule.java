package com.yy.live.basic;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.live.basic.module.management.ELModuleContext;

import org.jetbrains.annotations.NotNull;

/**
 * UI容器Module接口
 */
public abstract class AbstractELModule implements ELModule, ModuleVisibilityListener, ModuleLifecycle {

    /**
     * Named lifecycle entry point for a module; the implementations here bind first and then
     * attach events.
     */
    public abstract void init(@NotNull ELModuleContext moduleContext, @NotNull String name);

    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract void bindContext(ELModuleContext moduleContext, String name);


    public abstract void register();

    public abstract void unregister();


    /**
     * Both flags default to false in ELBasicModule.
     */
    public abstract boolean isCacheable();


    public abstract boolean isDisplayable();


    /**
     * 模块的onResume
     */
    public abstract void onResumed();

    /**
     * 模块的onPause
     */
    @Deprecated
    public abstract void onPaused();


    /**
     * 模块的onDestroy
     */
    public abstract void onDestroy();

    /**
     * 获取模块名称，必须实现
     */
    public abstract String getModuleName();

}
