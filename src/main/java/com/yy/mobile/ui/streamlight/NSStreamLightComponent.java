/*
 * Variant of the stream-light fragment that always builds an EntGiftComponentController instead of
 * asking the factory. It configures that controller through a StreamLightProxy that it keeps for
 * its whole life. onCreateView sets the proxy flags, hands the proxy to the controller, attaches
 * the controller to a full-size RelativeLayout and then resets the gift core. Orientation changes
 * update the same proxy before the base class forwards the change to the controller.
 */
package com.yy.mobile.ui.streamlight;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.topbc.TopBarCore;

public class NSStreamLightComponent extends StreamLightComponent {
    /**
     * Top margin passed to the proxy's Rect as-is, and applied only when the top bar is showing.
     */
    public static final int broadcastViewHeight = 35;
    protected StreamLightProxy streamLightProxy = new StreamLightProxy();
    public static String TAG = "NSStreamLightComponent";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt(StreamLightComponent.ENV_KEY);
        }
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        giftComponentController = new EntGiftComponentController(getChildFragmentManager());

        streamLightProxy.setShowBroadcast(false);
        streamLightProxy.setShowGiftBar(true);
        streamLightProxy.setShowCombo(true);

        streamLightProxy.setPortraitMode(true);

        TopBarCore topBarCore = (TopBarCore) CoreManager.getCore(TopBarCore.class);
        boolean isTopBarShow = topBarCore.isTopBarShown();
        if (isTopBarShow) {
            Rect rect = new Rect(0, broadcastViewHeight, 0, 0);  //topbar的高度
            streamLightProxy.setMargin(rect);
        }
        giftComponentController.setupProxy(streamLightProxy, false);

        giftComponentController.attachToLayout(getActivity(), relativeLayout);

        ((GiftCore) CoreManager.getCore(GiftCore.class)).resetGifts();
        return relativeLayout;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Updated before super, so the controller reads the new portrait flag from the shared
        // proxy when it reacts to the change.
        streamLightProxy.setPortraitMode(!isLandscape);
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
