/*
 * Shows noble effects inside a relative layout by handing that layout to a NobleEffectController.
 * The controller is created in onCreateView only when checkActivityValid passes, and it receives
 * the context cast to Activity plus the state saved in onCreate. Afterwards it gets orientation
 * changes and is destroyed in onDestroy. Both of those forwards check for null because creation
 * may have been skipped.
 */
package com.yy.social.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.noble.NobleEffectController;
import com.yy.mobile.util.log.Logger;

public class NobleEffectComponent extends Component {

    public static NobleEffectComponent newInstance() {
        Logger.info(TAG, "[NobleEffectComponent.newInstance()]");
        NobleEffectComponent nobleEffectFrag = new NobleEffectComponent();
        return nobleEffectFrag;
    }

    private static final String TAG = "NobleEffectComponent";

    private View mRootView;

    private RelativeLayout mLayout;

    /**
     * Saved state captured in onCreate and passed to the controller's create call in onCreateView.
     */
    Bundle mSaveState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "[NobleEffectComponent.newInstance()]");
        super.onCreate(savedInstanceState);
        mSaveState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "[NobleEffectComponent.onCreateView()]");
        mRootView = inflater.inflate(R.layout.fragment_noble_effect_social, container, false);
        mLayout = (RelativeLayout) mRootView.findViewById(R.id.fl_noble_effect);
        // When the check fails no controller is built, and the later orientation and destroy
        // callbacks do nothing for it.
        if (checkActivityValid()) {
            nobleEffectController = new NobleEffectController();
            // The context is cast to Activity, so this component must be hosted by an Activity.
            nobleEffectController.attach((Activity) getContext());
            nobleEffectController.create(mSaveState, mLayout);
        }
        return mRootView;
    }


    /**
     * Stays null until onCreateView runs while the activity is valid.
     */
    private NobleEffectController nobleEffectController;

    @Override
    public void onOrientationChanged(boolean isPortrait) {
        Logger.info(TAG, "[onOrientationChanged.newInstance()]");
        super.onOrientationChanged(isPortrait);
        if (nobleEffectController != null) {
            nobleEffectController.orientationChanged(isPortrait);
        }
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "[NobleEffectComponent.onDestroy()]");
        super.onDestroy();
        // The controller is released in onDestroy, not onDestroyView, so it outlives the view it
        // was created with.
        if (nobleEffectController != null) {
            nobleEffectController.destroy();
        }
    }

}
