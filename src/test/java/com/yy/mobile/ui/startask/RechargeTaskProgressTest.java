/*
 * Posts TaskProgressEvent lists on the PluginBus to a RechargeTaskProgressController built on a
 * bare RelativeLayout, then reads back the two task cards it fills. The unfinished task takes the
 * star card whatever its type, and the finished recharge task takes the recharge card. Each test
 * destroys its controller in a finally block.
 */
package com.yy.mobile.ui.startask;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.TaskProgressEvent;
import com.garvato.core.cavalier.TaskProgressInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The task progress the server sends fills the two task cards of the profile page, unfinished task first. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTaskProgressTest {

    /**
     * Closes host activities after each test so the next one opens its own.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Builds one task from type, completed count, total count and award list; value 30 and
     * upgradeValue 70 are the same for every task, so only counts and awards tell tasks apart.
     */
    private static TaskProgressInfo task(int type, int done, int count, int... awards) {
        TaskProgressInfo info = new TaskProgressInfo();
        info.taskType = type;
        info.completeCount = done;
        info.taskCount = count;
        info.value = 30;
        info.upgradeValue = 70;
        info.awardCount = awards;
        return info;
    }

    @Test
    public void progressFillsCardsUnfinishedFirst() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        RechargeTaskProgressController controller = new RechargeTaskProgressController(activity, parent, 0);
        try {
            // The recharge task (level 5) is finished, the star task (level 4) is not.
            PluginBus.INSTANCE.get().post(new TaskProgressEvent(Arrays.asList(
                    task(512, 3, 3, 1, 2, 6), task(256, 2, 8, 5, 10))));

            // The unfinished star task, type 256 at 2 of 8, fills the star card, which is made
            // VISIBLE.
            assertEquals(View.VISIBLE, parent.findViewById(R.id.star_task_layout).getVisibility());
            assertEquals("打赏任务", ((TextView) parent.findViewById(R.id.star_task_title_tv)).getText().toString());
            // The reward text "x10" is drawn from the star task's awards 5 and 10.
            assertEquals("x10", ((TextView) parent.findViewById(R.id.star_reward_tv)).getText().toString());
            // The finished recharge task, type 512 at 3 of 3, keeps the recharge card.
            assertEquals("累充任务", ((TextView) parent.findViewById(R.id.recharge_task_title_tv)).getText().toString());
        } finally {
            // Destroys the controller even when an assertion above fails.
            controller.onDestroy();
        }
    }

    @Test
    public void nobleTaskFillsACard() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        RechargeTaskProgressController controller = new RechargeTaskProgressController(activity, parent, 0);
        try {
            // The recharge task is finished, the noble task (2 of 5 levels) is not.
            PluginBus.INSTANCE.get().post(new TaskProgressEvent(Arrays.asList(
                    task(512, 3, 3, 1, 2, 6), task(131072, 2, 5))));

            // A noble task, type 131072 with no awards, still takes the star card and sets its own
            // title there.
            assertEquals("贵族晋升", ((TextView) parent.findViewById(R.id.star_task_title_tv)).getText().toString());
            assertEquals("累充任务", ((TextView) parent.findViewById(R.id.recharge_task_title_tv)).getText().toString());
        } finally {
            controller.onDestroy();
        }
    }
}
