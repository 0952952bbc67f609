/*
 * Runs as a logged-in viewer in a room with a host, then walks the first screen and the dialogs it
 * opens, checking each control. The test method drives the walk, and the room field it fills is
 * shared with leave. open taps a control and takes the newest dialog. touchable checks a control's
 * size and bounds, then presses its middle without clicking it. tap makes a real click, and settle
 * advances the main looper so posted work runs before the next check.
 */
package com.duowan.mobile.entlive;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.live.module.richtop.RichTopModule;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer's walk through the live room on a phone of 360 by 740 dp, drawn with native graphics:
 * from the room as the start opens it, each control of the first screen, then what the mic list,
 * the contribution rank, the plug-in centre with its authority sheet, and a viewer's head open,
 * must be on the screen, larger than 0 px and reached by a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class RoomWalkTest {
    /**
     * Stays null if the test fails before the room is built, hence the guard in leave.
     */
    private LiveRoomTestRoom room;

    @After
    public void leave() {
        if (room != null) {
            room.close();
        }
        // Runs even when no room was made, so the login of every test is always undone.
        LoginUtil.logout();
    }

    @Test
    public void eachControlWithinThreeTouchesIsOnTheScreenAndTakesATouch() {
        // The viewer logs in and the host joins before the room is built, and settle runs queued
        // work before any view is measured.
        LoginUtil.login(10001L, "viewer", null);
        LiveRoomTestRoom.hostJoins(88888L);
        room = new LiveRoomTestRoom();
        room.module(RichTopModule.class);
        settle();
        View screen = room.activity.getWindow().getDecorView();
        // Each id is searched in the whole decor view, and a missing one fails in touchable's null
        // check.
        for (int id : new int[]{R.id.img_anchor_head_big, R.id.img_attention_icon, R.id.channel_id,
                R.id.audience_icon_more, R.id.btn_exit_portrait, R.id.new_richtop_layout}) {
            touchable(screen, screen.findViewById(id));
        }
        // The view two levels above the danmu expand icon must take the press, not the icon
        // itself.
        touchable(screen, (View) screen.findViewById(R.id.iv_interactive_expand_danmu).getParent().getParent());
        touchable(screen, ((ViewGroup) screen.findViewById(R.id.basic_play_center_plugin)).getChildAt(0));

        // Each dialog has its own window, so its controls are touched through its own decor view.
        Dialog micList = open(screen, screen.findViewById(R.id.audience_icon_more));
        tap(micList.getWindow().getDecorView(), touchable(micList.getWindow().getDecorView(),
                micList.findViewById(R.id.back)));
        assertFalse("the mic list's back button closes it", micList.isShowing());

        Dialog rank = open(screen, screen.findViewById(R.id.new_richtop_layout));
        touchable(rank.getWindow().getDecorView(), rank.findViewById(R.id.rich_back_nav));
        touchable(rank.getWindow().getDecorView(),
                ((ViewGroup) ((ViewGroup) rank.findViewById(R.id.rich_tab)).getChildAt(0)).getChildAt(0));
        // Dismissed directly, so only the rank's controls' reach is checked, not what they do.
        rank.dismiss();

        Dialog plugins = open(screen, ((ViewGroup) screen.findViewById(R.id.basic_play_center_plugin)).getChildAt(0));
        // The authority sheet opens from the plug-in dialog, and the two close inner first, then
        // outer.
        Dialog authority = open(plugins.getWindow().getDecorView(), plugins.findViewById(R.id.entlive_plugincenter_authority));
        touchable(authority.getWindow().getDecorView(), authority.findViewById(R.id.img_back));
        authority.dismiss();
        plugins.dismiss();

        Dialog firstClass = open(screen, firstHead(screen));
        View sheet = firstClass.getWindow().getDecorView();
        touchable(sheet, firstClass.findViewById(R.id.btn_ctb_send_gift));
        tap(sheet, touchable(sheet, firstClass.findViewById(R.id.tv_ctb_sendgift_close)));
        assertFalse("the first-class prompt's close button closes it", firstClass.isShowing());
    }

    /** The first viewer's head in the room's audience row. */
    private static View firstHead(View screen) {
        // Walks audience_list_layout, then its first child, that child's first child, and then
        // that one's first child.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.audience_list_layout)).getChildAt(0);
        return ((ViewGroup) row.getChildAt(0)).getChildAt(0);
    }

    /** Taps a control and returns the dialog it opens. */
    private Dialog open(View screen, View control) {
        tap(screen, touchable(screen, control));
        // Every earlier dialog is closed before the next open, except the plug-in centre, which
        // opens the authority sheet. So the newest dialog is the one this tap made.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a tap opens a dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Fails unless the control is larger than 0 px, wholly on the screen and reached by a touch at its middle. */
    private static View touchable(View screen, View control) {
        assertNotNull(control);
        // Names controls without an id by class, so failure messages still say which control
        // failed.
        String name = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId())
                : control.getClass().getSimpleName();
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        assertTrue(name + " is larger than 0 px: " + control.getWidth() + "x" + control.getHeight(),
                control.getWidth() > 0 && control.getHeight() > 0);
        // For example, a control at x 300 that is 80 px wide ends at 380, which is past a 360 px
        // wide screen, so the check fails.
        assertTrue(name + " lies on the screen at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + control.getWidth() <= screen.getWidth()
                        && at[1] + control.getHeight() <= screen.getHeight());
        long now = SystemClock.uptimeMillis();
        // For example, a control at x 20 that is 48 px wide is touched at x 44.
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // a press in a scrolling parent shows after a short wait
        // Read before the cancel, because the cancel clears the pressed state.
        boolean reached = control.isPressed();
        // A cancel, not an up, ends the touch, so the control is pressed but never clicked.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, x, y, 0));
        assertTrue(name + " is reached by a touch at its middle", reached);
        return control;
    }

    private static void tap(View screen, View control) {
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, and settle then lets the click and any dialog it
        // opens run.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void settle() {
        // Ten steps of 100 ms give posted and delayed work one second of main-looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
