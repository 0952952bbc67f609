package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * A component shown as a dialog over the room (through
 * {@code FragmentLauncher.showPopupComponent(...)} or {@code show(manager, tag)}); subclasses set
 * their style in {@code onCreate} and build their window in {@code onCreateDialog} /
 * {@code onCreateView}. Laid into a container by a template it behaves as a plain component.
 */
public class BasePopupComponent extends Component<BasePresenter<MvpView>, MvpView> {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content is set, which comes after onCreateDialog.
        // It removes the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Closes this popup; safe after the activity has saved its state.
     */
    public void hide() {
        // Skipped when the fragment is not attached to a fragment manager. Allowing state loss
        // avoids the exception after the state is saved, but the dismissal may be undone if that
        // state is restored.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * True while this popup's dialog is on screen.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        // The dialog is null before it is created and when the component is laid into a container
        // instead.
        return dialog != null && dialog.isShowing();
    }
}
