/*
 * Shows the plugin view with id "7" inside a module container. The constructor passes the
 * orientation, PLUGIN_ID and UNSET_ID to the base controller and keeps the orientation.
 * onCreateView inflates pk_layout, sets it up through the base class and then asks an available
 * PluginRenderApi to render this controller.
 */
package com.yy.live.module.rollgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.plugins.BasePluginViewController;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyapi.PluginRenderApi;

public class RollgameController extends BasePluginViewController {
    private static final String TAG = "BasketballController";

    private static final String PLUGIN_ID = "7";
    private static final long UNSET_ID = -1L;

    /**
     * The orientation given at creation; 1 (portrait) is handed to renderPlugin as true.
     */
    private int orientation;
    public RollgameController(int orientation) {
        super(orientation, PLUGIN_ID, UNSET_ID);
        this.orientation = orientation;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the layout is returned to the caller instead of being added to
        // container here.
        final RelativeLayout mPkView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pk_layout,
                container, false);
        setupView(getActivity(), mPkView, savedInstanceState);

        // 获取PluginRenderApi实例
        PluginRenderApi pluginRenderApi = (PluginRenderApi) (Object) CoreApiManager.getInstance().getApi(IPluginRenderApi.class);
        // Without a PluginRenderApi the view is still returned and only the render call is
        // skipped; RollgameModule passes 0, so renderPlugin receives false.
        if (pluginRenderApi != null) {
            // 调用renderPlugin接口
            pluginRenderApi.renderPlugin(orientation == 1, this);
        }
        return mPkView;
    }
}
