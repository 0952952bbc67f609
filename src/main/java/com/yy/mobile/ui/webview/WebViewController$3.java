/*
 * Watches the fragment views for one activity id and shows the web view only after its layout is
 * known. When the fragment tagged with that id creates its view, the view is hidden, stored in
 * webViewMap, made to absorb every touch and given a global layout listener. Each layout pass
 * reports the view's size through updateActSize. Once layoutInfoMap holds a shown entry with
 * positive width and height, the listener removes itself, makes the view visible, applies
 * buildLayoutParams and posts the controller's repaint and position runnables. When the view is
 * destroyed, the listener is detached.
 */
package com.yy.mobile.ui.webview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.yy.mobile.ui.NativeActivityFragment;
import com.yy.mobile.ui.widget.BaseFragment;
import com.yy.mobile.util.StringUtils;

final class WebViewController$3 implements NativeActivityFragment.FragmentViewListener {
    /**
     * Runs on every layout pass until the layout entry is ready, and updateActSize is called on
     * every one of those passes, ready or not.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public final void onGlobalLayout() {
            WebViewController$3.this.controller.updateActSize(WebViewController$3.this.val$actId, WebViewController$3.this.fragmentView.getWidth(), WebViewController$3.this.fragmentView.getHeight());
            // All checks must hold at once. An entry with width 0 and height 300, or with isShow
            // false, leaves the view invisible with the listener still attached, and the check
            // repeats on the next layout pass.
            if (!StringUtils.isEmpty(WebViewController$3.this.controller.layoutInfoMap) && WebViewController$3.this.controller.layoutInfoMap.get(WebViewController$3.this.val$actId) != null && WebViewController$3.this.controller.layoutInfoMap.get(WebViewController$3.this.val$actId).width > 0.0f && WebViewController$3.this.controller.layoutInfoMap.get(WebViewController$3.this.val$actId).height > 0.0f && WebViewController$3.this.controller.layoutInfoMap.get(WebViewController$3.this.val$actId).isShow) {
                // The listener is removed before the layout params change, so the layout pass that
                // setLayoutParams triggers does not repeat this work.
                WebViewController$3.this.fragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                WebViewController$3.this.fragmentView.setVisibility(0);
                if (null != WebViewController$3.this.controller.webViewMap.get(WebViewController$3.this.val$actId)) {
                    WebViewController$3.this.controller.webViewMap.get(WebViewController$3.this.val$actId).setLayoutParams(WebViewController$3.this.controller.buildLayoutParams(WebViewController$3.this.val$actId));
                    // The repaint is posted only when more than one act is visible, the entry is
                    // not isPortraitSite and the runnable exists.
                    if (WebViewController$3.this.controller.visibleActMap.size() > 1 && !WebViewController$3.this.controller.layoutInfoMap.get(WebViewController$3.this.val$actId).isPortraitSite && WebViewController$3.this.controller.repaintRunnable != null) {
                        WebViewController$3.this.controller.webViewMap.get(WebViewController$3.this.val$actId).post(WebViewController$3.this.controller.repaintRunnable);
                    }
                    if (WebViewController$3.this.controller.positionRunnable != null) {
                        WebViewController$3.this.controller.webViewMap.get(WebViewController$3.this.val$actId).post(WebViewController$3.this.controller.positionRunnable);
                    }
                }
            }
        }
    };
    final WebViewController controller;
    private View fragmentView;
    final String val$actId;

    WebViewController$3(WebViewController this$0, String str) {
        this.controller = this$0;
        this.val$actId = str;
    }

    public final void onFragmentViewCreated(BaseFragment fragment) {
        // The listener is called for other fragments too; only the one whose tag equals this id is
        // handled.
        if (this.val$actId.equals(fragment.getTag())) {
            this.fragmentView = fragment.getView();
            // When webViewMap already has a view for this id, the view is left alone and gets no
            // second layout listener, but refreshVisibility below still runs.
            if (this.fragmentView != null && !this.controller.webViewMap.containsKey(this.val$actId)) {
                // 4 is INVISIBLE, which still lays the view out, so the layout listener sees its
                // real width and height.
                this.fragmentView.setVisibility(4);
                this.controller.webViewMap.put(this.val$actId, this.fragmentView);
                // swallow touches so the web layer does not react before it is laid out
                this.fragmentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                this.fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            }
            this.controller.refreshVisibility();
        }
    }

    public final void onFragmentViewDestroyed(BaseFragment fragment) {
        // fragmentView is null if no view was ever created for this id, and then there is nothing
        // to detach.
        if (this.val$actId.equals(fragment.getTag()) && this.fragmentView != null) {
            this.fragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
