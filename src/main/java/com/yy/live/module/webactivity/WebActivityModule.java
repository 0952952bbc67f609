/*
 * Builds a full-size layout inside the module context's first container and hosts a web view
 * controller and a star rank controller in it. `init` must run before anything else: it records
 * the hosting activity, adds the layout, and only then creates the controllers, because both are
 * handed that layout. After that, the module forwards pause, resume, destroy and hidden-state
 * changes to both controllers. Visibility notices reach the web controller only when their
 * identity code matches the hash code of the hosting component's activity.
 */
package com.yy.live.module.webactivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELAbsBehaviorComponent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.webview.NewStarRankController;
import com.yy.mobile.ui.webview.WebViewController;
import com.yy.mobile.util.log.Logger;

public class WebActivityModule extends ELAbsBehaviorComponent {
    protected RelativeLayout container;
    protected WebViewController webViewController;
    /**
     * The hosting component's activity, kept so `notifyBehavior` can compare its hash code with
     * incoming identity codes.
     */
    private Activity componentActivity;

    private NewStarRankController starRankController;



    private ELModuleContext moduleContext;

    @Override
    public void init(ELModuleContext context, String identity) {
        super.init(context, identity);

        moduleContext = context;
        componentActivity = context.getComponent().getActivity();

        // The container has to exist before `initController`, since both controllers attach their
        // views to it.
        addContainer();

        initController();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (webViewController != null){
            webViewController.changeOrientation(hidden);
        }
        // `container` is set in `init`, so this assumes `init` has already run; `GONE` removes the
        // layout from measurement as well as hiding it.
        container.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (starRankController != null){
            starRankController.setHidden(hidden);
        }
    }

    protected void addContainer() {
        // Uses the inherited context's container at index 0 and the inherited activity; the new
        // layout fills that container in both directions.
        ViewGroup contentView = context.getContainer(0);
        container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(container, rlp);
    }

    protected void initController(){
        webViewController = new WebViewController();
        Logger.debug("WebActivityModule","initController");

        // With a component, the web controller gets the component's child fragment manager;
        // without one, it only builds its views inside the container.
        if (component != null) {
            webViewController.attachToContainer(activity, container, component.getChildFragmentManager());
        } else {
            webViewController.initViews(activity, container);
        }

        // The star rank controller is always constructed, so the later null checks pass, but it is
        // only initialised when a component exists.
        starRankController = new NewStarRankController();
        if (component != null) {
            starRankController.init(activity, container, component.getChildFragmentManager());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewController != null) {
            webViewController.hideContainer();
        }
        if (starRankController != null) {
            starRankController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewController != null) {
            webViewController.onSetup();
        }
        if (starRankController != null) {
            starRankController.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewController != null) {
            webViewController.destroy();
        }
        if (starRankController != null) {
            starRankController.unregisterCoreEvent();
        }
    }

    @Override
    public void notifyBehavior(int identityCode, int componentVisibility) {
		Logger.debug("WebActivityModule","[setComponentVisibility] context="+identityCode+", visibility="+componentVisibility);
        // identityCode identifies the component by its activity's hash code
        if (webViewController != null && componentActivity != null && identityCode != 0) {
            if (componentActivity.hashCode() == identityCode) {
                webViewController.setComponentVisibility(componentVisibility);
            }
        }
    }
}
