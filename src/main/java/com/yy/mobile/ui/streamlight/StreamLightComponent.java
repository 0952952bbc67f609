/*
 * Fragment that hosts the gift stream-light banners. onCreateView builds a full-size
 * RelativeLayout, asks GiftComponentControllerFactory for a controller matching the env argument
 * and attaches it. When the ProxyManager holds a proxy with layout info for item 1, its point and
 * render rect reach the controller through a StreamLightProxy before attaching. Later lifecycle
 * and orientation calls are forwarded to that controller.
 */
package com.yy.mobile.ui.streamlight;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.liveapi.commonnotice.event.StreamLightLayoutInfo;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.garvato.core.Proxy.ProxyManager;

public class StreamLightComponent extends Component {

    public static final String ENV_KEY = "env_key";
    public static final String HASACTIVITY_KEY = "hasActivity_key";

    /**
     * Returns a new component on each call, with env and hasActivity in its arguments for
     * onCreateView to read.
     */
    public static StreamLightComponent singleton(int env,boolean hasActivity) {

        Bundle arguments = new Bundle();
        arguments.putInt(ENV_KEY, env);
        arguments.putBoolean(HASACTIVITY_KEY, hasActivity);

        StreamLightComponent chatComponent = new StreamLightComponent();
        chatComponent.setArguments(arguments);

        return chatComponent;
    }

    /**
     * Set in onCreateView and null before that, which is why each forwarded callback checks it.
     */
    protected GiftComponentControllerBase giftComponentController;

    public StreamLightComponent() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // Stays 0 when the fragment was created without arguments, so the factory then receives
        // env 0.
        int env = 0;
        if (bundle != null) {
            env = bundle.getInt(ENV_KEY);
            bundle.getBoolean(HASACTIVITY_KEY);
        }
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        giftComponentController = GiftComponentControllerFactory.create(env,getChildFragmentManager());

        StreamLightLayoutInfo info = null;


        if (ProxyManager.getInstance().hasProxy(1) && ProxyManager.getInstance().getProxy() != null) {
            // Item 1's layout info supplies the offset and margin; without it the controller
            // keeps its own defaults.
            if (ProxyManager.getInstance().getProxy().getLayoutInfos() != null && (info = ProxyManager.getInstance().getProxy().getLayoutInfos().get(1)) != null) {
                StreamLightProxy proxy = new StreamLightProxy();
                final Point offset = info.getPoint();
                final Rect margin = info.getRenderRect();
                proxy.setOffset(offset);
                proxy.setMargin(margin);
                // Runs before attachToLayout, so setupProxy has already received the offset and
                // margin when the controller attaches.
                giftComponentController.setupProxy(proxy, false);
            }
        }

        giftComponentController.attachToLayout(getActivity(), relativeLayout);

        return relativeLayout;
    }

    @Override
    public void onOrientationChanged(final boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Here super runs first, while NSStreamLightComponent changes its proxy before calling
        // this.
        if (giftComponentController != null) {
            giftComponentController.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (giftComponentController != null) {
            // Forwarded after super; if onCreateView runs again, a new controller replaces this
            // one.
            giftComponentController.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (giftComponentController != null) {
            giftComponentController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (giftComponentController != null) {
            giftComponentController.onResume();
        }
    }
}
