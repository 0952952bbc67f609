package com.yy.live.basic.module.event;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An event aimed at some modules of the live room: each target names the component (module
 * group) and the module ("*" for every module of that group).
 */
public class BaseModuleEvent {

    /** A module that can say whether an event is aimed at it. */
    public interface EventTarget {
        /**
         * Implementations read getTargets() and decide for themselves, "*" included; the event
         * does no matching.
         */
        boolean isTargetedBy(@NonNull BaseModuleEvent event);
    }

    /** One target of an event: the component that holds the module, and the module's name. */
    public static class TargetModuleIdentification {
        private final String component;
        private final String moduleName;

        public TargetModuleIdentification(String component, String moduleName) {
            this.component = component;
            this.moduleName = moduleName;
        }

        public String getComponent() {
            return component;
        }

        public String getModuleName() {
            return moduleName;
        }
    }

    /**
     * Targets keep insertion order; addTarget accepts duplicates and nulls alike.
     */
    private final List<TargetModuleIdentification> targets = new ArrayList<>();

    public void addTarget(TargetModuleIdentification target) {
        targets.add(target);
    }

    /**
     * Aims the event at this one module of the component, in place of any earlier targets.
     */
    public void setTarget(String component, String moduleName) {
        targets.clear();
        targets.add(new TargetModuleIdentification(component, moduleName));
    }

    public List<TargetModuleIdentification> getTargets() {
        // A read-only view, not a copy: later addTarget or setTarget calls show through it, and
        // callers cannot change the list.
        return Collections.unmodifiableList(targets);
    }
}
