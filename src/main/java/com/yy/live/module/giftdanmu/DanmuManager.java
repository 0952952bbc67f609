package com.yy.live.module.giftdanmu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.garvato.core.cavalier.TaskMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalManager;
import com.yy.mobile.liveapi.pk.ChannelPkMarqueeEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;

/**
 * The one shared danmu queue of the plug-in: the singleton of {@link DanMuUtil}.
 * <p>
 * Messages go in through the inherited {@code appendChannelMessage}; the danmu view, the
 * enabled flag and the accept flag ({@code setOpen}) are the inherited ones. On top of that it
 * keeps the user's danmu switch ({@link #isDanmuOpen()}, stored), the position last set (read
 * statically by the views that lay the danmu out), and an optional plug-in that takes over the
 * switch.
 */
public class DanmuManager extends DanMuUtil {
    private static final String TAG = "DanmuManager";

    /** Mode in which only combo gifts are shown as gift danmu. */
    public static final int MODE_COMBO_ONLY = 1;

    /**
     * The key of the stored switch; renaming it sends every user back to the default.
     */
    private static final String PREF_DANMU_OPEN = "shared_pref_name_danmu_open";

    /**
     * Volatile, so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile DanmuManager instance;

    /** The position last given to {@link #setPosition}; BOTTOM until then, as in DanMuUtil. */
    private static volatile DanMuPosition danMuPosition = DanMuPosition.BOTTOM;

    /** Bit set of the MODE_* flags that are on; none by default. */
    private static volatile int enabledModes = 0;

    /**
     * Only recorded here.
     */
    private boolean surfaceView;
    /**
     * setDanmuOpen reads it once into a local before the call.
     */
    private DanmuPlugin danmuPlugin;

    /**
     * A plug-in that takes over the danmu switch: while one is registered, a change of the
     * switch goes to it instead of being broadcast as a switch event.
     */
    public interface DanmuPlugin {
        /**
         * @param open the new state of the user's danmu switch
         */
        void onDanmuSwitch(boolean open);
    }

    /**
     * Protected: outside subclasses, the instance comes from getInstance.
     */
    protected DanmuManager() {
        super();
    }

    /**
     * @return the shared instance, created on first use
     */
    public static DanmuManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // keeps two threads from each building one.
        if (instance == null) {
            synchronized (DanmuManager.class) {
                if (instance == null) {
                    instance = new DanmuManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return the position last set on the manager, BOTTOM before any
     */
    public static DanMuPosition getDanMuPosition() {
        return danMuPosition;
    }

    /**
     * @param mode one of the MODE_* flags
     * @return whether that mode is on
     */
    public static boolean isEnabled(int mode) {
        // A mask test: with enabledModes 0b011, isEnabled(1) is true and isEnabled(4) false; mode
        // 0 is always false.
        return (enabledModes & mode) != 0;
    }

    @Override
    public void setPosition(DanMuPosition position) {
        super.setPosition(position);
        // Null still goes to super but is not recorded, so the static keeps the last non-null
        // position.
        if (position != null) {
            danMuPosition = position;
        }
    }

    /**
     * The user's danmu switch. It is stored, so it outlives the room; it starts on.
     */
    public boolean isDanmuOpen() {
        // Until the switch is first stored, the value comes from isEnabledByDefault.
        return PrefsManager.instance().getBoolean(PREF_DANMU_OPEN, isEnabledByDefault());
    }

    /**
     * Stores the user's danmu switch and hands the change to the registered plug-in, if any.
     */
    public void setDanmuOpen(boolean open) {
        // Stored before the plug-in hears of it, so a plug-in reading isDanmuOpen sees the new
        // value.
        PrefsManager.instance().putBoolean(PREF_DANMU_OPEN, open);
        Logger.info(TAG, "setDanmuOpen " + open);
        // Read once into a local, so setDanmuPlugin(null) between the check and the call cannot
        // leave a null to call.
        DanmuPlugin plugin = danmuPlugin;
        if (plugin != null) {
            plugin.onDanmuSwitch(open);
        }
    }

    /**
     * @return the plug-in that takes over the switch, or null when the switch is broadcast
     */
    public DanmuPlugin getDanmuPlugin() {
        return danmuPlugin;
    }

    /**
     * Registers (or, with null, removes) the plug-in that takes over the switch.
     */
    public void setDanmuPlugin(DanmuPlugin danmuPlugin) {
        this.danmuPlugin = danmuPlugin;
    }

    /**
     * Records whether the danmu view in use is a surface view.
     */
    public void setSurfaceView(boolean surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * A landscape viewer shows no invincible-danmu canvas; the danmu view takes those items over
     * (its listener sends the invincible gun power while the core is enabled), so the worker that
     * feeds the view must run.
     */
    public void handleLandScape(Activity activity) {
        if (activity == null) {
            return;
        }
        Logger.info(TAG, "handleLandScape");
        // Only the worker is started here; the view is not changed.
        startThreadIfNeeded(activity);
    }

    /**
     * Shows a channel PK marquee as one danmu line (landscape, when not live).
     */
    public void showPkMarquee(ChannelPkMarqueeEvent event, Activity activity) {
        // A null event or activity, or empty text, adds nothing.
        if (event == null || activity == null || TextUtils.isEmpty(event.text)) {
            return;
        }
        ChannelMessage message = new ChannelMessage();
        // Only the text is set on the message; every other field keeps its default.
        message.text = event.text;
        appendChannelMessage(message, activity);
    }

    /**
     * Shows the danmu line of a completed true-love task: the nickname and the text, the
     * nickname coloured, like other true-love lines. appendChannelMessage skips task messages,
     * so the line is built here and queued as a ready spannable.
     */
    public void addTrueLoveDanmu(TaskMessage message, Context context) {
        // While medals are hidden, no true-love line is queued at all.
        if (message == null || context == null || MedalManager.getInstance().isHidden()) {
            return;
        }
        // A null nickname or text becomes empty: nickname null and text "done" give " done", with
        // a leading space.
        String nickname = message.nickname == null ? "" : message.nickname;
        String text = message.text == null ? "" : message.text;
        SpannableStringBuilder ss = new SpannableStringBuilder(nickname + " " + text);
        applyNicknameColor(message, ss, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
        message.spannable = ss;
        // pureText holds the text without the nickname.
        message.pureText = text;
        // Queued as a ready spannable, which avoids the task-message filter of
        // appendChannelMessage.
        appendSpannableDanMu(message, context);
    }

    /**
     * Drops everything queued (leaving a channel) without changing whether danmu is accepted.
     */
    public void clear() {
        // The accept flag is read before stopDanMu and written back after, so it ends as it was
        // whatever stopDanMu does to it.
        boolean open = isOpen();
        stopDanMu();
        setOpen(open);
    }

    /**
     * Stops the worker, drops everything queued and lets go of the view and the medal cache.
     */
    public void release() {
        // The worker stops and the queue empties before the view is let go.
        stopDanMu();
        setDanmuView(null);
        clearPublicChatMedal();
        Logger.info(TAG, "release");
    }
}
