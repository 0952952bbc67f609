package com.yy.live.basic;

import android.os.Bundle;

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
    public abstract void onResume();

    /**
     * 模块的onPause
     */
    @Deprecated
    public abstract void onPause();


    /**
     * 模块的onDestroy
     */
    public abstract void onDestroy();

    public abstract void onStop();

    public abstract void onRestart();

    /**
     * Releases what the module holds (events, handler, context); the last step of tearing down.
     */
    public abstract void onDispose();

    /**
     * Called by the module manager when the component's view goes: onDestroy, then onDispose.
     */
    public abstract void onDestroyView();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onOrientationChanged(boolean isLandscape);

    /**
     * The module is hidden ({@code true}) or shown again ({@code false}).
     */
    public abstract void onHiddenChanged(boolean hidden);

    /**
     * Supplement and visibility events: visible, invisible (may come back), gone (to be dropped).
     */
    public abstract void onVisible();

    public abstract void onInvisible();

    public abstract void onGone();

    /**
     * 获取模块名称，必须实现
     */
    public abstract String getModuleName();

}
