/*
 * Shows a room-wide notice when a noble purchase broadcast arrives. onEventBind subscribes once to
 * BuyNobleBroadcastEvent and onEventUnBind disposes the subscription. Each event is turned into
 * text by onBuyNobleBroadcast, which shows the controller and reposts hideRunnable, so the banner
 * goes away SHOW_MILLIS after the latest notice. The top offset can be set before or after the
 * view exists and becomes the banner's top margin.
 */
package com.yy.mobile.ui.noble;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.noble.NobleBuyBroadcast.NobleBuyBroadcastInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Banner under the rich-top bar that tells the room when someone opens a noble ("恭喜 nick
 * 开通了 noble"): shown on each noble-purchase broadcast, hidden again after
 * {@link #SHOW_MILLIS}.
 */
public class NobleSaleNotifyController extends AbstractViewController {

    /** How long one notice stays. */
    public static final long SHOW_MILLIS = 5000L;

    /**
     * Stored so that onCreateView can apply an offset given before the view was made.
     */
    private int topOffset;
    private TextView textView;
    private Disposable subscription;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /** Puts the banner {@code topOffsetPx} below the top of its container. */
    public void setTopOffset(int topOffsetPx) {
        this.topOffset = topOffsetPx;
        // Applied only when the view exists and has margin params; otherwise the stored value
        // waits for onCreateView.
        if (mRootView != null && mRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mRootView.getLayoutParams()).topMargin = topOffsetPx;
            mRootView.requestLayout();
        }
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        // Sets the base class's isInitHidden flag. In this class, show() is called only from
        // onBuyNobleBroadcast.
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // An ARGB colour with alpha 0x99, about 60 percent opaque black, behind the white text.
        textView.setBackgroundColor(0x99000000);
        int padding = DensityUtil.dip2px(8f, inflater.getContext());
        // Vertical padding is half the horizontal padding, divided as integers. For example, 8 dp
        // at 3x density gives 24 px on the sides and 12 px at top and bottom.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Uses whatever setTopOffset has stored so far, or 0 if it was never called.
        params.topMargin = topOffset;
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public void onEventBind() {
        // The null check stops a second bind from adding a second subscription, which would show
        // each notice twice.
        if (subscription == null) {
            subscription = EventCenter.getDefault().register(BuyNobleBroadcastEvent.class, true, false)
                    .subscribe(new Consumer<BuyNobleBroadcastEvent>() {
                        @Override
                        public void accept(BuyNobleBroadcastEvent event) {
                            onBuyNobleBroadcast(event);
                        }
                    });
        }
    }

    @Override
    public void onEventUnBind() {
        if (subscription != null) {
            subscription.dispose();
            // Nulled so that the next onEventBind subscribes again.
            subscription = null;
        }
    }

    /** Shows the notice of one purchase; a broadcast without a nick or a known noble is ignored. */
    void onBuyNobleBroadcast(BuyNobleBroadcastEvent event) {
        // Events that arrive before the view exists, or without an info map, are dropped rather
        // than queued.
        if (textView == null || event.getInfoMap() == null) {
            return;
        }
        String nick = event.getInfoMap().get(NobleBuyBroadcastInfo.KEY_NICK);
        // The noble type arrives as a string and is parsed to an int before its name is looked up.
        String nobleName = NobleLevelUtil.getNobleName(
                StringUtils.safeParseInt(event.getInfoMap().get(NobleBuyBroadcastInfo.KEY_NOBLE_TYPE)));
        // If either part is empty the event is dropped, so a half-filled text is never shown.
        if (StringUtils.isEmpty(nick) || StringUtils.isEmpty(nobleName)) {
            return;
        }
        textView.setText("恭喜 " + nick + " 开通了" + nobleName);
        show();
        // Removing the pending hide first means a new notice within 5000 ms replaces the text and
        // restarts the full 5000 ms. For example, notices at 0 and 3000 ms hide the banner at 8000
        // ms.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, SHOW_MILLIS);
    }
}
