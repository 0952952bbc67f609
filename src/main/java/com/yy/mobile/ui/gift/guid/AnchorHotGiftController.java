package com.yy.mobile.ui.gift.guid;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.HotGiftIconShownEvent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

/**
 * The anchor's hot-gift area: one full-size layer in the module's container. The hot-gift icon,
 * once the layer holds one, is shown in portrait and hidden in landscape; every change is announced
 * on the plug-in bus as a {@link HotGiftIconShownEvent}, so the scene-gift entry gives way while
 * the icon is up.
 */
public class AnchorHotGiftController {
    private static final String TAG = "AnchorHotGiftController";

    private final ELModuleContext moduleContext;
    private final ViewGroup container;
    private RelativeLayout hotGiftLayer;
    private boolean shown;

    public AnchorHotGiftController(ELModuleContext moduleContext, ViewGroup container) {
        this.moduleContext = moduleContext;
        this.container = container;
        if (container != null) {
            hotGiftLayer = new RelativeLayout(container.getContext());
            // The layer fills the whole container.
            hotGiftLayer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(hotGiftLayer);
            // The new layer is empty, so this resolves to false. With shown already false, it
            // returns without posting.
            setShown(true);
        }
    }

    /**
     * The hot-gift icon is a portrait-only entry.
     */
    public void onOrientationChanged(boolean isLandscape) {
        // Portrait shows the icon only if the layer holds one by then.
        setShown(!isLandscape);
    }

    /**
     * Removes the layer and announces the icon as hidden.
     */
    public void onDestroy() {
        // Must run before the layer is dropped, since setShown returns early once the layer is
        // null. Otherwise the hidden state would never be announced.
        setShown(false);
        if (container != null && hotGiftLayer != null) {
            container.removeView(hotGiftLayer);
        }
        // Every later setShown is a no-op.
        hotGiftLayer = null;
    }

    public boolean isShown() {
        return shown;
    }

    private void setShown(boolean show) {
        // Only an icon in the layer is shown: an empty layer announces nothing, so the scene-gift
        // entry stays.
        show = show && hotGiftLayer != null && hotGiftLayer.getChildCount() > 0;
        // Posts only on a real change, so repeated orientation calls do not repeat the event.
        if (hotGiftLayer == null || shown == show) {
            return;
        }
        shown = show;
        hotGiftLayer.setVisibility(show ? ViewGroup.VISIBLE : ViewGroup.GONE);
        Logger.info(TAG, "hot gift icon shown: " + show);
        PluginBus.INSTANCE.get().post(new HotGiftIconShownEvent(show));
    }
}
