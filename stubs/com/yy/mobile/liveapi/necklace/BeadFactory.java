package com.yy.mobile.liveapi.necklace;

import android.arch.lifecycle.Lifecycle;

/**
 * Stand-in for the host app's bead factory: the necklace asks it for the bead of a slot.
 */
public interface BeadFactory {

    Bead createBead(BeadsManager beadsManager, Lifecycle lifecycle, BeadsConfig config);
}
