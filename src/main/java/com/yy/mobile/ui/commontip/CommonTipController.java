/*
 * Shows a one-line tip bar near the bottom of the screen for 8 seconds. Tip content arrives as bus
 * events through the generated binder. When a tip carries a URL, tapping the text hides the bar
 * and opens a web popup sized by orientation. The popup is registered under a fixed tag, so a
 * later close-web event can find and dismiss it. Callers must create the view before showTip runs,
 * because showTip writes to tipText directly.
 */
package com.yy.mobile.ui.commontip;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.duowan.mobile.entlive.events.JsCallCloseWebEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.CommonWebPopupComponent;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;

public class CommonTipController extends AbstractViewController implements EventCompat {
    private static final String WEB_POPUP_TAG = "COMMON_TIP_WEB_POPUP_TAG";

    int tipMode;
    private TextView tipText;
    private RecycleImageView closeButton;
    private String url;
    private FragmentActivity activity;
    private boolean fullSize;

    private EventBinder eventBinder;

    /**
     * The binder is created on first bind and reused; unbinding keeps the instance so a later bind
     * reuses it.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if(eventBinder == null) {
            eventBinder = new CommonTipController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public CommonTipController(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // Sets the base class's isInitHidden flag before the view exists; the bar is revealed only
        // through show(), which showTip calls.
        isInitHidden = true;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common_tip, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        tipText = (TextView) findViewById(R.id.tv_tip_info);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tip without a URL is not clickable in effect: tapping it does nothing and the
                // bar stays up until its timer or the close button.
                if (!StringUtils.isEmpty(url)) {
                    CommonTipController.this.hide();
                    PopupSize size = createPopupSize(fullSize);
                    new CommonWebPopupComponent()
                        .setUrl(url)
                        .setWidth(size.width)
                        .setHeight(size.height)
                        .show(activity.getSupportFragmentManager(), WEB_POPUP_TAG);
                }
            }
        });
        closeButton = (RecycleImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTipController.this.hide();
            }
        });
        // Applies the bottom-margin layout once at creation, since onOrientationChanged would
        // otherwise run only on a later rotation.
        onOrientationChanged(isLandScape());
    }

    @Override
    protected void onOrientationChanged(boolean isLandScape) {
        super.onOrientationChanged(isLandScape);
        // Only adjusts params once the root view is attached, and the cast assumes that parent is
        // a RelativeLayout.
        if (mRootView != null && mRootView.getParent() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mRootView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Landscape lifts the bar to 75dp above the bottom, portrait to 44dp, converted to
            // pixels for the current density.
            if (isLandScape) {
                layoutParams.bottomMargin = DensityUtil.dip2px(activity, 75);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(activity, 44);
            }
            mRootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing the pending hide before posting restarts the countdown on every show; a tip
        // shown at 0s and again at 5s hides at 13s, not 8s.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 8000);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            CommonTipController.this.hide();
        }
    };

    /**
     * Delivered synchronously from the plugin bus by CommonTipController$$EventBinder.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onCommonTipBroadcast(CommonTipBroadcastEvent event) {
        showTip(event.tipInfo);
    }

    public void showTip(CommonTipInfo info) {
        // url and fullSize are kept for the click handler, which reads them later to decide
        // whether and how large to open the popup.
        url = info.url;
        fullSize = info.fullSize;
        // Linked tips get a trailing ">" and gold text as a tap cue; plain tips use white text.
        if (!StringUtils.isEmpty(info.url)) {
            tipText.setText(info.text + ">");
            tipText.setTextColor(Color.parseColor("#fac200"));
        } else {
            tipText.setText(info.text);
            tipText.setTextColor(activity.getResources().getColor(R.color.white));
        }
        show();
    }

    /**
     * Any orientation other than portrait, including undefined or square, counts as landscape for
     * popup sizing.
     */
    private boolean isPortrait(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Full screen when fullSize is set, otherwise a fixed size that depends on the orientation.
     */
    private PopupSize createPopupSize(boolean fullSize) {
        PopupSize size = new PopupSize();
        if (fullSize) {
            size.width = ViewGroup.LayoutParams.MATCH_PARENT;
            size.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Portrait gives a full-width popup 301dp tall; landscape gives a 375dp by 302dp box,
            // each converted to pixels.
            if (isPortrait(activity)) {
                size.width = ViewGroup.LayoutParams.MATCH_PARENT;
                size.height = DensityUtil.dip2px(activity, 301);
            } else {
                size.width = DensityUtil.dip2px(activity, 375);
                size.height = DensityUtil.dip2px(activity, 302);
            }
        }
        return size;
    }

    /**
     * Holds popup dimensions in pixels, or MATCH_PARENT for a full-screen side.
     */
    static class PopupSize {
        int width;
        int height;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onJsCallCloseWeb(JsCallCloseWebEvent event) {
        // Looks up the popup by the same tag used when showing it, so only the popup opened from
        // this tip is dismissed.
        CommonWebPopupComponent popupComponent = (CommonWebPopupComponent)activity.getSupportFragmentManager().findFragmentByTag(WEB_POPUP_TAG);
        if (popupComponent != null) {
            // dismissAllowingStateLoss lets the close work even after the activity has saved its
            // state, where a plain dismiss would throw.
            popupComponent.dismissAllowingStateLoss();
        }
    }
}
