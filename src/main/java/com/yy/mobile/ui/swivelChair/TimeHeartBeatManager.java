/*
 * Posts a SwivelChairHeartBeatEvent on the plugin bus once a second from the main thread. A
 * java.util.Timer thread fires every 1000 ms and only sends an empty message to a handler bound to
 * the main looper, which does the posting. Construction starts the beat at once, and stop cancels
 * it until start is called again.
 */
package com.yy.mobile.ui.swivelChair;

import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.entlive.events.SwivelChairHeartBeatEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class TimeHeartBeatManager {

    private static final String TAG = "TimeHeartBeatManager";
    private Timer timer = null;
    /**
     * Guards start so a second call cannot schedule the task twice.
     */
    private boolean running = false;
    private TimerTask timerTask = null;

    /**
     * Calling start here works even though handler is declared below, because field initializers
     * run before the constructor body.
     */
    public TimeHeartBeatManager() {
        start();
    }

    public void start() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "kpl SwivelChairLogic start()");
        }
        if (running) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "kpl  SwivelChairLogic isRunTimerTask is true!");
            }
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "kpl SwivelChairLogic start() timer onEntertaimentTemplateInit");
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
        }
        if (timer != null && timerTask != null) {
            running = true;
            // Zero delay gives the first beat at once, then one every 1000 ms.
            timer.schedule(timerTask, 0, 1000l);
        }
    }

    public void stop() {
        running = false;
        if (timer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null
            // and start builds new ones.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Drops ticks already queued on the main looper but not yet handled.
        handler.removeMessages(0);
    }

    public boolean isRunning() {
        return running;
    }

    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            PluginBus.INSTANCE.get().post(new SwivelChairHeartBeatEvent());
        }
    };
}
