/*
 * Checks the task banner that TaskManager draws into a RelativeLayout root once it is attached and
 * given a plugin tag. A TaskNickGuidEvent or a TaskFinishEvent posted on EventCenter makes the
 * banner appear. findText then searches the root's view tree for the expected texts. The first
 * test also collects TaskToastEvent so that the claim tap can be counted. Release and dispose sit
 * in finally blocks, so a failing assert leaves neither the manager nor the subscription behind.
 */
package com.yy.mobile.ui.startask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TaskFinishEvent;
import com.yy.mobile.plugin.main.events.TaskNickGuidEvent;
import com.yy.mobile.plugin.main.events.TaskToastEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * A reward hint from the server shows the task manager's reward banner; "去领奖" claims it. A
 * finished task shows the banner with the finish event's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardBannerTest {

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null if there is none. contentEquals compares against whatever CharSequence the view holds,
     * styled or plain.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rewardHintShowsBannerAndGoClaims() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        final List<TaskToastEvent> toasts = new ArrayList<>();
        // Collects every TaskToastEvent posted while the test runs, so the claim tap can be
        // counted.
        Disposable sub = EventCenter.getDefault().register(TaskToastEvent.class, true, true)
                .subscribe(new Consumer<TaskToastEvent>() {
                    @Override
                    public void accept(TaskToastEvent e) {
                        toasts.add(e);
                    }
                });
        RelativeLayout root = new RelativeLayout(RuntimeEnvironment.getApplication());
        TaskManager manager = new TaskManager();
        try {
            manager.attachToView(RuntimeEnvironment.getApplication(), root, new View(RuntimeEnvironment.getApplication()));
            // Sets the page tag before any event is posted, which both tests do in the same order.
            manager.onPluginTagChanged("/Discover/Home");
            // The last argument, 5, is the amount that appears in the banner text 你有5碎钻奖励，.
            EventCenter.getDefault().post(new TaskNickGuidEvent(1L, 1, 0, 0, TaskManager.HINT_TYPE_CHANNEL, 5));

            assertNotNull(findText(root, "你有5碎钻奖励，"));
            TextView go = findText(root, "去领奖");
            assertNotNull(go);
            // One tap on 去领奖 must post exactly one TaskToastEvent and remove the 去领奖 text from the
            // tree.
            go.performClick();
            assertEquals(1, toasts.size());
            assertFalse(findText(root, "去领奖") != null);
        } finally {
            manager.release();
            sub.dispose();
        }
    }

    @Test
    public void finishedTaskBannerShowsTheEventsMessages() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        RelativeLayout root = new RelativeLayout(RuntimeEnvironment.getApplication());
        TaskManager manager = new TaskManager();
        try {
            manager.attachToView(RuntimeEnvironment.getApplication(), root, new View(RuntimeEnvironment.getApplication()));
            manager.onPluginTagChanged("/Discover/Home");
            // The event's two message strings must each be found as the whole text of a TextView
            // in the banner.
            EventCenter.getDefault().post(new TaskFinishEvent(0, 2, 0, 0, 0, 0, "充值任务完成，", "奖励已发放", null));

            assertNotNull(findText(root, "充值任务完成，"));
            assertNotNull(findText(root, "奖励已发放"));
        } finally {
            manager.release();
        }
    }
}
