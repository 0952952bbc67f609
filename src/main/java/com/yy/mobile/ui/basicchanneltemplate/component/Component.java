package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * A piece of the live room: a fragment that a template lays into a container of the room (or
 * that is shown as a dialog, see {@link BasePopupComponent}). It carries its presenter (named by
 * the {@code @DelegateBind(presenter = ...)} annotation of the subclass) through the fragment
 * lifecycle, binds its bus handlers between {@code onCreate} and {@code onDestroy}, knows the
 * {@link IComponentRoot} it belongs to; the helpers that components share (toasts, network and
 * login checks, a main-thread handler, status views, the dialog manager) come from
 * {@link BaseLinkFragment}.
 *
 * <p>It is a dialog fragment: added into a container it behaves
 * as a plain fragment (the support library turns its dialog off then), shown through
 * {@code show(...)} it is a dialog.
 *
 * @param <P> the presenter type
 * @param <V> the view type the presenter talks to (the component itself)
 */
public class Component<P extends BasePresenter<V>, V extends MvpView> extends BaseLinkFragment {

    private static final String TAG = "Component";

    /**
     * Created on first use, one per component instance.
     */
    private P presenter;
    private IComponentRoot root;

    /**
     * Returns the presenter of this component, created on first use from the
     * {@code @DelegateBind} annotation of the class; null if the class names none.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // If creation fails, the field stays null, so the next call tries again and logs again.
        if (presenter == null) {
            Class<?> presenterClass = findPresenterClass(getClass());
            if (presenterClass != null) {
                try {
                    presenter = (P) presenterClass.newInstance();
                    // Attached right after creation, so any presenter handed out already has its
                    // view.
                    presenter.attachView((V) this);
                } catch (Exception e) {
                    Logger.error(TAG, "cannot create presenter " + presenterClass + ": " + e);
                }
            }
        }
        return presenter;
    }

    private static Class<?> findPresenterClass(Class<?> cls) {
        // Walks from the concrete class upward and stops before Component, so the nearest class's
        // annotation wins.
        for (Class<?> c = cls; c != null && c != Component.class; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                // Matched by simple name through reflection, so any annotation named DelegateBind
                // with a presenter() member counts.
                if ("DelegateBind".equals(a.annotationType().getSimpleName())) {
                    try {
                        Method m = a.annotationType().getMethod("presenter");
                        return (Class<?>) m.invoke(a);
                    } catch (Exception e) {
                        // An annotation without a usable presenter() ends the search; superclasses
                        // are not tried.
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets the root this component belongs to; the template calls it when it creates the
     * component.
     */
    public void setTemplate(IComponentRoot root) {
        this.root = root;
    }

    /**
     * Returns the root this component belongs to, or null before the template has set it.
     */
    public IComponentRoot getRoot() {
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound before the presenter is made. A handler that calls getPresenter() creates it
        // earlier.
        onEventBind();
        // Calls getPresenter rather than reading the field, so the presenter is made here. Later
        // callbacks read the field and skip when there is none.
        P p = getPresenter();
        if (p != null) {
            p.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the field, not getPresenter, so no presenter is created after onCreate just to be
        // told onStart.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * @return whether the component is not (or no longer) in the resumed state
     */
    public boolean isPaused() {
        // Also true before the first resume.
        return !isResumed();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handlers are unbound before the presenter is told, and detach comes last, so
        // presenter.onDestroy still has its view.
        onEventUnBind();
        if (presenter != null) {
            presenter.onDestroy();
            // The field keeps the detached presenter, so getPresenter afterwards returns it rather
            // than making a new one.
            presenter.detachView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, undefined included, counts as portrait.
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Called when the screen turns; {@code isLandscape} is true in landscape. Does nothing here.
     */
    public void onOrientationChanged(boolean isLandscape) {
    }

    /**
     * Binds this component's bus handlers; called from {@link #onCreate(Bundle)}. Subclasses
     * with {@code @BusEvent} handlers bind their event binder here.
     */
    public void onEventBind() {
    }

    /**
     * Unbinds this component's bus handlers; called from {@link #onDestroy()}.
     */
    public void onEventUnBind() {
    }

    /**
     * Identifies the hosting activity (its identity hash), 0 without one; events that carry an
     * activity id are compared against it.
     */
    public int getActivityContext() {
        Activity activity = getActivity();
        // An identity hash, not equality. Distinct activities are not guaranteed distinct hashes.
        return activity == null ? 0 : System.identityHashCode(activity);
    }

    /**
     * Shows this component again after {@link #hideSelf()}.
     */
    public void showSelf() {
        FragmentManager fm = getFragmentManager();
        // Only an added fragment can be shown. Allowing state loss avoids the exception after the
        // state is saved, but the change may be lost if that state is restored.
        if (fm != null && isAdded()) {
            fm.beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    /**
     * Hides this component; it stays added and keeps its state.
     */
    public void hideSelf() {
        FragmentManager fm = getFragmentManager();
        // Same rules as showSelf: only when added, and the hide may be lost if saved state is
        // restored.
        if (fm != null && isAdded()) {
            fm.beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

}
