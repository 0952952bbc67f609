package com.duowan.mobile.entlive;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where views are drawn, as a user sees them: in their window, after the next frames. */
public final class OnScreen {

    private OnScreen() {
    }

    /** Lets the next frames lay the windows out. */
    public static void drawn() {
        // Advances the main looper's clock 100 ms and runs what falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view's box in its window. */
    public static Rect of(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Window coordinates, so views under different parents compare. A 30×40 view at (10, 20)
        // gives (10, 20, 40, 60).
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** Each view has a size and none overlaps another. */
    public static void apart(View... views) {
        for (int i = 0; i < views.length; i++) {
            Rect a = of(views[i]);
            // A zero width or height fails: nothing to see or tap.
            assertFalse("nothing to see or tap: " + a, a.isEmpty());
            for (int j = i + 1; j < views.length; j++) {
                assertFalse(a + " overlaps " + of(views[j]), Rect.intersects(a, of(views[j])));
            }
        }
    }

    /** Words of colour {@code text} read on an opaque back of colour {@code back}: contrast at least 4.5 to 1. */
    public static void readable(int text, int back) {
        // Contrast ratio of relative luminances, each plus 0.05. White on black gives 1.05 / 0.05
        // = 21.
        double a = Color.luminance(text) + 0.05;
        double b = Color.luminance(back) + 0.05;
        assertTrue(String.format("#%08X on #%08X", text, back), Math.max(a, b) / Math.min(a, b) >= 4.5);
    }

    /** The views are drawn left to right along one line. */
    public static void inARow(View... views) {
        apart(views);
        for (int i = 1; i < views.length; i++) {
            Rect before = of(views[i - 1]);
            Rect next = of(views[i]);
            assertTrue(before + " not left of " + next, before.right <= next.left);
            // The vertical ranges must overlap; touching edges alone fail.
            assertTrue(before + " not in line with " + next, before.top < next.bottom && next.top < before.bottom);
        }
    }
}
