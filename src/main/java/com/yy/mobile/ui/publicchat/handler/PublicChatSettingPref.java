package com.yy.mobile.ui.publicchat.handler;

import com.yy.mobile.util.pref.PrefsManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's public-chat settings: whether enter, share and subscribe messages are shown. Kept in
 * the preference store (all shown by default). Chat models attach under their key while they are
 * up.
 */
public final class PublicChatSettingPref {
    static final String KEY_ENTER = "public_chat_show_enter_message";
    static final String KEY_SHARE = "public_chat_show_share_message";
    static final String KEY_SUBSCRIBE = "public_chat_show_subscribe_message";

    /**
     * This set holds the keys of attached models in insertion order. Attaching the same key twice
     * keeps one entry, so a single detach undoes it.
     */
    private final Set<String> attached = new LinkedHashSet<>();

    /** Holder of the single instance, reached as {@code PublicChatSettingPref.Companion}. */
    public static final class Companion {
        /**
         * The single instance is created eagerly, when Companion is first loaded.
         */
        private static final PublicChatSettingPref INSTANCE = new PublicChatSettingPref();

        private Companion() {
        }

        public static PublicChatSettingPref getInstance() {
            return INSTANCE;
        }
    }

    private PublicChatSettingPref() {
    }

    public synchronized void attach(String key) {
        attached.add(key);
    }

    public synchronized void detach(String key) {
        attached.remove(key);
    }

    /**
     * True while at least one model key is attached.
     */
    public synchronized boolean isAttached() {
        return !attached.isEmpty();
    }

    /**
     * An unset preference reads as true, so every kind of message is shown until the user turns it
     * off. These getters and setters do not take the instance lock.
     */
    public boolean isEnterMessageEnabled() {
        return PrefsManager.instance().getBoolean(KEY_ENTER, true);
    }

    public void setEnterMessageEnabled(boolean enabled) {
        PrefsManager.instance().putBoolean(KEY_ENTER, enabled);
    }

    public boolean isShareMessageEnabled() {
        return PrefsManager.instance().getBoolean(KEY_SHARE, true);
    }

    public void setShareMessageEnabled(boolean enabled) {
        PrefsManager.instance().putBoolean(KEY_SHARE, enabled);
    }

    public boolean isSubscribeMessageEnabled() {
        return PrefsManager.instance().getBoolean(KEY_SUBSCRIBE, true);
    }

    public void setSubscribeMessageEnabled(boolean enabled) {
        PrefsManager.instance().putBoolean(KEY_SUBSCRIBE, enabled);
    }
}
