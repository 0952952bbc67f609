/*
 * Hosts one named group of live-room modules: it loads them, forwards the host's lifecycle to
 * them, and swaps them in and out on request. attachDelayed must run before onStart. onStart then
 * waits the set delay and asks the registry for the group's modules off the main thread, and
 * ModulesLoadConsumer initialises them and stores them in the map on the main thread. Every
 * lifecycle call walks that map in insertion order. Bus events and
 * applySupplement/cancelSupplement add, remove, show or hide modules by name. onDestroyView undoes
 * onStart: it unregisters, unbinds, cancels the pending load, destroys each module and clears the
 * map and the back stack.
 */
package com.yy.live.basic.module.management;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ComponentHelper;
import com.yy.live.basic.AbstractELModule;
import com.yy.live.basic.ModuleFactory;
import com.yy.live.basic.ModuleRegistry;
import com.yy.live.basic.module.event.BaseModuleEvent;
import com.yy.live.basic.module.event.ModuleGoneEvent;
import com.yy.live.basic.module.event.ModuleInvisibleEvent;
import com.yy.live.basic.module.event.ModuleVisibleEvent;
import com.yy.live.basic.module.management.differentsupplement.SupplementDelta;
import com.yy.live.basic.module.management.differentsupplement.SupplementChange;
import com.yy.live.basic.module.management.differentsupplement.SupplementFeature;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * modulesGroup的多个module交互统一消息，
 * 内部保持1:1关系
 * 并处理后台栈和module的生命周期
 *
 * 注意：
 * 1、此类仅仅用于管理一个module group，并将其托管
 * 2、需要注意的是，尽量通过注入的形式进行module交互和消息通知，慎用pluginBus消息机制
 */
public class ELModulesManager implements EventCompat, LiveModuleManager {
    private static final String TAG = "ELModulesManager";
    /**
     * Delay in milliseconds that attach() gives to the module load scheduled by onStart.
     */
    private static final long DEFAULT_DELAY = 500;

    /**
     * Subscription of the pending delayed load, kept so that onDestroyView can cancel it before
     * the modules are cleared.
     */
    private Disposable loadDisposable;

    /**
     * 后台栈，用于记录页面跳转，处理按back时页面的前后关系。
     * <br>
     * 注意：
     * 1：无论是用户触发的跳转，例如点击item跳到另一个module，还是逻辑触发的跳转，例如被剔出房间，强制跳转到回退页，
     * 都需要将页面入栈。
     * <br>
     * 2：pluginbus方案中，需要在集团方通知直播间的api中将通知方标识带过来，可参照
     * {@link #postAddModule(String, String)}。否则易出现后台栈错乱的问题。
     */
    private Stack<WeakReference<AbstractELModule>> backStack = new Stack<>();
    /**
     * 已应用的supplement特性栈，栈顶为当前生效的diff
     */
    private Stack<SupplementFeature> supplementStack = new Stack<>();

    /**
     * 将各个module管理起来，内部保持1:1关系
     */
    Map<String, AbstractELModule> modules = new LinkedHashMap<>();
    /**
     * Set by attachDelayed. While it is null, onStart loads nothing, addModule creates nothing and
     * currentState reports "detached".
     */
    ELModuleContext moduleContext = null;
    /**
     * Serves as this group's identity for ModuleGroupRegistry and for matching bus events, and as
     * the prefix handed to ModuleRegistry.getModulesFor.
     */
    String groupName;

    /**
     * Wait before loading, set by attachDelayed; attach() uses DEFAULT_DELAY.
     */
    private long delayMs;
    /**
     * True from onResume until onPause or onDestroyView. A module that is loaded or added while it
     * is true is resumed at once, so it catches up with the room.
     */
    private boolean resumed;
    /**
     * Created on the first onEventBind and reused on later binds.
     */
    private EventBinder eventBinder;

    /**
     * Instances come only from create().
     */
    private ELModulesManager(@NonNull String name) {
        groupName = name;
    }

