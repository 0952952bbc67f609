/*
 * Small combo button overlay with a countdown that inflates its layout, starts ticking and posts
 * ComboStateEvent(true) as soon as it is constructed. countTimeRunnable lowers countTime by one
 * every 100 ms on the main looper and redraws both labels. Each press restarts the count at 30, so
 * the combo lasts about 3 seconds after the last press. When the count reaches zero, onDestroy
 * stops the timers and detaches the view, and ComboEndEvent is posted; onDestroy can also be
 * called directly.
 */
package com.yy.mobile.ui.streamlight;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.core.gift.GiftComboType;

public class SmallComboView extends RelativeLayout {

    private Context mContext;
    private View smallCombo;
    private TextView countTxt1;
    private TextView countTxt2;
    private Button comboBtn;
    private View.OnClickListener mListener;
    private RelativeLayout comboExtensionBar;
    /**
     * Set to false while counting and to true after onDestroy.
     */
    public boolean isTimeOut = true;
    /**
     * True from construction until onDestroy removes the view from a parent.
     */
    public boolean isAddToParentt = false;

    /**
     * Countdown in 100 ms ticks, so 30 gives about 3 seconds.
     */
    private int countTime = 30;
    private SafeDispatchHandler timeHandler;

    /**
     * Posted through the view, so onDestroy can cancel a pending redraw with removeCallbacks.
     */
    private Runnable setCountTxtRunnable = new Runnable() {
        public final void run() {
            countTxt1.setText(String.valueOf(countTime));
            countTxt2.setText(String.valueOf(countTime));
        }
    };
    private Runnable countTimeRunnable = new Runnable() {
        public final void run() {
            if (countTime > 0) {
                countTime -= 1;
                post(setCountTxtRunnable);
                // Reschedules itself; the chain stops only at zero or when onDestroy removes it.
                timeHandler.postDelayed(countTimeRunnable, 100);
            } else {
                onDestroy();
                PluginBus.INSTANCE.get().post(new ComboEndEvent());
            }
        }
    };

    public SmallComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SmallComboView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        timeHandler = new SafeDispatchHandler(Looper.getMainLooper());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        smallCombo = LayoutInflater.from(mContext).inflate(R.layout.giftstreamlight_small_combo_layout, null);
        smallCombo.setLayoutParams(layoutParams);
        addView(smallCombo);
        countTxt1 = (TextView) smallCombo.findViewById(R.id.timeCount1);
        countTxt2 = (TextView) smallCombo.findViewById(R.id.timeCount2);
        comboBtn = (Button) smallCombo.findViewById(R.id.small_combo_btn);

        // Turn off the default state list animator on API 21+
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            comboBtn.setStateListAnimator(null);
        }
        comboBtn.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // On ACTION_DOWN, restarts the timer if it had already reached zero, then refills
                // the count to 30 and shows the pressed look.
                if (event.getAction() == 0) {
                    if (countTime <= 0) {
                        startTime();
                    }
                    resetTime();
                    comboBtn.setBackgroundResource(R.drawable.smallcombo_press);
                }
                if (event.getAction() == 1) {
                    comboBtn.setBackgroundResource(R.drawable.smallcombo_normal);
                }
                // Returning false lets the button still handle the event, so the click listener
                // set through setClickListener fires.
                return false;
            }
        });
        comboExtensionBar = (RelativeLayout) this.smallCombo.findViewById(R.id.rl_extension_bar);
        startTime();
        isAddToParentt = true;
        PluginBus.INSTANCE.get().post(new ComboStateEvent(true, GiftComboType.SMALL));
    }

    public void clickSmallCombo() {
        // Same restart as a press, for presses triggered from outside the view.
        if (countTime <= 0) {
            startTime();
        }
        resetTime();
    }

    public void setClickListener(OnClickListener listener) {
        if ((comboBtn != null) && (listener != null)) {
            mListener = listener;
            comboBtn.setOnClickListener(mListener);
        }
    }

    private void resetTime() {
        countTime = 30;
        countTxt1.setText(String.valueOf(countTime));
        countTxt2.setText(String.valueOf(countTime));
        isTimeOut = false;
    }

    private void startTime() {
        // Called at construction, and otherwise only once countTime is zero, when the chain has
        // stopped and no tick is pending.
        isTimeOut = false;
        timeHandler.postDelayed(countTimeRunnable, 100);
    }

    public void onDestroy() {
        timeHandler.removeCallbacks(countTimeRunnable);
        removeCallbacks(setCountTxtRunnable);
        comboBtn.setEnabled(false);
        mListener = null;
        isTimeOut = true;
        setVisibility(View.GONE);
        // ComboStateEvent(false) is posted only when the view had a parent, so a detached view
        // ends without it.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            isAddToParentt = false;
            PluginBus.INSTANCE.get().post(new ComboStateEvent(false, GiftComboType.SMALL));
        }
    }

    public RelativeLayout getComboExtensionBar() {
        return comboExtensionBar;
    }
}
