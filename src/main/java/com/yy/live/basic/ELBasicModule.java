/*
 * Gives live-room modules a default, mostly empty lifecycle plus helpers tied to their host
 * component. init stores the context and name, then bindContext registers the module as a
 * CoreManager client and derives component, activity and an ActivityHelper, and only then does
 * onEventBind run. Teardown goes onDestroyView, then onDestroy, then onDispose, which unbinds
 * events, releases the helper, removes the CoreManager client, drops queued handler work and nulls
 * context. Because the lookups guard on context, after disposal register and unregister do
 * nothing, findModule and getModuleInfo return null and isTargetedBy returns false, while
 * component and activity stay set.
 */
package com.yy.live.basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.module.event.BaseModuleEvent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.basic.module.management.ELModulesManager;
import com.yy.live.helper.ActivityHelper;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.moduleconfigs.ModuleRegistry;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.CoreManager;

import org.jetbrains.annotations.NotNull;

/**
 * 模块基类<hr>
 * 先bindContext()，再做EventBinding
 */
public abstract class ELBasicModule<P> extends AbstractELModule implements EventCompat, BaseModuleEvent.EventTarget {

    private static final String TAG = "ELBasicModule";
    /**
     * Set by init and bindContext and nulled by onDispose; every manager lookup below checks it
     * first.
     */
    protected ELModuleContext context;
    /**
     * Only set when bindContext gets a non-null context; bindUntilEvent and bindToLifecycle throw
     * while it is null.
     */
    protected Component component;
    protected View rootView;
    /**
     * Comes from the component, so it stays null when there is no component; getContext and the
     * login helpers pass it on.
     */
    public FragmentActivity activity;
    private String moduleName;
    protected ActivityHelper helper;
    /**
     * Created lazily by getHandler; onDispose clears its pending work but keeps the instance.
     */
    private Handler handler;

    /**
     * Filled lazily by getConfig; if createConfig returns null, it is asked again on the next
     * getConfig.
     */
    private P config;

    /**
     * Looks the module up by the manager's group name and getModuleName, using the imported
     * ModuleRegistry rather than the one in this package; null when unbound or disposed.
     */
    @Nullable protected ModuleInfo getModuleInfo() {
        if (context != null && context.getModulesManager() != null) {
            return ModuleRegistry.getModule(
                    context.getModulesManager().getGroupName(),
                    getModuleName()
            );
        } else {
            return null;
        }
    }


    public abstract static class ModuleInfo {

    }

    /**
     * onEventBind runs last so that overrides can already use component, activity and helper.
     */
    @Override public void init(@NotNull ELModuleContext context, @NotNull String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
        bindContext(this.context, this.moduleName);

        onEventBind();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDispose(){
        // A throwing onEventUnBind is only logged, so the release steps below still run.
        try{
            onEventUnBind();
        }catch (Throwable e){
            Logger.error(TAG, "onDispose onEventUnBind=" + e.getMessage());
        }

        if(helper != null){
            helper.release();
        }
        // Undoes the addClient done in bindContext.
        CoreManager.removeClient(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Once context is null, manager-based calls become no-ops, so onDispose must come after
        // anything that still needs it.
        this.context = null;
    }

    @Override
    public void bindContext(ELModuleContext context, String moduleName) {
        // A null context leaves every field unchanged and skips the CoreManager registration.
        if (context != null) {
            CoreManager.addClient(this);
            this.context = context;
            component = context.getComponent();
            // Without a component, activity and helper stay null; onDispose checks helper for
            // null.
            if (component != null) {
                activity = component.getActivity();
                helper = new ActivityHelper(activity);
            }
        }
    }

    protected Context getContext() {
        return activity;
    }

    protected ChannelCore getChannelCore() {
        return CoreManager.getChannelCore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Built on first call on the main looper, so anything posted through it runs on the main
     * thread.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new SafeDispatchHandler(Looper.getMainLooper());
        }
        return handler;
    }

    protected AbstractELModule findModule(String moduleName){
        if(context != null && context.getModulesManager() != null){
            return context.getModulesManager().getModule(moduleName);
        }else{
            return null;
        }
    }

    protected void showLogin(){
        // The API is looked up twice; when none is registered, nothing happens.
        if (((LoginApi) CoreApiManager.getInstance().getApi(LoginApi.class)) != null) {
                    ((LoginApi) CoreApiManager.getInstance().getApi(LoginApi.class)).goToLogin(activity);
        }
    }

    /**
     * Checks the current foreground activity from YYActivityManager, not this module's own
     * activity; isComponentAlive checks the latter.
     */
    protected boolean isActivityAlive() {
        return ActivityUtil.isActivityValid(YYActivityManager.INSTANCE.getCurrentActivity());
    }

    protected void showLoginDialog2() {
        if (((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)) != null) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(activity);
        }
    }

    /**
     * 注册
     */
    @Override
    public void register(){
        if(context != null && context.getModulesManager() != null){
            context.getModulesManager().registerModule(this);
        }
    }

    /**
     * 逆注册
     */
    @Override
    public void unregister(){
        if(context != null && context.getModulesManager() != null){
            context.getModulesManager().unregisterModule(this);
        }
    }

    @Override
    public boolean isCacheable(){
        return false;
    }

    @Override
    public boolean isDisplayable(){
        return false;
    }

    /**
     * False when there is no component or activity, or the activity is finishing; on API 17 and
     * later a destroyed activity also gives false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isComponentAlive() {
        if (component != null && null != component.getActivity()) {
            Activity activity = component.getActivity();
            if (!activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Streams composed with this end when the component reaches the given fragment event.
     */
    protected final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        if (component == null) {
            throw new NullPointerException("module bust have component!");
        }
        return component.bindUntilEvent(event);
    }

    protected final <T> LifecycleTransformer<T> bindToLifecycle() {
        if (component == null) {
            throw new NullPointerException("module bust have component!");
        }
        return component.bindToLifecycle();
    }


    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    @Nullable
    protected P createConfig(){
        return null;
    }

    /**
     * Calls createConfig at most once while it keeps returning non-null.
     */
    protected final P getConfig(){
        if(config == null){
            config = createConfig();
        }
        return config;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * onDestroy runs before onDispose so destroy logic still has a context to use.
     */
    @Override
    public void onDestroyView() {
        onDestroy();
        onDispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }

    /**
     * Visible true maps to hidden false, and the reverse.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        onHiddenChanged(!visible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onGone() {
    }

    /**
     * The canonical class name is the same form used for the keys in ModuleCatalog and
     * ModuleRegistry; for anonymous or local classes it is null.
     */
    @Override
    public String getModuleName() {
        return getClass().getCanonicalName();
    }

    /**
     * 事件是否显式以当前模块（当前实例）为目标
     * @param event 事件
     * @return targeted
     */
    @Override
    public boolean isTargetedBy(@NonNull BaseModuleEvent event) {

        // A module that is not bound to a manager is never targeted.
        if (context == null || context.getModulesManager() == null) {
            return false;
        } else {
            ELModulesManager manager = context.getModulesManager();
            // For example, a target whose component the manager treats as a group and whose module
            // name equals getModuleName returns true on the first match; otherwise every target is
            // checked and the result is false.
            for (BaseModuleEvent.TargetModuleIdentification target : event.getTargets()) {
                if (
                    manager.isGroup(target.getComponent()) &&
                    target.getModuleName().equals(getModuleName())
                )
                    return true;
            }
            return false;
        }

    }
}
