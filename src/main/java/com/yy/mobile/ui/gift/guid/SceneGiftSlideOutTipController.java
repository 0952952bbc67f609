/*
 * Shows a tip as a plain TextView, placed at the bottom right of a RelativeLayout parent just
 * above and beside the gift icon. The icon's screen rect, read from GiftCoreService, sets the
 * margins, and they are computed again on each orientation change. A tap on the tip or a 3-second
 * timer on the controller's handler hides it. show() restarts that timer, and onDestroy() removes
 * it so hide() cannot run afterwards.
 */
package com.yy.mobile.ui.gift.guid;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;

/**
 * The one-time tip above the gift icon telling that the scene gift slides out from there; a tap
 * closes it, and it closes itself after 3 seconds.
 */
public class SceneGiftSlideOutTipController extends AbstractViewController {
    /**
     * A single shared instance, so that removeCallbacks in show() and onDestroy() can cancel the
     * exact task that was posted.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tip = new TextView(getActivity());
        tip.setText(R.string.str_scene_gift_slide_out_tip);
        return tip;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        onOrientationChanged(isLandScape());
        getHandler().postDelayed(hideTask, 3000);
    }

    @Override
    protected void onOrientationChanged(boolean landScape) {
        // The alignment rules below only apply under RelativeLayout params, so any other parent
        // (or no root yet) leaves the tip where it is.
        if (mRootView == null || !(mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        Rect rect = CoreManager.getCore(GiftCoreService.class).getGiftRect();
        // A missing gift rect counts as 0, so the tip then sits at the fixed dp offsets from the
        // parent's bottom right corner.
        int right = rect == null ? 0 : rect.right;
        int bottom = rect == null ? 0 : rect.bottom;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In landscape the tip moves 36dp further left; for example, rect.right = 100px at density
        // 2 gives 100 + 72 = 172px.
        params.rightMargin = landScape ? right + DensityUtil.dip2px(getActivity(), 36) : right;
        params.bottomMargin = bottom + DensityUtil.dip2px(getActivity(), 46);
        mRootView.setLayoutParams(params);
    }

    @Override
    public void show() {
        super.show();
        // The earlier timer is removed first, so a repeated show() gets a full 3 seconds instead
        // of being hidden by the old post.
        getHandler().removeCallbacks(hideTask);
        getHandler().postDelayed(hideTask, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getHandler().removeCallbacks(hideTask);
    }
}
