package com.yy.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.fullservicebroadcast.DiamondBroadcastViewController;

public class GiftNotifyAllComponent extends Component {
    DiamondBroadcastViewController diamondBroadcastViewController;
    private View rootView;

    public static GiftNotifyAllComponent newInstance() {
        return new GiftNotifyAllComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gift_notify_all_view, container, false);
        // The controller is created at most once per component instance, and only when a context
        // exists. If the view is inflated again, the existing controller is kept rather than
        // rebuilt on the new root. With no context the field stays null and both lifecycle hooks
        // do nothing.
        if (diamondBroadcastViewController == null && getContext() != null) {
            diamondBroadcastViewController = new DiamondBroadcastViewController(getContext(), (ViewGroup) rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (diamondBroadcastViewController != null) {
            diamondBroadcastViewController.destroyAnimViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens in onDestroy rather than onDestroyView, matching the once-per-instance
        // creation above.
        if (diamondBroadcastViewController != null) {
            diamondBroadcastViewController.release();
        }
    }
}
