/*
 * Hosts a rich-top widget inside a live-channel component and ties it to the component's
 * lifecycle. onCreate keeps the saved state, and onCreateView then inflates the layout and builds,
 * attaches and creates the widget in the inner container, only when the activity check passes.
 * Orientation changes and view destruction are passed on only if the widget was built.
 */
package com.yy.yypk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.richtop.RichTopAccess;
import com.yy.mobile.util.log.Logger;

public class RichTopAccessComponent extends Component {

    private static final String TAG = "RichTopAccessComponent";

    private RichTopAccess richTopAccess;

    private View mRootView;

    private ViewGroup mLayout;

    private Bundle mSaveState;

    public static RichTopAccessComponent newInstance() {
        return new RichTopAccessComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "RichTopAccessComponent onCreate");
        super.onCreate(savedInstanceState);
        // Kept so onCreateView can hand it to the widget's create call, which relies on onCreate
        // running first; onCreateView's own savedInstanceState argument is not used.
        mSaveState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "RichTopAccessComponent onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_richtop_view, container, false);
        mLayout = (ViewGroup) mRootView.findViewById(R.id.rich_top_access_fragment);
        // If this check fails, no widget is built here, and the null checks in the later callbacks
        // skip forwarding.
        if (checkActivityValid()) {
            richTopAccess = new RichTopAccess(RichTopAccess.EnvType.LIVE);
            richTopAccess.setMobileType("");
            richTopAccess.attach(getActivity());
            richTopAccess.create(mSaveState, mLayout);
        }
        return mRootView;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        Logger.info(TAG, "onOrientationChanged isLandscape:" + isLandscape);
        super.onOrientationChanged(isLandscape);
        if(richTopAccess != null){
            richTopAccess.orientationChanged(isLandscape);
        }
    }


    @Override
    public void onDestroyView() {
        Logger.info(TAG, "RichTopAccessComponent onDestroyView");
        super.onDestroyView();
        // The widget is destroyed along with the view, not in onDestroy.
        if(richTopAccess != null){
            richTopAccess.destroy();
        }
    }
}
