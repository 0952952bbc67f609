package com.yy.android.sniper.api.darts;

/**
 * Stand-in for the sniper library's Darts entry: one implementation of a looked-up interface,
 * built lazily through its {@link InnerClass} supplier.
 */
public class Darts {

    /** Supplies the implementation instance. */
    public interface InnerClass {
        Object getImplInstance();
    }

    private final boolean singleton;
    private final InnerClass inner;
    private volatile Object instance;

    /**
     * @param singleton true: the first instance supplied is kept and handed out from then on
     * @param inner     supplier of the implementation
     */
    public Darts(boolean singleton, InnerClass inner) {
        this.singleton = singleton;
        this.inner = inner;
    }

    /** Returns the implementation instance (the kept one for a singleton entry). */
    public Object getImplInstance() {
        if (!singleton) {
            return inner.getImplInstance();
        }
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = inner.getImplInstance();
                }
            }
        }
        return instance;
    }
}
