package com.yy.mobile.liveapi.necklace.scene;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the host app's bead scene: a stream of the necklace's visibility that beads report
 * and scene listeners follow.
 */
public final class BeadScene {

    public static final BeadScene instance = new BeadScene();

    private final Subject<Boolean> visibility = BehaviorSubject.<Boolean>create().toSerialized();

    private BeadScene() {
    }

    public Subject<Boolean> visibilitySubject() {
        return visibility;
    }
}
