package com.yy.mobile.ui.basicfunction.uicore;

import com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.HideSlideFunctionsEvent;
import com.yy.mobile.plugin.main.events.SetFunctionMenuOptionListEvent;
import com.yy.mobile.plugin.main.events.SetScreenBrightnessEvent;
import com.yy.mobile.plugin.main.events.ShowSlideFunctionsEvent;
import com.yy.mobile.plugin.main.events.SlideRedDotEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessCacheHolder;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * The plug-in's {@link IBasicFunctionCore}: keeps the UI state that its setters and the modules'
 * calls give it and hands it back. Requests that the slide panel, the screen brightness or the
 * red dot change go out as events on the host bus, which the slide panel and the room components
 * answer; a change of the business entries goes out on the plug-in bus. The menu options are the
 * ones that the host last posted in a {@link SetFunctionMenuOptionListEvent}.
 */
public class IBasicFunctionCoreImpl implements IBasicFunctionCore {

    private static final String TAG = "IBasicFunctionCoreImpl";

    private volatile boolean slideFunctionsOpen;
    /**
     * Set when an entry click closed the open panel; cleared when the panel opens again or goes
     * away, by restoreState, and on leaving the channel.
     */
    private volatile boolean restorePending;
    private volatile int currentState;
    private volatile int currentCodeRate;
    private volatile boolean functionEnabled = true;
    private volatile boolean pendingChatAfterLogin;
    private volatile int cachedBrightness = -1;
    private volatile BrightnessCacheHolder brightnessCacheHolder;
    private volatile List<FunctionMenuOption> functionMenuOptions;

    private final List<BasicFunctionListener> listeners = new CopyOnWriteArrayList<>();
    /** The modules' entries by id, in the order they were first added. */
    private final Map<String, BasicFunctionInfo> functions = new LinkedHashMap<>();
    private final List<BasicFunctionInfo> bizFunctions = new ArrayList<>();
    private final Set<String> redDots = new LinkedHashSet<>();
    private final Set<String> shownComponents = new LinkedHashSet<>();

    // The package-private getters below hand back state that no caller outside reads yet.

    public IBasicFunctionCoreImpl() {
        EventCenter.getDefault().register(SetFunctionMenuOptionListEvent.class, false, true)
                .subscribe(new Consumer<SetFunctionMenuOptionListEvent>() {
                    @Override
                    public void accept(SetFunctionMenuOptionListEvent event) {
                        functionMenuOptions = event.getFunctionMenuOptions();
                    }
                });
    }

    // ---- the slide panel ----

    @Override
    public void openSlideMenu() {
        Logger.info(TAG, "openSlideMenu");
        EventCenter.getDefault().post(new ShowSlideFunctionsEvent());
    }

    @Override
    public void hidePanel() {
        Logger.info(TAG, "hidePanel");
        EventCenter.getDefault().post(new HideSlideFunctionsEvent());
    }

    @Override
    public boolean isPanelShowing() {
        return slideFunctionsOpen;
    }

    @Override
    public void setSlideFunctionsOpen(boolean open) {
        slideFunctionsOpen = open;
        if (open) {
            // Opened again: there is nothing left to restore.
            restorePending = false;
        }
    }

    @Override
    public void onSlideFunctionsDestroy() {
        slideFunctionsOpen = false;
        restorePending = false;
    }

    @Override
    public void notifyEntryClicked() {
        if (slideFunctionsOpen) {
            restorePending = true;
            hidePanel();
        }
    }

    @Override
    public boolean shouldRestoreState() {
        return restorePending && currentState != -1;
    }

    @Override
    public void restoreState() {
        restorePending = false;
        openSlideMenu();
        for (BasicFunctionListener listener : listeners) {
            listener.onReset();
        }
    }

    @Override
    public void setCurrentState(int state) {
        currentState = state;
        if (state == -1) {
            // Leaving the channel: nothing of this room is to be restored or told any more.
            restorePending = false;
            listeners.clear();
        }
    }

    /** @return the state last set, 0 before any */
    int getCurrentState() {
        return currentState;
    }

    @Override
    public void setCurrentCodeRate(int codeRate) {
        currentCodeRate = codeRate;
    }

    /** @return the code rate last set, 0 before any */
    int getCurrentCodeRate() {
        return currentCodeRate;
    }

    @Override
    public void setFunctionEnabled(boolean enabled) {
        functionEnabled = enabled;
    }

    /** @return false while the basic functions are disabled */
    boolean isFunctionEnabled() {
        return functionEnabled;
    }

