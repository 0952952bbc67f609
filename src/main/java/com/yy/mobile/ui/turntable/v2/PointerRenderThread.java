package com.yy.mobile.ui.turntable.v2;

import com.yy.mobile.ui.turntable.TurntablePointer;

/**
 * Drives the frames of the turntable's pointer while the page is visible: as long as
 * {@link #running} is set, it asks the pointer to draw its next frame about 60 times a second.
 * {@link #start()} may be called again after {@code running} was cleared: a new worker then
 * takes over.
 */
public class PointerRenderThread {
    /**
     * 16 ms between frames gives about 62 frames a second. Render time adds to the wait, so the
     * real rate is lower.
     */
    private static final long FRAME_MS = 16L;

    /** Cleared to stop the frames; set before {@link #start()}. */
    public volatile boolean running;

    private final TurntablePointer pointer;
    private Thread worker;

    public PointerRenderThread(TurntablePointer pointer) {
        this.pointer = pointer;
    }

    /** Starts the frames; does nothing while a worker is still going. */
    public synchronized void start() {
        // Only one worker may run at a time; a second one would double the frame rate.
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // running is volatile, so a clear from another thread is seen at the next loop
                // check, at most one sleep later.
                while (running) {
                    if (pointer != null) {
                        pointer.render();
                    }
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker for good, even if running is still set.
                        return;
                    }
                }
            }
        }, "turntable-pointer");
        // A daemon thread, so a worker left running does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }
}
