package com.yy.mobile.ui.firstrecharge;

import com.yy.mobile.ui.firstrecharge.core.FirstRechargeBannerView;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.pay.PayHelper;

/**
 * The first-recharge banner laid into a container (the gift panel's banner row, from 2): a click
 * opens the host's recharge page. {@link #release()} takes it out again.
 */
public class FirstRechargeBanner implements FirstRechargeBannerView {

    /** Where the banner sits: 2 is the gift panel. */
    private int from;
    private ViewGroup container;
    private TextView bannerView;

    /** Lays the banner into the container; does nothing without an activity or a container. */
    public void init(final Activity activity, ViewGroup container, int from) {
        // Without either, the call returns and the earlier banner and container stay as they were.
        if (activity == null || container == null) {
            return;
        }
        this.from = from;
        this.container = container;
        bannerView = new TextView(activity);
        bannerView.setText("首充有礼");
        bannerView.setTextColor(Color.WHITE);
        bannerView.setBackgroundColor(Color.parseColor("#ff8a00"));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the activity for as long as the banner view lives.
                PayHelper.getInstance().toRecharge(activity);
            }
        });
        container.addView(bannerView);
    }

    /** Takes the banner out of its container. */
    public void release() {
        if (container != null && bannerView != null) {
            container.removeView(bannerView);
        }
        // Cleared so that a second release() does nothing and the views are not held.
        container = null;
        bannerView = null;
    }
}
