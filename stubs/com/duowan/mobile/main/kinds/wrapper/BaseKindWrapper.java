package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;

/**
 * Stand-in for the host app's base of the generated experiment wrappers: it turns the stored
 * value of one experiment into the {@link Kind} of its group.
 */
public abstract class BaseKindWrapper<T extends Kind> {

    /** The kind of the group that the experiment's current value selects. */
    public abstract T getKind();
}
