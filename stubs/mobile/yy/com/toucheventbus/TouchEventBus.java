package mobile.yy.com.toucheventbus;

import android.view.MotionEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's touch-event bus: one bus per handler class, to which views are
 * attached and through which the host's root view dispatches its touches.
 */
public final class TouchEventBus<H extends AbstractTouchEventHandler<V>, V> {

    private static final Map<Class<?>, TouchEventBus<?, ?>> BUSES = new LinkedHashMap<>();

    private final H handler;

    private TouchEventBus(H handler) {
        this.handler = handler;
    }

    /** The bus of a handler class, creating its handler on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <H extends AbstractTouchEventHandler<V>, V> TouchEventBus<H, V> of(Class<H> handlerClass) {
        TouchEventBus<H, V> bus = (TouchEventBus<H, V>) BUSES.get(handlerClass);
        if (bus == null) {
            try {
                bus = new TouchEventBus<>(handlerClass.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + handlerClass, e);
            }
            BUSES.put(handlerClass, bus);
        }
        return bus;
    }

    public void attach(V view) {
        handler.attach(view);
    }

    public void dettach(V view) {
        handler.dettach(view);
    }

    /**
     * Hands a touch to the handler once for each attached view; true when any of them consumed it.
     */
    public boolean dispatch(MotionEvent event) {
        boolean consumed = false;
        boolean first = true;
        for (V view : handler.getAttachedViews()) {
            consumed |= handler.onTouch(view, event, first);
            first = false;
        }
        return consumed;
    }
}
