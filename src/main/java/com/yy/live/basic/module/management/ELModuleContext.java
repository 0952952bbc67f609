package com.yy.live.basic.module.management;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;

/**
 * What a business module gets to work with: the component it lives in, the module manager that
 * runs it, the saved state to restore from, and the module view box whose layers it puts its
 * views into.
 */
public class ELModuleContext {

    private Component component;
    private ELModulesManager modulesManager;
    private Bundle savedInstanceState;
    private ViewGroup container;

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public ELModulesManager getModulesManager() {
        return modulesManager;
    }

    public void setModuleManager(ELModulesManager modulesManager) {
        this.modulesManager = modulesManager;
    }

    /**
     * The state saved by the component (null on a first start); modules hand it to their view
     * controllers' {@code create}.
     */
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Sets the module view box: the view group whose layers the modules fill.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Returns layer {@code index} of the module view box, a full-size {@link RelativeLayout};
     * layers up to the index are made on first use, a higher index lies above a lower one. Null
     * before the box is set.
     */
    public ViewGroup getContainer(int index) {
        // A negative index returns null instead of indexing out of range.
        if (container == null || index < 0) {
            return null;
        }
        // Fills every missing layer below the index too. With an empty box, getContainer(2) adds
        // layers 0, 1 and 2, and a later getContainer(1) adds none. Any other child already in the
        // box counts as a layer.
        while (container.getChildCount() <= index) {
            RelativeLayout layer = new RelativeLayout(container.getContext());
            // Modules host fragments in their layer by its id.
            layer.setId(View.generateViewId());
            container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every child of the box must be a ViewGroup, or this cast throws ClassCastException.
        return (ViewGroup) container.getChildAt(index);
    }
}
