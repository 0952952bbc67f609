/*
 * Builds a full-screen RelativeLayout for the game stream light and configures the stream light
 * proxy for landscape game use with a marquee. A GiftComponentController then builds its UI into
 * that layout. A default top margin is replaced by the layout info stored under key 1 of the proxy
 * manager's proxy, when that info is available.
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
import com.garvato.core.Proxy.ProxyManager;

/**
 * 绘制的Stream Light Fragment
 */
public class GameStreamLightComponent extends NSStreamLightComponent {

    private final int marginForMarqueueLayout = 30;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);

        // A new controller is created on every onCreateView, bound to the child fragment manager.
        giftComponentController = new GiftComponentController(getChildFragmentManager());

        streamLightProxy.setPortraitMode(false);
        streamLightProxy.setGameTemplate(true);
        streamLightProxy.setMarqueeEnabled(true);

        // Default margin is 30 on the top edge only. It stays in effect unless layout info
        // overrides it below.
        Rect renderRect = new Rect(0, marginForMarqueueLayout, 0, 0);
        streamLightProxy.setMargin(renderRect);

        if (ProxyManager.getInstance().hasProxy(1) &&
                ProxyManager.getInstance().getProxy() != null) {
            // Each step is null-checked. If any link is missing, the default margin stays and
            // setOffset is never called.
            if (ProxyManager.getInstance().getProxy().getLayoutInfos() != null) {
                StreamLightLayoutInfo editLive = ProxyManager.getInstance().getProxy().getLayoutInfos().get(1);
                if (editLive != null) {
                    Point streamlightPoint = editLive.getPoint();
                    Rect streamlightRenderRect = editLive.getRenderRect();
                    streamLightProxy.setOffset(streamlightPoint);
                    streamLightProxy.setMargin(streamlightRenderRect);
                }
            }
        }

        // The proxy must be fully configured before attachToLayout() builds the UI from it.
        giftComponentController.setupProxy(streamLightProxy, false);
        giftComponentController.attachToLayout(getActivity(), mainLayout);

        return mainLayout;
    }
}
