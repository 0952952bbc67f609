package com.yy.mobile.liveapi.necklace;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's necklace: the bottom-bar container that holds beads in the order
 * they were added. Each bead gets a {@link BeadsManager} slot; its view is added to the container
 * in slot order. {@link #setVisible(boolean)} shows or hides the whole necklace; the beads are
 * destroyed when the owner's lifecycle is destroyed or on {@link #destroy()}.
 */
public class Necklace {

    private final ViewGroup container;
    private final Lifecycle lifecycle;
    private final List<BeadsManager> slots = new ArrayList<>();
    private boolean visible = true;

    public Necklace(ViewGroup container, Lifecycle lifecycle) {
        this.container = container;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroy();
                }
            }
        });
    }

    /** Adds a slot at the end and lets {@code factory} make its bead. */
    public BeadsManager addBead(BeadFactory factory, BeadsConfig config) {
        BeadsManager slot = new BeadsManager(this);
        slots.add(slot);
        slot.attach(factory.createBead(slot, lifecycle, config));
        return slot;
    }

    /** The slots in order. */
    public List<BeadsManager> getBeads() {
        return new ArrayList<>(slots);
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** Shows or hides the whole necklace; each bead hears {@link Bead#onVisibilityChanged(boolean)}. */
    public void setVisible(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        for (BeadsManager slot : getBeads()) {
            if (slot.getBead() != null) {
                slot.getBead().onVisibilityChanged(show);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void onOrientationChanged(boolean isLandscape) {
        for (BeadsManager slot : getBeads()) {
            if (slot.getBead() != null) {
                slot.getBead().onOrientationChanged(isLandscape);
            }
        }
    }

    /** Removes and destroys every bead. */
    public void destroy() {
        for (BeadsManager slot : getBeads()) {
            slot.removeBead();
        }
        slots.clear();
    }

    int indexOf(BeadsManager slot) {
        return slots.indexOf(slot);
    }

    void addView(BeadsManager slot, View view) {
        int index = 0;
        for (BeadsManager other : slots) {
            if (other == slot) {
                break;
            }
            if (other.isAttached()) {
                index++;
            }
        }
        container.addView(view, Math.min(index, container.getChildCount()));
    }

    void remove(BeadsManager slot, View view) {
        if (view != null) {
            container.removeView(view);
        }
        slots.remove(slot);
    }
}
