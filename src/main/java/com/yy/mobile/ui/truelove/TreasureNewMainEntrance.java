/*
 * Shows the web page in a popup. The url comes from the fragment arguments. A host-supplied API
 * builds the web fragment, and it is added as a child fragment into a plain frame created here.
 * The frame's id is generated once and saved in the instance state. After recreation the child
 * fragment manager therefore restores the web fragment into a container with the same id, and the
 * tag check keeps a second copy from being added.
 */
package com.yy.mobile.ui.truelove;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

/**
 * The true-love panel of the room: a popup that shows the true-love web page given as the
 * argument "url", in a web fragment that the host makes.
 */
public class TreasureNewMainEntrance extends BasePopupComponent implements TreasureEntranceView {
    private static final String TAG = "TreasureNewMainEntrance";
    private static final String WEB_TAG = "treasure_web";
    private static final String CONTAINER_ID_KEY = "treasure_container_id";

    /**
     * Id of the frame that holds the web fragment. It stays NO_ID until onCreateView or a restored
     * state supplies one.
     */
    private int containerId = View.NO_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(CONTAINER_ID_KEY, View.NO_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // A restored id is reused so that a restored child fragment finds its container again.
        // Only a fresh instance gets a newly generated id.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTAINER_ID_KEY, containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString("url");
        // With no url there is nothing to show. An existing tagged fragment means it was restored
        // with the state, and adding another would stack two pages in the frame.
        if (url == null || getChildFragmentManager().findFragmentByTag(WEB_TAG) != null) {
            return;
        }
        WebViewFragmentApi api = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        BaseLinkFragment web = api == null ? null : api.createWebViewFragment(url);
        if (web == null) {
            Logger.warn(TAG, "no web page for url=" + url);
            return;
        }
        // The add goes to the frame made in onCreateView. With commitAllowingStateLoss the add is
        // not refused when the state has already been saved, but such an add may be missing from
        // that saved state.
        getChildFragmentManager().beginTransaction().add(view.getId(), web, WEB_TAG).commitAllowingStateLoss();
    }
}
