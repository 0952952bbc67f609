/*
 * Sets up the public-chat component on the replay screen and sizes its chat list when the view is
 * created and whenever the screen turns to portrait. Sizing runs measureUILocation with the main
 * video site's mNeedSpecialDeal forced on. It then keeps the width that call produced and fixes
 * the height at 142 dp.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveChatReplayManager;

public class MobileLiveReplayChatComponent extends BasicChatPluginComponent {

    private MobileLiveChatReplayManager mChatMgr;

    /**
     * The caller picks the chat model type, which is written straight onto the new instance rather
     * than passed through fragment arguments.
     */
    public static MobileLiveReplayChatComponent newInstance(PublicChatBaseModel.ModelType modelType) {
        MobileLiveReplayChatComponent component = new MobileLiveReplayChatComponent();
        component.modelType = modelType;
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetLayout();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Landscape is left entirely to the superclass, and only portrait gets the fixed-height
        // reset.
        if (!isLandscape) {
            resetLayout();
        }
    }

    private void resetLayout() {
        setLayoutWidth();
        // This reads the width that setLayoutWidth has just produced, so the two calls must stay
        // in this order.
        int width = mChatListLayout.getLayoutParams().width;
        int height = DensityUtil.dip2px(getContext(), 142.0f);
        setLayoutWidthAndHeight(width, height);
    }

    private void setLayoutWidth() {
        // remember the current flag, force special handling while measuring, then restore it
        boolean bNeedSpecialDeal = CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite().mNeedSpecialDeal;
        CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite().mNeedSpecialDeal = true;
        measureUILocation(false);
        // Restoring the saved value stops the forced flag from lasting beyond this one
        // measurement.
        CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite().mNeedSpecialDeal = bNeedSpecialDeal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
