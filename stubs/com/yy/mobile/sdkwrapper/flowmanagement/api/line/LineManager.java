package com.yy.mobile.sdkwrapper.flowmanagement.api.line;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's LineManager: keeps the listeners for broken stream lines and tells
 * them when the SDK (the host example or a test) reports one through
 * {@link #notifyCurrentLineBroken(int)}.
 */
public class LineManager {

    private static final LineManager INSTANCE = new LineManager();

    private final List<LineBrokenListener> listeners = new CopyOnWriteArrayList<>();

    public static LineManager getInstance() {
        return INSTANCE;
    }

    public void addLineBrokenListener(LineBrokenListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLineBrokenListener(LineBrokenListener listener) {
        listeners.remove(listener);
    }

    /** The SDK's side: the line now watched has broken; every listener is told. */
    public void notifyCurrentLineBroken(int line) {
        for (LineBrokenListener listener : listeners) {
            listener.onCurrentLineBroken(line);
        }
    }
}
