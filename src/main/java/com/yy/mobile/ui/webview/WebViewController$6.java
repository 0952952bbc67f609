/*
 * Responds to page-load callbacks for the web view of one activity id. Only onPageFinished and
 * onReceivedError do anything; the other callbacks are empty. When the page finishes, the
 * fragment's view is stored in webViewMap, made to absorb touches and hidden unless keepVisible is
 * set. The params with actId added go either to updateCompetAct or to the page's refreshAct
 * function, and the page is given the current video state and mode. If the layout entry is shown,
 * layout params and the repaint and position runnables are applied, and the drag handle is wired
 * to move the view vertically over a mask view. The method ends with refreshVisibility.
 */
package com.yy.mobile.ui.webview;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewController$6 implements IWebViewEventListener {
    final WebViewController controller;
    final String val$actId;
    final boolean val$keepVisible;
    final String val$params;
    final boolean val$updateCompet;

    /**
     * The arguments follow the order actId, keepVisible, params, updateCompet.
     */
    WebViewController$6(WebViewController this$0, String str, boolean z, String str2, boolean z2) {
        this.controller = this$0;
        this.val$actId = str;
        this.val$keepVisible = z;
        this.val$params = str2;
        this.val$updateCompet = z2;
    }

    public final void onViewCreated(View view) {
    }

    public final void onReceivedTitle(WebView childView, String title) {
    }

    public final void onPageStarted(WebView childView, String url, Bitmap favicon) {
    }

    public final void onPageFinished(WebView childView, String url) {
        // If any of these is missing, nothing below runs, including refreshVisibility at the end.
        if (this.controller.fragmentMap != null && this.controller.fragmentMap.get(this.val$actId) != null && ((BaseLinkFragment) this.controller.fragmentMap.get(this.val$actId)).getView() != null && this.controller.webViewMap != null) {
            int preSize = this.controller.webViewMap != null ? this.controller.webViewMap.size() : 0;
            // The put is unconditional, so it replaces any view already stored under this id.
            this.controller.webViewMap.put(this.val$actId, ((BaseLinkFragment) this.controller.fragmentMap.get(this.val$actId)).getView());
            ((BaseLinkFragment) this.controller.fragmentMap.get(this.val$actId)).getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            // 4 is INVISIBLE: the view keeps its layout size while hidden.
            if (!this.val$keepVisible) {
                this.controller.webViewMap.get(this.val$actId).setVisibility(4);
            }
            int colorId = 0;
            // A colour value of 0 is fully transparent, so content behind the web view shows
            // through.
            childView.setBackgroundColor(colorId);
            // params defaults to an empty string. For example, {"a":1} becomes
            // {"a":1,"actId":"<id>"}, while null or unparsable params send "" after the error is
            // logged.
            String params = "";
            if (this.val$params != null) {
                try {
                    JSONObject paramsJson = new JSONObject(this.val$params);
                    paramsJson.put("actId", this.val$actId);
                    params = paramsJson.toString();
                } catch (JSONException e) {
                    Logger.error("WebViewController", "Empty Catch on " + "onPageFinished", e, new Object[0]);
                }
            }
            // Exactly one of the two calls runs: updateCompet selects updateCompetAct, and
            // otherwise the page's refreshAct function receives the same params.
            if (this.val$updateCompet) {
                this.controller.updateCompetAct(params, this.val$actId);
            } else {
                this.controller.callJavaScript("refreshAct", params, this.val$actId);
            }
            BaseLinkFragment baseFragment = (BaseLinkFragment) this.controller.fragmentMap.get(this.val$actId);
            // These two scripts run only when the fragment implements IWebViewFragmentInterface.
            // videoState is appended with string concatenation, and getVideoModeJson's result is
            // inserted directly as the JavaScript argument.
            if (baseFragment != null && (baseFragment instanceof IWebViewFragmentInterface)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("WebViewController", "notify web current stream size", new Object[0]);
                }
                ((IWebViewFragmentInterface) baseFragment).loadJavaScript("javascript:dealSecondAnc(" + this.controller.videoState + ")");
                ((IWebViewFragmentInterface) baseFragment).loadJavaScript("javascript:dealCurrentVideoMode(" + this.controller.getVideoModeJson() + ")");
            }
            // The layout steps run only when the entry for this id is marked isShow. The repaint
            // runnable has the same conditions as in the fragment-view listener: more than one
            // visible act and a site that is not isPortraitSite.
            if (this.controller.layoutInfoMap != null && this.controller.layoutInfoMap.get(this.val$actId) != null && this.controller.layoutInfoMap.get(this.val$actId).isShow) {
                this.controller.webViewMap.get(this.val$actId).setLayoutParams(this.controller.buildLayoutParams(this.val$actId));
                if (this.controller.visibleActMap.size() > 1 && !this.controller.layoutInfoMap.get(this.val$actId).isPortraitSite && this.controller.repaintRunnable != null) {
                    this.controller.webViewMap.get(this.val$actId).post(this.controller.repaintRunnable);
                }
                if (this.controller.positionRunnable != null) {
                    this.controller.webViewMap.get(this.val$actId).post(this.controller.positionRunnable);
                }
                View wDragHandleView = ((IWebViewFragmentInterface) this.controller.fragmentMap.get(this.val$actId)).getDragView();
                if (wDragHandleView != null) {
                    wDragHandleView.setVisibility(0);
                    wDragHandleView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View v, MotionEvent event) {
                            // Returning true keeps the rest of the gesture coming to this handle.
                            boolean currentState = true;
                            // When the web layer is disabled, the listener returns false so the
                            // touch passes on to other views.
                            if (!WebViewController$6.this.controller.webEnabled) {
                                currentState = false;
                            } else {
                                // Converts the raw screen y to a y measured below the status bar.
                                // For example, rawY 500 with a statusBarHeight of 60 gives 440.
                                float currrentY = event.getRawY() - WebViewController$6.this.controller.statusBarHeight;
                                if (Logger.isDebugEnabled()) {
                                    Logger.debug("WebViewController", "current y is:" + currrentY, new Object[0]);
                                }
                                if (!(WebViewController$6.this.controller.webViewMap == null || WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId) == null)) {
                                    switch (event.getAction()) {
                                        case 0:
                                            if (Logger.isDebugEnabled()) {
                                                Logger.debug("WebViewController", "action down", new Object[0]);
                                            }
                                            // The mask is detached first because ViewGroup.addView
                                            // throws when the child already has a parent, which
                                            // happens if an earlier gesture did not remove it.
                                            if (WebViewController$6.this.controller.maskView.getParent() != null) {
                                                ((ViewGroup) WebViewController$6.this.controller.maskView.getParent()).removeView(WebViewController$6.this.controller.maskView);
                                            }
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId).getLayoutParams();
                                            WebViewController$6.this.controller.maskLayoutParams.width = layoutParams.width;
                                            // dragOffsetY is the touch point's y inside the
                                            // handle, so the view keeps the spot where it was
                                            // grabbed while the finger moves.
                                            WebViewController$6.this.controller.dragOffsetY = event.getY();
                                            ((RelativeLayout) WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId).getParent()).addView(WebViewController$6.this.controller.maskView, 0, WebViewController$6.this.controller.maskLayoutParams);
                                            // 12 is ALIGN_PARENT_BOTTOM; clearing it lets the top
                                            // margin set by setHandleMarginTop control the
                                            // position.
                                            layoutParams.addRule(12, 0);
                                            layoutParams.bottomMargin = WebViewController.bottomBarHeight;
                                            // For example, a y of 440 below the status bar with
                                            // dragOffsetY 20 gives a top margin of 420.
                                            WebViewController$6.this.controller.setHandleMarginTop(WebViewController$6.this.val$actId, (int) (currrentY - WebViewController$6.this.controller.dragOffsetY));
                                            if (WebViewController$6.this.controller.dragHandleView != null) {
                                                WebViewController$6.this.controller.dragHandleView.setVisibility(4);
                                                break;
                                            }
                                            break;
                                        // On release, the mask is removed and a repaint posted.
                                        // The shared dragHandleView is shown again only when more
                                        // than one act is visible, and is otherwise hidden.
                                        case 1:
                                            if (Logger.isDebugEnabled()) {
                                                Logger.debug("WebViewController", "action up", new Object[0]);
                                            }
                                            if (!(WebViewController$6.this.controller.webViewMap == null || WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId) == null || WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId).getParent() == null)) {
                                                ((RelativeLayout) WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId).getParent()).removeView(WebViewController$6.this.controller.maskView);
                                            }
                                            if (WebViewController$6.this.controller.repaintRunnable != null) {
                                                WebViewController$6.this.controller.webViewMap.get(WebViewController$6.this.val$actId).post(WebViewController$6.this.controller.repaintRunnable);
                                            }
                                            if (WebViewController$6.this.controller.visibleActMap != null && WebViewController$6.this.controller.visibleActMap.size() > 1) {
                                                if (WebViewController$6.this.controller.dragHandleView != null) {
                                                    WebViewController$6.this.controller.dragHandleView.setVisibility(0);
                                                    break;
                                                }
                                            } else if (WebViewController$6.this.controller.dragHandleView != null) {
                                                WebViewController$6.this.controller.dragHandleView.setVisibility(4);
                                                break;
                                            }
                                            break;
                                        case 2:
                                            // Every move recomputes the margin from the absolute
                                            // position, so small errors do not build up over the
                                            // gesture.
                                            WebViewController$6.this.controller.setHandleMarginTop(WebViewController$6.this.val$actId, (int) (currrentY - WebViewController$6.this.controller.dragOffsetY));
                                            break;
                                    }
                                }
                            }
                            // Any other action changes nothing but is still consumed while the web
                            // layer is enabled.
                            return currentState;
                        }
                    });
                }
            }
            this.controller.refreshVisibility();
        }
    }

    /**
     * Load errors are only logged, and the view is left as it is.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.warn("WebViewController", "error code:" + errorCode + ",description:" + description + ",url:" + failingUrl, new Object[0]);
    }

    public final Animation createAnim(int nextAnim, boolean enter, int transit) {
        return null;
    }

    public final void handleBackAction() {
    }

    public final void changeHeight(int height) {
    }

    public final void shouldOverrideUrlLoading(WebView wView, String uri) {
    }

    public final void onActWebData(String data) {
    }
}
