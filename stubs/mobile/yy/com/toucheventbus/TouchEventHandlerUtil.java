package mobile.yy.com.toucheventbus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the host app's touch-event bus helpers: geometry for handlers that pass a touch
 * on to a view.
 */
public final class TouchEventHandlerUtil {

    private TouchEventHandlerUtil() {
    }

    /**
     * Moves the event's coordinates from screen space into the view's own frame, so that the view
     * can dispatch it as if it had received it.
     */
    public static void reviseToView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        event.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
    }

    /** The distance between two points. */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
