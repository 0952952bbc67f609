/*
 * Adds a small bottom progress bar to the noble gift banner, shown only in portrait and only while
 * the non-noble views are visible. In portrait, it also repaints the experience-noble container
 * white with a plan-B icon after each parent refresh. progressRoot is looked up in
 * findNotNobleView, so it stays null until that runs, which is why setProgressVisible checks it
 * first.
 */
package com.yy.mobile.ui.gift;

import android.content.res.Configuration;
import android.view.View;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * 礼物贵族B方案
 */
public class GiftNobleNewPlanb extends GiftNobleNew {

    private View progressRoot;  //底部小进度条

    @Override
    protected void findNotNobleView() {
        super.findNotNobleView();
        // Called after the parent's lookup so that bannerView is already in use by the parent.
        // This is the only place progressRoot is assigned.
        progressRoot = bannerView.findViewById(R.id.progress_noble_new_root);
    }

    @Override
    protected void setNotNobleVisible(boolean visible) {
        super.setNotNobleVisible(visible);
        if (component == null) {
            return;
        }
        // Landscape hides the bar even when visible is true. For example, visible=true in
        // landscape takes the else branch and sets the bar to GONE.
        boolean isLand = component.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (visible && !isLand) {
            progressRoot.setVisibility(View.VISIBLE);
        } else {
            progressRoot.setVisibility(View.GONE);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressRoot == null) {
            return;
        }
        // When asked to show, the bar is set to GONE after an optional refresh. When asked to
        // hide, only the noble view is refreshed and the bar's visibility is left as it was.
        if (visible) {
            if (hasExpNoble()) {
                refreshNobleView();// 因为需要根据不同情况设置背景色，所以得重新刷新一遍
            }
            progressRoot.setVisibility(View.GONE);
        } else {
            refreshNobleView();
        }
    }

    @Override
    protected void refreshNobleView() {
        super.refreshNobleView();
        // Runs after the parent has drawn the view. In portrait it overrides the background to
        // opaque white and swaps the icon, while landscape keeps what the parent set.
        if (hasExpNoble()) {
            if (component == null) {
                return;
            }
            boolean isLand = component.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!isLand) {
                expNobleContainer.setBackgroundColor(0xffffffff);
                expNobleIcon.setImageDrawable(component.getResources().getDrawable(R.drawable.banner_gift_noble_planb));
            }
        }
    }
}