    @Override
    public void addBasicFunctionListener(BasicFunctionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeBasicFunctionListener(BasicFunctionListener listener) {
        listeners.remove(listener);
    }

    // ---- entries ----

    @Override
    public void addFunction(BasicFunctionInfo info) {
        if (info == null || info.id == null) {
            return;
        }
        synchronized (functions) {
            functions.put(info.id, info);
        }
    }

    @Override
    public void removeFunction(String id) {
        if (id == null) {
            return;
        }
        synchronized (functions) {
            functions.remove(id);
        }
    }

    @Override
    public List<BasicFunctionInfo> getFunctionList() {
        List<BasicFunctionInfo> list;
        synchronized (functions) {
            list = new ArrayList<>(functions.values());
        }
        Collections.sort(list, (a, b) -> a.group != b.group ? Integer.compare(a.group, b.group)
                : Integer.compare(b.order, a.order));
        return list;
    }

    @Override
    public void addBizFunction(BasicFunctionInfo info) {
        if (info == null) {
            return;
        }
        synchronized (bizFunctions) {
            removeBizLocked(info.actionTag);
            bizFunctions.remove(info);
            bizFunctions.add(info);
        }
        PluginBus.INSTANCE.get().post(new BizFunctionsUpdateFinishedEvent());
    }

    @Override
    public void removeBizFunction(String actionTag) {
        boolean removed;
        synchronized (bizFunctions) {
            removed = removeBizLocked(actionTag);
        }
        if (removed) {
            PluginBus.INSTANCE.get().post(new BizFunctionsUpdateFinishedEvent());
        }
    }

    private boolean removeBizLocked(String actionTag) {
        if (actionTag == null) {
            return false;
        }
        boolean removed = false;
        for (int i = bizFunctions.size() - 1; i >= 0; i--) {
            if (actionTag.equals(bizFunctions.get(i).actionTag)) {
                bizFunctions.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public List<BasicFunctionInfo> getBizFunctionList() {
        synchronized (bizFunctions) {
            return new ArrayList<>(bizFunctions);
        }
    }

    @Override
    public List<FunctionMenuOption> getFunctionMenuOptions() {
        return functionMenuOptions;
    }

    /** No module of this plug-in registers a lucky wheel: this stays null. */
    @Override
    public LuckyWheelCallback getLuckyWheelCallback() {
        return null;
    }

    // ---- red dots and components ----

    @Override
    public void showRedDot(String key) {
        if (key == null) {
            return;
        }
        synchronized (redDots) {
            redDots.add(key);
        }
        EventCenter.getDefault().post(new SlideRedDotEvent(true));
    }

    @Override
    public void hideRedDot(String key) {
        boolean left;
        synchronized (redDots) {
            if (!redDots.remove(key)) {
                return;
            }
            left = !redDots.isEmpty();
        }
        EventCenter.getDefault().post(new SlideRedDotEvent(left));
    }

    @Override
    public List<String> getRedDotList() {
        synchronized (redDots) {
            return new ArrayList<>(redDots);
        }
    }

    @Override
    public void showComponent(String name) {
        if (name == null) {
            return;
        }
        synchronized (shownComponents) {
            shownComponents.add(name);
        }
    }

    @Override
    public void hideComponent(String name) {
        synchronized (shownComponents) {
            shownComponents.remove(name);
        }
    }

    /** @return true while the named component is marked shown */
    boolean isComponentShown(String name) {
        synchronized (shownComponents) {
            return shownComponents.contains(name);
        }
    }

    // ---- screen ----

    @Override
    public void hideScreenElements() {
        setClearScreen(true);
    }

    @Override
    public void showScreenElements() {
        setClearScreen(false);
    }

    private void setClearScreen(boolean cleared) {
        Logger.info(TAG, "clear screen: %s", cleared);
        TouchCore touchCore = CoreManager.getCore(TouchCore.class);
        if (touchCore != null) {
            touchCore.setClearScreenState(cleared);
        }
        EventCenter.getDefault().post(new ClearScreenEvent(cleared));
    }

    @Override
    public void setScreenBrightness(int brightness) {
        EventCenter.getDefault().post(new SetScreenBrightnessEvent(brightness));
    }

    @Override
    public int getCachedBrightness() {
        return cachedBrightness;
    }

    @Override
    public void setCachedBrightness(int brightness) {
        cachedBrightness = brightness;
    }

    @Override
    public BrightnessCacheHolder getBrightnessCacheHolder() {
        return brightnessCacheHolder;
    }

    @Override
    public void setBrightnessCacheHolder(BrightnessCacheHolder holder) {
        brightnessCacheHolder = holder;
    }

    // ---- login ----

    @Override
    public boolean isPendingChatAfterLogin() {
        return pendingChatAfterLogin;
    }

    @Override
    public void setPendingChatAfterLogin(boolean pending) {
        pendingChatAfterLogin = pending;
    }
}