    /**
     * 给外部提供的创建modulesManager的接口
     */
    public static LiveModuleManager create(@NonNull String name) {
        return new ELModulesManager(name);
    }

    @Override
    public void attach(ELModuleContext context) {
        attachDelayed(context, DEFAULT_DELAY);
    }

    @Override
    public void attachDelayed(ELModuleContext context, long delay) {
        // Must happen before onStart, otherwise onStart returns without loading. The context also
        // gets a back-reference to this manager.
        moduleContext = context;
        moduleContext.setModuleManager(this);
        delayMs = delay;
    }

    /**
     * 由外部生命周期控制
     * 加载profix对应的各个module，并初始化
     */
    @Override
    public void onStart() {
        if (StringUtils.isEmpty(groupName)) {
            Logger.info(TAG, "ModuleGroup:" + groupName + " onCreateView() moduleName is empty");
            return;
        }

        if (moduleContext == null) {
            Logger.info(TAG, "ModuleGroup:" + groupName + " onCreateView() mELModuleContext is empty");
            return;
        }

        // Emits the group name, waits delayMs, maps it to modules off the main thread and hands
        // the map to the consumer on the main thread. A failure goes to the logging error consumer
        // instead of crashing.
        loadDisposable = Observable.just(groupName)
                                   .delay(delayMs, TimeUnit.MILLISECONDS)
                                   .map(new ModulesLoadFunction(this))
                                   .subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new ModulesLoadConsumer(this),
                                           RxErrorHandler.errorConsumer(TAG, "ModuleGroup:" + groupName + " onCreateView() module error"));

        // Binding happens right after scheduling, so events can arrive before the load ends; until
        // then getModule finds no loaded module and such events reach nothing.
        onEventBind();

        // Registering lets ModuleGroupRegistry route supplement requests for this group name to
        // this manager.
        ModuleGroupRegistry.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (moduleContext != null) {
            // If onCreate runs before attach, the saved state is not kept.
            moduleContext.setSavedState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        // LinkedHashMap order: loaded modules in registry order, then modules added at runtime.
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onResume();
        }

