package com.duowan.mobile.basemedia.watchlive.template;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * The root a viewing room lays its scenes into: it holds the scene applied last and the
 * template container that scene brought up.
 *
 * @param <T> the channel parameter type of the room
 */
public class ComponentRoot<T extends ChannelBaseParam> implements IComponentRoot {
    private Scene<T> scene;
    private AbstractComponentContainer<T, ?> template;
    private final FragmentActivity activity;
    private final ComponentsMaker componentsMaker;
    private final List<Component> components = new ArrayList<>();

    /**
     * Without an activity, clear() only forgets the components, and applyContainer cannot be used.
     */
    public ComponentRoot() {
        this(null, null);
    }

    /**
     * A root that lays the components of a container kind, as the maker makes them, into the
     * activity's views (see {@link #applyContainer}).
     */
    public ComponentRoot(FragmentActivity activity, ComponentsMaker componentsMaker) {
        this.activity = activity;
        this.componentsMaker = componentsMaker;
    }

    /**
     * Makes the kind's components with the activity's extras as room arguments and adds each to the
     * view its config names inside the view containerId (components without a view of the
     * activity, such as pop-ups, are kept but not added).
     */
    @Override
    public void applyContainer(int containerId, LiveComponentKind container) {
        // A missing intent gives null room arguments. The trunk config then reads from an empty
        // bundle.
        Bundle roomArguments = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        // All components go into one transaction, committed once after the loop.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (ComponentsMaker.Placement placement : componentsMaker.make(container, roomArguments)) {
            Component component = placement.getComponent();
            component.setTemplate(this);
            // Every made component is kept, even one not added below, so lookups also find
            // pop-ups.
            components.add(component);
            // A component without a layout gets NO_ID and is kept but never added.
            int viewId = placement.getConfig() == null ? View.NO_ID : placement.getConfig().getContainerId();
            ViewGroup parent = (ViewGroup) activity.findViewById(containerId);
            // A slot is made only when the room's view exists, no view has the id yet, and the id
            // is a real "id" resource.
            if (activity.findViewById(viewId) == null && parent != null && isViewId(viewId)) {
                // a container without a view of this id gets one, filling the room's view
                FrameLayout slot = new FrameLayout(activity);
                slot.setId(viewId);
                parent.addView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The fragment is added only where a view of the id now exists, either from the layout
            // or from the slot just made.
            if (viewId != View.NO_ID && activity.findViewById(viewId) != null) {
                transaction.add(viewId, component, placement.getComponentClass().getName());
            }
        }
        // Unlike commit(), this does not throw after the activity's state was saved, but those
        // adds may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private boolean isViewId(int id) {
        // a resource id carries its package in the top byte; the small numbers of pop-ups do not
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return false;
        }
        try {
            // Only ids of type "id" qualify. An unknown id throws NotFoundException and counts as
            // no view.
            return "id".equals(activity.getResources().getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /** The components this root made, laid out or kept for showing, in the kind's order. */
    public List<Component> getComponents() {
        // Returns a copy, so callers cannot change the root's list.
        return new ArrayList<>(components);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends ComponentBehavior> B getComponentBehavior(Class<B> behavior) {
        // The first component in make order that implements the behaviour wins.
        for (Component component : components) {
            if (behavior.isInstance(component)) {
                return (B) component;
            }
        }
        return null;
    }

    @Override
    public Fragment findComponent(Class<? extends Fragment> componentClass) {
        for (Component component : components) {
            // Exact class only: a subclass does not match, unlike getComponentBehavior.
            if (component.getClass() == componentClass) {
                return component;
            }
        }
        return null;
    }

    /** Removes the components this root added. */
    @Override
    public void clear() {
        // Only fragments actually added are removed. Components never added are simply dropped
        // from the list.
        if (activity != null && !components.isEmpty()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Component component : components) {
                if (component.isAdded()) {
                    transaction.remove(component);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        // The list is emptied even when there is no activity to remove fragments from.
        components.clear();
    }

    /** Applies a scene: it becomes the current one, and its container the current template. */
    public void apply(Scene<T> scene, AbstractComponentContainer<T, ?> template) {
        // Only records the scene and container; it lays out no components.
        this.scene = scene;
        this.template = template;
    }

    public Scene<T> getScene() {
        return scene;
    }

    public AbstractComponentContainer<T, ?> getTemplate() {
        return template;
    }

    /** The class of the current template container, or null before a scene is applied. */
    public Class<?> getContainerClz() {
        return template == null ? null : template.getClass();
    }
}
