package com.yy.mobile.ui.pop;

/**
 * Remembers from which entry the current pop-up (user card, subscribe prompt ...) was opened, so
 * that follow results can name their source. One shared instance.
 */
public final class PopSourceManager {
    /** Source of a pop-up opened from no particular entry. */
    public static final int SOURCE_DEFAULT = 0;

    /**
     * All the state is static, so INSTANCE and the static methods read and write the same source.
     */
    public static final PopSourceManager INSTANCE = new PopSourceManager();

    /**
     * volatile, so a source set on one thread is seen by a reader on another.
     */
    private static volatile int source = SOURCE_DEFAULT;

    private PopSourceManager() {
    }

    /** The source set by the entry that opened the current pop-up. */
    public static int getSource() {
        return source;
    }

    public static void setSource(int newSource) {
        source = newSource;
    }

    /** Back to {@link #SOURCE_DEFAULT} once the pop-up is closed. */
    public static void reset() {
        source = SOURCE_DEFAULT;
    }
}