        Logger.info(TAG, "ModuleGroup:" + groupName + " onResume()");
    }

    @Override
    public void onPause() {
        resumed = false;
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onPause();
        }

        Logger.info(TAG, "ModuleGroup:" + groupName + " onPause()");
    }

    @Override
    public void onStop() {
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onStop();
        }
    }

    @Override
    public void notifyOrientationChanged(boolean isLandscape) {
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        // Full teardown. If onDestroyView was already called, the module map is empty and no
        // module callback runs again.
        onDestroyView();
    }

    @Override
    @NonNull
    public String currentState() {
        // resumed wins over attached. For example, an attached but paused group reports
        // "attached".
        return resumed ? "resumed" : (moduleContext == null ? "detached" : "attached");
    }

    @Override
    public boolean isActive() {
        return resumed;
    }

    /**
     * Position of the module in load order, -1 when it is not loaded.
     */
    @Override
    public int indexOf(@NotNull String moduleName) {
        // Walks the keys in insertion order. With keys A, B, C, indexOf("C") returns 2 and an
        // unknown name returns -1.
        int index = 0;
        for (String name : modules.keySet()) {
            if (name.equals(moduleName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public boolean hasIndex(int index) {
        // Checks only the sign, so it pairs with indexOf's -1 and ignores how many modules exist.
        return index >= 0;
    }

    @Override
    public void onDestroyView() {
        resumed = false;

        // The order matters: unregistering stops supplement dispatch and unbinding stops bus
        // events before the modules are torn down.
        ModuleGroupRegistry.unregister(this);

        onEventUnBind();

        // Cancelling before clearing keeps a late load result from refilling the map after
        // teardown.
        cancelLoad();

        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onDestroyView();
        }

        modules.clear();

        backStack.clear();

        Logger.info(TAG, "ModuleGroup:" + groupName + " onDestroyView()");
    }

    private void cancelLoad() {
        // Disposes only a still-pending load. After a completed load the reference stays but
        // disposing it is skipped.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        for (Map.Entry<String, AbstractELModule> entry : modules.entrySet()) {
            entry.getValue().onVisibilityChanged(visible);
        }
    }

    @Override
    public boolean onBackPressed() {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onBackPressed()");

        if (backStack == null || backStack.isEmpty()) {
            return false;
        }

        // The stack holds weak references, so the top may already be collected. In that case it is
        // popped and the call recurses until it finds a live module or the stack is empty.
        AbstractELModule module = backStack.peek().get();

        if (module == null) {
            backStack.pop();
            return onBackPressed();
        }

        // Back counts as consumed only when the live top module is cacheable but not displayable.
        // Otherwise the caller handles back, and the entry is not popped in either case.
        if (module.isCacheable() && !module.isDisplayable()) {
            return true;
        }

        return false;
    }

    public void pushBackStack(AbstractELModule module) {
        // Held weakly, so a collected module never keeps an entry alive and onBackPressed skips
        // it.
        backStack.push(new WeakReference(module));
    }

    public void removeFromBackStack(AbstractELModule module) {
        if (!backStack.isEmpty()) {
            // the stack holds weak references, so match on the referenced module
            Iterator<WeakReference<AbstractELModule>> iterator = backStack.iterator();
            while (iterator.hasNext()) {
                // Removes every entry for this module, including duplicates pushed more than once.
                if (iterator.next().get() == module) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 根据moduleName获取到对应的module实例
     *
     * @param moduleName err means return null
     * @return maybe return null
     */
    @Override
    public AbstractELModule getModule(String moduleName) {
        // Null for an unknown name, and also for any module before the delayed load has stored it.
        return modules.get(moduleName);
    }

    /**
     * Puts a module that made itself (rather than being loaded) under its name; a name that is
     * already taken keeps its module.
     */
    public void registerModule(@NonNull AbstractELModule module) {
        String name = module.getModuleName();
        // An empty name or a name already in use leaves the map unchanged.
        if (!StringUtils.isEmpty(name) && !modules.containsKey(name)) {
            modules.put(name, module);
        }
    }

    /**
     * Takes the module out from under its name (only when that name holds this very module) and
     * off the back stack.
     */
    public void unregisterModule(@NonNull AbstractELModule module) {
        String name = module.getModuleName();
        // Identity check, so another module registered under the same name stays in place.
        if (name != null && modules.get(name) == module) {
            modules.remove(name);
        }
        // Runs even when the module was not in the map.
        removeFromBackStack(module);
    }

    @Override
    @NonNull
    public String getGroupName() {
        return groupName;
    }

    private void removeModule(String moduleName) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onRemoveModule() moduleName = " + moduleName);
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }
        if (modules.containsKey(moduleName)) {
            AbstractELModule removed = modules.remove(moduleName);
            // Paused before its view is destroyed, so a resumed module leaves in the usual
            // lifecycle order.
            removed.onPause();
            removed.onDestroyView();
        }

    }

    private void addModule(String moduleName) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onAddModule() moduleName = " + moduleName);

        if (StringUtils.isEmpty(moduleName)) {
            return;
        }

        // A duplicate name returns before the factory is called, keeping one module per name.
        if (modules.containsKey(moduleName)) {
            return;
        }

        if (moduleContext == null) {
            return;
        }

        // The factory may return null for an unknown name. Then nothing is stored and no lifecycle
        // call runs.
        AbstractELModule si = ModuleFactory.createModule(moduleName);

        if (si != null) {
            // Modules added at runtime are also started here (and resumed with a resumed room).
            // Modules from the initial load get init() and, with a resumed room, onResume() from
            // ModulesLoadConsumer.
            si.init(moduleContext, "");
            si.onStart();
            modules.put(moduleName, si);
            if (resumed) {
                si.onResume();
            }
        }
    }

    /**
     * 此时的module仅仅是被挂起，计划是被destroy，而不是直接destroy
     */
    private void notifyModuleGone(@NonNull AbstractELModule fromModule) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onModuleGone() moduleName = " + fromModule.getModuleName());
        fromModule.onGone();
    }

    /**
     * 计划被suspend，注意这时还有机会再boom起来，所以此时的module不能进入destroy状态
     */
    private void notifyModuleInvisible(@NonNull AbstractELModule fromModule) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onModuleInvisible() moduleName = " + fromModule.getModuleName());
        fromModule.onInvisible();
    }

    /**
     * 计划被boom
     *
     */
    private void notifyModuleVisible(@NonNull AbstractELModule fromModule) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " onModuleVisible() moduleName = " + fromModule.getModuleName());
        fromModule.onVisible();
    }

    public boolean isGroup(String group) {
        // Exact, case-sensitive match against the group name.
        return group.equals(groupName);
    }

    @Override
    public int applySupplement(@NotNull String diffName) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " diffName = " + diffName);

        // A diff name that is unknown for this group returns -1 and leaves the stack untouched.
        SupplementChange target = ComponentHelper.findSupplement(groupName, diffName);

        if (target == null) {
            return -1;
        }

        // Diffs from the change on top of the stack (null when nothing is applied) to the target,
        // so only the modules in the delta are touched.
        applySupplementDiff(supplementStack.isEmpty() ? null : supplementStack.peek().getChange(), target);

        SupplementFeature feature = new SupplementFeature(target);

        supplementStack.push(feature);

        Logger.info(TAG, "ModuleGroup:" + groupName + " applySupplement() Feature created. featureId.hashCode = " + feature.hashCode());

        // This serial is the id cancelSupplement takes. ModuleGroupRegistry treats -1 as not
        // found.
        return feature.getSerial();
    }

    @Override
    public boolean cancelSupplement(int cancelFeatureId) {
        Logger.info(TAG, "ModuleGroup:" + groupName + " cancelSupplement() cancelFeatureId = " + cancelFeatureId);

        SupplementFeature idFeature = null;

        // Stack iteration goes from bottom to top. The first feature with this serial is chosen.
        for (SupplementFeature feature : supplementStack) {
            if (feature.getSerial() == cancelFeatureId) {
                idFeature = feature;
                break;
            }
        }

        if (idFeature == null) {
            return false;
        }

        SupplementFeature backFeature = null;

        int backIndex = supplementStack.indexOf(idFeature);

        // The bottom feature has no predecessor, so cancelling it reverts to no supplement, which
        // is null.
        if (backIndex != 0) {
            backFeature = supplementStack.get(backIndex - 1);
        }

        // Diffs from the current top straight to the state below the cancelled feature, so every
        // feature pushed after it is undone too. Example: with the stack [F1, F2, F3], cancelling
        // F2 diffs F3 to F1, then pops F3 and F2 and leaves [F1].
        applySupplementDiff(supplementStack.peek().getChange(), (backFeature == null) ? null : backFeature.getChange());

        // Pops size - backIndex entries. In the example that is 3 - 1 = 2.
        for (int i = supplementStack.size() - 1; i >= backIndex; i--) {
            supplementStack.pop();
        }

        return true;

    }

    private void applySupplementDiff(@Nullable SupplementChange from, @Nullable SupplementChange to) {
        // A null end means no supplement on that side.
        SupplementDelta delta = new SupplementDelta(from, to);

        for (String add : delta.getAddItems()) {
            addModule(add);
            // Read back after addModule, so a module that already existed (addModule returned
            // early) is still made visible.
            AbstractELModule added = getModule(add);
            if (added != null) {
                notifyModuleVisible(added);
            }
        }

        for (String remove : delta.getRemoveItems()) {
            // Modules to remove are only told they are gone. They stay in the map and stay loaded.
            AbstractELModule module = getModule(remove);
            if (module != null) {
                notifyModuleGone(module);
            }
        }
    }

    /**
     * @param component  目标模块的component名称，模块也可以给自己发送指令
     * @param moduleName ELModules的name，注意！不是ELModule的id
     */
    @Deprecated
    public static void postAddModule(@NonNull String component, @NonNull String moduleName) {
        // Every manager bound to the bus whose group name equals component adds the module by
        // name.
        PluginBus.INSTANCE.get().post(new AddModuleEvent(component, moduleName));
    }

    /**
     * @param component  目标模块的component名称，模块也可以给自己发送指令
     * @param moduleName ELModules的name，注意！不是ELModule的id
     */
    @Deprecated
    public static void postRemoveModule(@NonNull String component, @NonNull String moduleName) {
        // Every manager bound to the bus whose group name equals component pauses and destroys
        // that module, then drops it.
        PluginBus.INSTANCE.get().post(new RemoveModuleEvent(component, moduleName));
    }

    final Map<String, ELModule> loadModules(String profix) {
        // With no context or component, the load yields an empty map and the consumer stores
        // nothing.
        if (moduleContext == null || moduleContext.getComponent() == null) {
            return Collections.emptyMap();
        }

        // Ordered map keyed by module name. The consumer keeps this order in modules.
        LinkedHashMap<String, ELModule> loadList = ModuleRegistry.getModulesFor(profix);

        if (loadList.isEmpty()) {
            return Collections.emptyMap();

        }

        return loadList;
    }

    /**
     * 根据消息的目标模块寻找到符合条件的模块
     * 如果是发送给消息自己的，需要筛选出自己的
     *
     * @param moduleEvent 消息
     * @return module列表
     */
    @NonNull
    private List<AbstractELModule> findTargetModules(@NonNull BaseModuleEvent moduleEvent) {
        // A "*" target for this group returns all modules at once, and later targets are ignored.
        // Named targets are collected in order, so duplicates add a module twice.
        List<AbstractELModule> targetModules = new LinkedList<>();

        for (BaseModuleEvent.TargetModuleIdentification identification : moduleEvent.getTargets()) {
            if (isGroup(identification.getComponent())) {
                if (identification.getModuleName().equals("*")) {
                    //来自同一集团 即广播
                    return new LinkedList<>(modules.values());
                }

                AbstractELModule module = getModule(identification.getModuleName());
                if (module != null) {
                    targetModules.add(module);
                }
            }
        }
        return targetModules;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onAddModuleEvent(AddModuleEvent event) {
        // Events meant for other groups are ignored.
        if (event.getComponent().equals(groupName)) {
            addModule(event.getModuleName());
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onRemoveModuleEvent(RemoveModuleEvent event) {
        if (event.getComponent().equals(groupName)) {
            // The removal is skipped for an empty or unknown name.
            removeModule(event.getModuleName());
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public final void onModuleGoneEvent(ModuleGoneEvent event) {

        // Each module found is told it is gone, a step short of destruction.
        List<AbstractELModule> targetModules = findTargetModules(event);

        for (AbstractELModule module : targetModules) {
            notifyModuleGone(module);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public final void onModuleInvisibleEvent(ModuleInvisibleEvent event) {

        // Modules are only hidden, not destroyed, so they can become visible again.
        List<AbstractELModule> targetModules = findTargetModules(event);

        for (AbstractELModule module : targetModules) {
            notifyModuleInvisible(module);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public final void onModuleVisibleEvent(ModuleVisibleEvent event) {

        // Each module found is told to become visible.
        List<AbstractELModule> targetModules = findTargetModules(event);

        for (AbstractELModule module : targetModules) {
            notifyModuleVisible(module);
        }
    }

    @Override
    public void onEventBind() {
        // The binder guards against a double subscription itself, so repeated calls are harmless.
        if (eventBinder == null) {
            eventBinder = new ModulesEventBinder();
        }

        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Safe before any bind, since the binder may still be null.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

}
