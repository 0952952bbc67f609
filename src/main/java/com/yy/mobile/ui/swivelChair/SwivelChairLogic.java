/*
 * Runs the countdown of a swivel-chair game. start stores the remaining seconds and the game id,
 * and each heartbeat from the plugin bus calls onTick. onTick splits the remaining time into long,
 * medium and short phases, posts a SwivelChairTickEvent per call, and posts one GameEndEvent once
 * time runs out. setStatus moves between running, ended and idle, and stops the heartbeat manager
 * when the game ends. The constructor registers with CoreManager, and release must be called to
 * unregister and stop the manager.
 */
package com.yy.mobile.ui.swivelChair;

import com.duowan.mobile.entlive.events.GameEndEvent;
import com.duowan.mobile.entlive.events.SwivelChairHeartBeatEvent;
import com.duowan.mobile.entlive.events.SwivelChairTickEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;

public class SwivelChairLogic implements EventCompat {

    private static final String TAG = "SwivelChairLogic";

    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_ENDED = 4;

    /**
     * 空闲状态
     */
    public static final int STATUS_IDLE = 5;
    /**
     * 首个阶段 秒为单位
     */
    public static final int PHASE_LONG = 0;

    /**
     * 第二阶段 秒
     */
    public static final int PHASE_MEDIUM = 1;

    /**
     * 第三阶段秒为单位
     */
    public static final int PHASE_SHORT = 2;

    public static final int PHASE_NONE = -1;

    /**
     * 当前阶段
     */
    private int currentPhase = PHASE_NONE;

    /**
     * 当前游戏状态
     */
    private int status = STATUS_IDLE;
    /**
     * Number of long-phase ticks between two endGame requests.
     */
    private static final int DEFAULT_COUNTDOWN = 5;

    private int countdown = DEFAULT_COUNTDOWN;

    /**
     * 当前阶段剩余时间
     */
    private int phaseTime;

    /**
     * 游戏剩余总时间
     */
    private int remainingTime = 0;

    private TimeHeartBeatManager timeHeartBeatManager;

    private String gameId;

    /**
     * Makes sure only one GameEndEvent(false) is posted when time runs out; a later tick with time
     * left clears it again.
     */
    private boolean endSent = false;

    public SwivelChairLogic() {
        CoreManager.addClient(this);
    }

    /**
     * The manager is stopped only if it exists and is running; unregistering from CoreManager
     * always happens.
     */
    public void release() {
        if (timeHeartBeatManager != null && timeHeartBeatManager.isRunning()) {
            timeHeartBeatManager.stop();
        }
        CoreManager.removeClient(this);
    }

    /**
     * Uses the gameId stored by the most recent start call.
     */
    private void requestEndGame() {
        final TurnChairCore core = CoreManager.getCore(TurnChairCore.class);
        core.endGame(gameId);
    }

    /**
     * The first call only constructs the heartbeat manager; later calls call start on the existing
     * one. currentPhase and countdown are left as they were.
     */
    public void start(int remainingTime, String gameId) {
        this.remainingTime = remainingTime;
        this.gameId = gameId;
        this.status = STATUS_RUNNING;
        if (timeHeartBeatManager == null) {
            timeHeartBeatManager = new TimeHeartBeatManager();
        } else {
            timeHeartBeatManager.start();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSwivelChairHeartBeat(SwivelChairHeartBeatEvent swivelChairHeartBeatEvent) {
        onTick();
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new SwivelChairLogic$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Called on every heartbeat: counts the remaining time down through three phases and posts
     * the current phase with its remaining time; once the time has run out, posts a single
     * game-end event.
     */
    public void onTick() {
        if (remainingTime > 0) {
            // Above 10 seconds is the long phase, 6 to 10 is medium, and 1 to 5 is short.
            // phaseTime is reset only when the phase changes and is decremented on every tick. For
            // example, remainingTime 15 enters long with phaseTime 5, reaches medium at 10 with
            // phaseTime 5, and reaches short at 5 with phaseTime 5.
            if (remainingTime > 10 && currentPhase != PHASE_LONG) {
                currentPhase = PHASE_LONG;
                phaseTime = remainingTime - 10;
            } else if (remainingTime < 11 && remainingTime > 5 && currentPhase != PHASE_MEDIUM) {
                currentPhase = PHASE_MEDIUM;
                phaseTime = remainingTime - 5;
            } else if (remainingTime < 6 && currentPhase != PHASE_SHORT) {
                currentPhase = PHASE_SHORT;
                phaseTime = remainingTime;
            }
            // Starting from 5, countdown falls to 1 over four long-phase ticks. The fifth tick
            // calls requestEndGame and resets it to 5, and this repeats every fifth long-phase
            // tick.
            if (currentPhase == PHASE_LONG) {
                if (countdown == 1) {
                    countdown = DEFAULT_COUNTDOWN;
                    requestEndGame();
                } else {
                    countdown--;
                }
            }
            // The tick is posted before the decrements, so the first post of a phase carries its
            // full phaseTime.
            PluginBus.INSTANCE.get().post(new SwivelChairTickEvent(currentPhase, phaseTime));
            phaseTime--;
            remainingTime--;
            if (endSent) {
                endSent = false;
            }
        } else {
            // Once remainingTime reaches 0, later ticks post nothing more until time is added and
            // a tick clears endSent.
            if (!endSent) {
                endSent = true;
                PluginBus.INSTANCE.get().post(new GameEndEvent(false));
            }
        }
    }

    /**
     * Going from ended back to running first asks TurnChairCore to reset the game. status is
     * assigned last so that this check still sees the previous status.
     */
    public void setStatus(int status) {
        if (this.status == STATUS_ENDED && status == STATUS_RUNNING) {
            final TurnChairCore core = CoreManager.getCore(TurnChairCore.class);
            core.resetGame();
        }
        // Ending stops the heartbeat manager, zeroes the countdown state, sets the phase to none
        // and posts GameEndEvent(true).
        if (status == STATUS_ENDED) {
            if (timeHeartBeatManager != null) {
                timeHeartBeatManager.stop();
            }
            this.remainingTime = 0;
            this.currentPhase = -1;
            this.phaseTime = 0;
            PluginBus.INSTANCE.get().post(new GameEndEvent(true));
        }
        this.status = status;
    }
}
