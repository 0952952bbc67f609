package com.garvato.event.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's life-cycle action tracker: a named page reports its life-cycle
 * stages; the stand-in records the stages in the order they were reported.
 */
public class LifeCycleAction {

    private final String name;
    private final List<String> stages = new ArrayList<>();

    public LifeCycleAction(String name) {
        this.name = name;
    }

    /** The page name and the stages reported so far, oldest first. */
    @Override
    public String toString() {
        return name + stages;
    }

    public void onCreate() {
        stages.add("onCreate");
    }

    public void onCreateView() {
        stages.add("onCreateView");
    }

    public void onDestroyView() {
        stages.add("onDestroyView");
    }

    public void onDestroy() {
        stages.add("onDestroy");
    }
}
