package com.yy.mobile.ui.startask;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The reward tips bubble of the star/week tasks: "你有N碎钻奖励，快来领取吧！ 去领奖". It is laid over a
 * root RelativeLayout; a click on the "go" button hands over to {@link RewardTipsListener#onGoReward()},
 * and a bubble that nobody clicks ends by itself after {@link #SHOW_DURATION_MS} and tells its
 * {@link EndListener}.
 */
public class RewardTipsView {

    /** How long a bubble stays up when nobody clicks it. */
    public static final long SHOW_DURATION_MS = 5000L;

    /** Told when the user clicks the bubble's "go" button. */
    public interface RewardTipsListener {
        void onGoReward();
    }

    /** Told when a shown bubble ends by itself, unclicked. */
    public interface EndListener {
        void onEnd();
    }

    private final Context context;
    private final RelativeLayout root;
    /** True for the bubble inside the live room, false for the one on the host's tab pages. */
    private final boolean inChannel;
    private RewardTipsListener listener;
    private EndListener endListener;
    /**
     * Bound to the main looper, so autoEnd runs on the UI thread whichever thread shows the
     * bubble.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout bubble;
    private TextView rewardText;
    private TextView hintText;
    private TextView goButton;
    private boolean showing;

    private final Runnable autoEnd = new Runnable() {
        @Override
        public void run() {
            // Read before dismiss(), because dismiss() clears endListener.
            EndListener end = endListener;
            dismiss();
            if (end != null) {
                end.onEnd();
            }
        }
    };

    public RewardTipsView(Context context, RelativeLayout root, boolean inChannel, RewardTipsListener listener) {
        this.context = context;
        this.root = root;
        this.inChannel = inChannel;
        this.listener = listener;
    }

    /** Builds the bubble's views once; the show methods call it too. */
    public void init() {
        // Runs once. With a null context the bubble stays null, and the show and setText methods
        // then do nothing.
        if (bubble != null || context == null) {
            return;
        }
        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        bubble.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        rewardText = newText(Color.WHITE);
        hintText = newText(Color.WHITE);
        goButton = newText(Color.YELLOW);
        bubble.addView(rewardText);
        bubble.addView(hintText);
        bubble.addView(goButton);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss(). A click ends the bubble without telling the end listener.
                RewardTipsListener l = listener;
                dismiss();
                if (l != null) {
                    l.onGoReward();
                }
            }
        });
    }

    private TextView newText(int color) {
        TextView text = new TextView(context);
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the bubble: its icon corner at (iconX, iconY) dp moved by (offsetX, offsetY) px, and its
     * text shifted by (textX, textY) dp from there. Ends by itself unless clicked or dismissed.
     */
    public void showAt(int iconX, int iconY, int offsetX, int offsetY, int textX, int textY, EndListener endListener) {
        // Mixes units: dp values are converted, the offsets are already px. Example at density 2:
        // iconX 10, offsetX 5, textX 2 → 20 + 5 + 4 = 29 px.
        place(dp(iconX) + offsetX + dp(textX), dp(iconY) + offsetY + dp(textY), endListener);
    }

    /** Shows the bubble with its corner at (x, y) dp of the root. */
    public void showAt(int x, int y, EndListener endListener) {
        place(dp(x), dp(y), endListener);
    }

    private void place(int leftPx, int topPx, EndListener endListener) {
        init();
        if (bubble == null || root == null) {
            return;
        }
        this.endListener = endListener;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Negative positions are clamped to the root's edge.
        params.leftMargin = Math.max(0, leftPx);
        params.topMargin = Math.max(0, topPx);
        // The bubble is added to the root only once; a later show just moves it.
        if (bubble.getParent() == null) {
            root.addView(bubble, params);
        } else {
            bubble.setLayoutParams(params);
        }
        bubble.setVisibility(View.VISIBLE);
        showing = true;
        // Showing again restarts the full five-second timer instead of adding a second one.
        handler.removeCallbacks(autoEnd);
        handler.postDelayed(autoEnd, SHOW_DURATION_MS);
    }

    /** Sets the reward line, the hint and the button text of the bubble. */
    public void setText(String reward, String hint, String button) {
        init();
        if (bubble == null) {
            return;
        }
        rewardText.setText(reward);
        hintText.setText(hint);
        goButton.setText(button);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Takes the bubble off the root; its end listener is not told. */
    public void dismiss() {
        handler.removeCallbacks(autoEnd);
        showing = false;
        endListener = null;
        // The bubble is removed only while its parent is this root.
        if (bubble != null && root != null && bubble.getParent() == root) {
            root.removeView(bubble);
        }
    }

    /** Drops the listeners and the pending end; the bubble stays until dismissed. */
    public void release() {
        // Does not hide the bubble; it stays up and isShowing() stays true until dismiss().
        handler.removeCallbacks(autoEnd);
        listener = null;
        endListener = null;
    }
}
