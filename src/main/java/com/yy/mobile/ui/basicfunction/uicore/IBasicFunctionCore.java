package com.yy.mobile.ui.basicfunction.uicore;

import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessCacheHolder;

import java.util.List;

/**
 * Plug-in core for the UI state of the live room's basic functions: the slide ("more") panel and
 * the entries that modules put into it, its red dots, the menu options the host allows, the
 * cleared screen, the brightness the viewer chose and a few flags that outlive the panel's view.
 * The implementation is {@link IBasicFunctionCoreImpl}.
 */
public interface IBasicFunctionCore {

    /** Basic-function menu options the host can allow for the slide panel. */
    enum FunctionMenuOption {
        /** Private chat entry. */
        PRIVATECHAT,
        /** Sub-channel list entry. */
        SUB_CHANNEL
    }

    /** Told when the basic functions are reset (see {@link #restoreState()}). */
    interface BasicFunctionListener {
        void onReset();
    }

    /** Answers a click on the lucky-wheel entry of the slide panel. */
    interface LuckyWheelCallback {
        void onLuckyWheelClick();
    }

    // ---- the slide panel ----

    /** Asks the slide panel to open. */
    void openSlideMenu();

    /** Asks the slide panel to close. */
    void hidePanel();

    /** @return true while the slide panel is open */
    boolean isPanelShowing();

    /** Set by the slide panel when it opens or closes. */
    void setSlideFunctionsOpen(boolean open);

    /** Called when the slide panel's view goes away: the panel is no longer open. */
    void onSlideFunctionsDestroy();

    /**
     * Called when an entry of the slide panel is clicked: the panel closes, and is opened again by
     * {@link #restoreState()} when what the entry opened is dismissed.
     */
    void notifyEntryClicked();

    /** @return true when a panel closed by an entry click is waiting to be opened again */
    boolean shouldRestoreState();

    /** Opens again the panel that an entry click closed, and tells the listeners of the reset. */
    void restoreState();

    /** Sets the room's basic-function state; -1 when the room leaves its channel. */
    void setCurrentState(int state);

    /** Sets the current video code rate; -1 when the room leaves its channel. */
    void setCurrentCodeRate(int codeRate);

    /** Enables or disables the basic functions (disabled while a vote runs). */
    void setFunctionEnabled(boolean enabled);

    void addBasicFunctionListener(BasicFunctionListener listener);

    void removeBasicFunctionListener(BasicFunctionListener listener);

    // ---- entries ----

    /** Adds a module's entry to the panel, replacing any entry with the same id. */
    void addFunction(BasicFunctionInfo info);

    /** Removes the entry added under the given id. */
    void removeFunction(String id);

    /**
     * @return the modules' entries, by group, then by order (higher first), then in the order they
     * were added
     */
    List<BasicFunctionInfo> getFunctionList();

    /** Adds a business entry, replacing any business entry with the same action tag. */
    void addBizFunction(BasicFunctionInfo info);

    /** Removes the business entry with the given action tag. */
    void removeBizFunction(String actionTag);

    /** @return the business entries added so far, in the order they were added */
    List<BasicFunctionInfo> getBizFunctionList();

    /** @return the menu options the host allowed last, or null before it said any */
    List<FunctionMenuOption> getFunctionMenuOptions();

    /** @return the lucky-wheel callback, or null when none is registered */
    LuckyWheelCallback getLuckyWheelCallback();

    // ---- red dots and components ----

    /** Shows the red dot of the "more" entry for the given key. */
    void showRedDot(String key);

    /** Takes back the red dot of the given key; the dot goes when no key is left. */
    void hideRedDot(String key);

    /** @return the keys whose red dot is showing */
    List<String> getRedDotList();

    /** Marks the named component as shown. */
    void showComponent(String name);

    /** Marks the named component as hidden. */
    void hideComponent(String name);

    // ---- screen ----

    /** Clears the screen of the room's elements. */
    void hideScreenElements();

    /** Brings the cleared elements back. */
    void showScreenElements();

    /** Asks the room to apply the given screen brightness (0..255). */
    void setScreenBrightness(int brightness);

    /** @return the brightness chosen in this live room, negative when none */
    int getCachedBrightness();

    void setCachedBrightness(int brightness);

    BrightnessCacheHolder getBrightnessCacheHolder();

    void setBrightnessCacheHolder(BrightnessCacheHolder holder);

    // ---- login ----

    /** @return true when a private chat waits for the login to finish */
    boolean isPendingChatAfterLogin();

    void setPendingChatAfterLogin(boolean pending);
}
