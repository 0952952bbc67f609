/*
 * Builds and binds one slide-menu entry for a single SlideBizInfo. The provider holds the
 * component, which supplies the activity, and the biz info. createView inflates the item layout.
 * bindView then fills the icon and name and installs a click listener that notifies
 * IBasicFunctionCore before navigating according to skipType.
 */
package com.yy.mobile.ui.basicfunction;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.data.FunctionViewProvider;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.slidefunctions.SlideBizInfo;

final class SlideFunctionsComponent$18 extends FunctionViewProvider {
    final SlideFunctionsComponent component;
    final SlideBizInfo bizInfo;

    SlideFunctionsComponent$18(SlideFunctionsComponent component, SlideBizInfo bizInfo) {
        this.component = component;
        this.bizInfo = bizInfo;
    }

    /**
     * 创建View
     */
    @Override
    public final View createView() {
        // The layout is inflated with a null root and attachToRoot false, so the caller has to add
        // the view to its container itself.
        return LayoutInflater.from(component.getActivity()).inflate(R.layout.view_slide_menu_biz_item, null, false);
    }

    /**
     * 绑定View
     */
    @Override
    public final void bindView(View bindeedView) {
        RecycleImageView iconView = bindeedView.findViewById(R.id.img_option_item_icon);
        View goldIconView = bindeedView.findViewById(R.id.img_option_item_discovery);
        TextView textView = bindeedView.findViewById(R.id.tv_option_item_name);

        // An empty logo skips the image load, leaving the icon view with whatever image it already
        // had.
        if (!StringUtils.isEmpty(bizInfo.logo)) {
            ImageLoader.loadImage(iconView, bizInfo.logo);
        }
        goldIconView.setVisibility(View.GONE);
        textView.setText(bizInfo.name);

        bindeedView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("AwfulNavigation")
            @Override
            public final void onClick(View v) {
                CoreManager.getCore(IBasicFunctionCore.class).notifyEntryClicked();
                // 跳转
                if (bizInfo.skipType == 1) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navTo(component.getActivity(), bizInfo.skipUrl);
                } else if (bizInfo.skipType == 2) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(component.getActivity(), bizInfo.skipUrl);
                }
            }
        });
    }
}
