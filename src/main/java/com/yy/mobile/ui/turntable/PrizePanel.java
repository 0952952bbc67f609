package com.yy.mobile.ui.turntable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes laid around the turntable for the selected page (spin option). A tap on a prize
 * shows its name as a tip over the parent view until {@link #hideTips()}.
 */
public class PrizePanel extends FrameLayout {

    private final List<TurnTableEntryInfo.PageCfg> cfgs = new ArrayList<>();
    private ViewGroup parentView;
    private TextView tipView;
    /**
     * -1 means no page is shown.
     */
    private int pageIndex = -1;

    public PrizePanel(Context context) {
        super(context);
    }

    /** The page configs, one per spin option. */
    public void setCfgs(List<TurnTableEntryInfo.PageCfg> pageCfgs) {
        cfgs.clear();
        if (pageCfgs != null) {
            cfgs.addAll(pageCfgs);
        }
        // Resetting to -1 gets past the equality check, so the same page is rebuilt from the new
        // configs.
        if (pageIndex >= 0) {
            int index = pageIndex;
            pageIndex = -1;
            setPageIndex(index);
        }
    }

    /** The view the prize tips are shown over. */
    public void setParentView(ViewGroup parent) {
        this.parentView = parent;
    }

    /** @return the page shown, -1 before any */
    public int getPageIndex() {
        return pageIndex;
    }

    /** Shows the prizes of the given page. */
    public void setPageIndex(int index) {
        // The same index does nothing, and an open tip stays.
        if (index == pageIndex) {
            return;
        }
        pageIndex = index;
        hideTips();
        removeAllViews();
        // An index out of range is still recorded, so a later setCfgs can show that page.
        if (index < 0 || index >= cfgs.size()) {
            return;
        }
        final TurnTableEntryInfo.PageCfg cfg = cfgs.get(index);
        // Prize paths are read relative to this folder; with no config they are used as given.
        String folder = TurnTableConfig.winnerSvgaFile == null ? "" : TurnTableConfig.winnerSvgaFile.filePath;
        for (int i = 0; i < cfg.prizes.size(); i++) {
            RecycleImageView icon = new RecycleImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(icon, folder + cfg.prizes.get(i), 0);
            // A missing name gives "", and a tap on that prize shows no tip.
            final String name = i < cfg.prizeNames.size() ? cfg.prizeNames.get(i) : "";
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(name);
                }
            });
            addView(icon);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // Icons are a sixth of the shorter side, and radius keeps them inside it. At 600 x 600,
        // size is 100 and radius 200, so the icons' outer edges sit 250 px from the centre, inside
        // the 300 px half-side.
        int size = Math.min(width, height) / 6;
        float radius = Math.min(width, height) / 2f - size;
        float cx = width / 2f;
        float cy = height / 2f;
        for (int i = 0; i < count; i++) {
            // Slot i sits in the middle of its sector, clockwise from the top.
            double a = Math.toRadians((i + 0.5) * 360.0 / count - 90.0);
            int x = (int) (cx + radius * Math.cos(a)) - size / 2;
            int y = (int) (cy + radius * Math.sin(a)) - size / 2;
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }

    private void showTip(String name) {
        if (parentView == null || name == null || name.length() == 0) {
            return;
        }
        // Only one tip is shown at a time.
        hideTips();
        tipView = new TextView(getContext());
        tipView.setText(name);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.parseColor("#99000000"));
        tipView.setPadding(12, 6, 12, 6);
        // The gravity takes effect only when parentView is a FrameLayout.
        parentView.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** @return true while a prize tip is showing */
    public boolean isTipShowing() {
        return tipView != null;
    }

    /** Hides the prize tip, if any. */
    public void hideTips() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        // The field is cleared even if the tip was already detached, so isTipShowing turns false.
        tipView = null;
    }

    /** Hides the tip and lets go of the parent view. */
    public void onDestroy() {
        hideTips();
        removeAllViews();
        parentView = null;
    }
}
