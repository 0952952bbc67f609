package mobile.yy.com.toucheventbus;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's touch-event bus library: a handler receives the touches that the
 * bus dispatches to the views attached to it. The base keeps the attached views.
 *
 * @param <V> the type of the attached view
 */
public abstract class AbstractTouchEventHandler<V> {

    private final List<V> attached = new ArrayList<>();

    /** Called for each touch of an attached view; the base consumes nothing. */
    public boolean onTouch(Object view, MotionEvent event, boolean firstDispatch) {
        return false;
    }

    void attach(V view) {
        if (!attached.contains(view)) {
            attached.add(view);
        }
    }

    void dettach(V view) {
        attached.remove(view);
    }

    /** The views this handler dispatches to, in attach order. */
    public List<V> getAttachedViews() {
        return new ArrayList<>(attached);
    }
}
