package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter of a template container: it sees the container through its parent, goes through
 * the container's create/destroy, and gets the container's back presses. A presenter made under
 * another presenter is that presenter's child: create, destroy and back presses go to the children
 * too, and a back press that a child consumed is consumed by the parent.
 *
 * @param <V> the container type
 */
public class ComponentPresenter<V extends AbstractComponentContainer<?, ?>> implements PresenterParent<V> {

    private final PresenterParent<V> parent;
    private final List<ComponentPresenter<V>> children = new ArrayList<>();

    public ComponentPresenter(PresenterParent<V> parent) {
        this.parent = parent;
        // A child joins its parent's tree as soon as it is constructed, before onCreate runs.
        if (parent instanceof ComponentPresenter) {
            ((ComponentPresenter<V>) parent).children.add(this);
        }
    }

    /**
     * The container of this presenter's parent; null without a parent.
     */
    @Override
    public V getView() {
        return parent == null ? null : parent.getView();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Iterates over a copy, so a child made or destroyed during create does not break the
        // loop.
        for (ComponentPresenter<V> child : new ArrayList<>(children)) {
            child.onCreate(savedInstanceState);
        }
    }

    /**
     * Destroys the children (last made first) and leaves the parent.
     */
    public void onDestroy() {
        List<ComponentPresenter<V>> copy = new ArrayList<>(children);
        // Reverse of creation order. Each child also removes itself from this list, which is why
        // the loop runs over the copy.
        for (int i = copy.size() - 1; i >= 0; i--) {
            copy.get(i).onDestroy();
        }
        // Drops any child that is still listed after the loop.
        children.clear();
        // After this, the parent's create, destroy and back presses no longer reach this
        // presenter.
        if (parent instanceof ComponentPresenter) {
            ((ComponentPresenter<V>) parent).children.remove(this);
        }
    }

    /**
     * @return true when a child consumed the back press (the last made child is asked first)
     */
    public boolean onBackPressed() {
        // Stops at the first child that consumes the press. Earlier children are not asked.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
