/*
 * Shows the noble seat view through a NobleSeatController that is created fresh in each
 * onCreateView. The controller is attached with the Activity and the fragment manager and told
 * whether profiles may be shown. Each resume asks it to refresh, and onDestroyView disposes of it.
 */
package com.yy.social.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.nobleSeat.NobleSeatController;

public class NobleSeatComponent extends Component {

    private View rootView;
    private NobleSeatController nobleSeatController;
    //最新开通贵族头像是否在主播卡内展示
    @Autowired(name = "showNobleInAnchorCard")
    boolean showNobleInAnchorCard = true;

    public static NobleSeatComponent newInstance() {
        NobleSeatComponent nobleSeatFragment = new NobleSeatComponent();
        return nobleSeatFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before the first onCreateView, so a resume before any view exists does nothing.
        if (nobleSeatController != null) {
            nobleSeatController.scheduleRefreshIfNotFirst();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nobleseat_view, container, false);
        nobleSeatController = new NobleSeatController();
        nobleSeatController.attach((Activity) getContext(), getFragmentManager());
        // Copied once when the view is created, so the flag must be set before onCreateView to
        // take effect.
        nobleSeatController.canShowProfile = showNobleInAnchorCard;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed together with the view; the next onCreateView builds a new controller.
        if (nobleSeatController != null){
            nobleSeatController.dispose();
        }
    }
}
