/*
 * Shows a bubble tip anchored to the gift button. The bubble hides itself after 3000 ms or when
 * the close view is clicked. Its placement is rebuilt from GiftCoreService's gift rect each time
 * the orientation is applied. In landscape the bubble sits beside the rect and points sideways; in
 * portrait it sits above the rect and points down. show() restarts the auto-hide timer.
 */
package com.yy.mobile.ui.gift.guid;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.garvato.core.CoreManager;

public class GiftGuidTipController extends AbstractViewController {
    private BubbleLayout bubbleLayout;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout attributes on the inflated root are not turned into layout
        // params here.
        return inflater.inflate(R.layout.layout_gift_guid_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bubbleLayout = (BubbleLayout) view;
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Applies placement for the current orientation right away. It takes effect only if the
        // root already has a parent, because of the check in onOrientationChanged.
        onOrientationChanged(isLandScape());
        // Auto-dismiss after 3000 ms. show() posts another hide of its own.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000);
    }

    @Override
    protected void onOrientationChanged(final boolean landScape) {
        // Does nothing before the view is attached. The layout work is posted to the handler and
        // runs after this call returns.
        if (mRootView != null && mRootView.getParent() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        Rect rect = CoreManager.getCore(GiftCoreService.class).getGiftRect();
                        // Without a gift rect there is no anchor, so the bubble keeps its current
                        // params.
                        if (rect == null) {
                            return;
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (landScape) {
                            params.rightMargin = DensityUtil.dip2px(getActivity(), 36) + rect.right;
                            // This vertically centres the bubble against the rect. For example, at
                            // density 2 with a measured height of 100 px and rect.bottom of 50,
                            // bottomMargin = 128 + 50 - (100 - 12) / 2 = 134.
                            params.bottomMargin = DensityUtil.dip2px(64, getActivity()) + rect.bottom - (bubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2;
                            bubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 6), DensityUtil.dip2px(getActivity(), 12));
                            bubbleLayout.setArrowDirection(1);
                            bubbleLayout.setArrowPosition((bubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2 - DensityUtil.dip2px(getActivity(), 6));
                        } else {
                            // Portrait puts the bubble's right edge at rect.right, 46dp above the
                            // bottom, with arrow direction 3 as passed.
                            params.rightMargin = rect.right;
                            params.bottomMargin = DensityUtil.dip2px(46, getActivity());

                            bubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 12), DensityUtil.dip2px(getActivity(), 6));
                            bubbleLayout.setArrowDirection(3);
                            // Arrow position is the measured width minus 6dp minus 64dp. For
                            // example, a width of 300 px at density 2 gives 300 - 12 - 128 = 160.
                            bubbleLayout.setArrowPosition(bubbleLayout.getMeasuredWidth() - DensityUtil.dip2px(getActivity(), 6) - DensityUtil.dip2px(getActivity(), 64));

                        }
                        // A fresh params object replaces the old one, so no earlier rules or
                        // margins carry over.
                        mRootView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000);
    }
}
