/*
 * Wraps one TextView, built in the constructor with fixed colors, 11sp text, dp-based padding and
 * centered gravity, and starting invisible. showText sets the text and makes it visible, hide
 * makes it invisible, and isShowing reports the flag that those two calls set. The class never
 * adds the TextView to a parent. Callers take it from getTextView, may pass RelativeLayout params,
 * and must schedule hiding themselves, because duration is only stored and returned here.
 */
package com.yy.mobile.ui.turntable.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DensityUtil;

public class TurntableToastView {

    public static final String TAG = "TurntableToastView";

    private Context context;
    private TextView textView;
    /**
     * Default 5000 ms; nothing in this class reads it except getDuration.
     */
    private int duration = 5000;//ms
    private boolean isShowing = false;

    public TurntableToastView(Context context) {
        this.context = context;
        initView();
    }


    public TextView getTextView() {
        return textView;
    }

    /**
     * 获取弹幕显示时间
     *
     * @return ms
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置弹幕显示时间，默认5000ms
     *
     * @param duration ms
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTextLayoutParams(RelativeLayout.LayoutParams relativeLayoutParams) {
        if (textView == null) return;
        this.textView.setLayoutParams(relativeLayoutParams);
    }

    /**
     * 显示弹幕
     *
     * @param text
     */
    public void showText(String text) {
        this.isShowing = true;
        if (textView == null) return;
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏弹幕
     */
    public void hide() {
        this.isShowing = false;
        if (textView == null) return;
        textView.setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    private void initView() {
        textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#dfdde1"));
        textView.setTextColor(Color.parseColor("#291130"));
        textView.setTextSize(11);
        // 20dp horizontal and 5dp vertical padding, converted to pixels with the application
        // context rather than the context given to the constructor.
        textView.setPadding(
                DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 20),
                DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 5),
                DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 20),
                DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 5)
        );
        textView.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE, so the view keeps its layout space while hidden; hide
        // returns it to this same state.
        textView.setVisibility(View.INVISIBLE);

    }

}
