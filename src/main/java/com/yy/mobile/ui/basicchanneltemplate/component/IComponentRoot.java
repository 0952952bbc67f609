package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The root of a room's components: it lays the components of a container kind into a view and
 * lets components find one another, by class or by the behaviour they offer.
 */
public interface IComponentRoot {

    /**
     * Lays the components that the given container kind lists into the view with the given id.
     */
    void applyContainer(int containerId, LiveComponentKind container);

    /**
     * Returns the first component that implements the given behaviour, or null.
     */
    <T extends ComponentBehavior> T getComponentBehavior(Class<T> behavior);

    /**
     * Returns the component of the given class that is up, or null.
     */
    Fragment findComponent(Class<? extends Fragment> componentClass);

    /**
     * Removes every component of this root.
     */
    void clear();
}
