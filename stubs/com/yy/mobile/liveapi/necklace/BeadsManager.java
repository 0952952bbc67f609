package com.yy.mobile.liveapi.necklace;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yy.mobile.liveapi.necklace.scene.SceneBeadInterceptor;

/**
 * Stand-in for the host app's bead slot: one place of the {@link Necklace}, holding one bead.
 * A slot starts hidden; {@link #show()} / {@link #hide()} switch it (the bead's view becomes
 * VISIBLE / GONE and the bead hears {@link Bead#onVisibilityChanged(boolean, int)} on a change).
 * A scene interceptor set with {@link #setInterceptor(SceneBeadInterceptor)} gates
 * {@link Bead#getSceneView()} and the periodic check started by {@link #startChecking()}.
 */
public class BeadsManager {

    /** How often {@link #startChecking()} re-evaluates the interceptor, in ms. */
    public static final long CHECK_INTERVAL_MS = 1000L;

    private final Necklace necklace;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bead bead;
    private boolean visible;
    private boolean checking;
    private SceneBeadInterceptor interceptor;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (!checking || bead == null) {
                return;
            }
            bead.getSceneView().show();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    BeadsManager(Necklace necklace) {
        this.necklace = necklace;
    }

    void attach(Bead bead) {
        this.bead = bead;
        bead.performCreate();
        View view = bead.iconView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            necklace.addView(this, view);
        }
    }

    /** The bead of this slot, or null once removed. */
    public Bead getBead() {
        return bead;
    }

    /** The slot's index in the necklace, or -1 once removed. */
    public int getPosition() {
        return necklace.indexOf(this);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    /** Whether the slot is shown. */
    public boolean isVisible() {
        return visible;
    }

    /** Whether the slot's bead has a view in the necklace. */
    public boolean isAttached() {
        return bead != null && bead.iconView() != null && bead.iconView().getParent() != null;
    }

    /** Whether the bead can still show: it is in the necklace and its screen is not finishing. */
    public boolean isBeadAvailable() {
        if (bead == null || necklace.indexOf(this) < 0) {
            return false;
        }
        android.content.Context context = necklace.getContainer().getContext();
        return !(context instanceof android.app.Activity) || !((android.app.Activity) context).isFinishing();
    }

    /** Takes the bead out of the necklace and destroys it. */
    public void removeBead() {
        stopChecking();
        if (bead == null) {
            return;
        }
        Bead removed = bead;
        View view = removed.iconView();
        necklace.remove(this, view);
        bead = null;
        removed.performDestroy();
    }

    /** Sets the slot's scene interceptor, replacing the one it held. */
    public void setInterceptor(SceneBeadInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** Whether the scene interceptor keeps the bead hidden now. */
    public boolean isIntercepted() {
        return interceptor != null && interceptor.shouldIntercept();
    }

    /** Checks the interceptor now and every {@link #CHECK_INTERVAL_MS}, showing the bead when allowed. */
    public void startChecking() {
        if (checking) {
            return;
        }
        checking = true;
        handler.post(checkTask);
    }

    public void stopChecking() {
        checking = false;
        handler.removeCallbacks(checkTask);
    }

    /** Whether the periodic check runs. */
    public boolean isChecking() {
        return checking;
    }

    private void setVisible(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        if (bead == null) {
            return;
        }
        View view = bead.iconView();
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        bead.onVisibilityChanged(show, getPosition());
    }
}
