package com.yy.mobile.ui.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.startask.TaskChannelMessage;
import com.yy.mobile.util.DensityUtil;

/**
 * The views of the marquee: a top view holding the seat bar (the level icon and the message text
 * on the bar's background) and the song line (who picked which song). Made in code under the
 * marquee's root.
 */
public class MarqueeViewHolder {
    /** The bar sits at the bottom of the root (above the public chat). */
    public static final int MODE_BOTTOM = 1;
    /** The bar sits at the top of the root. */
    public static final int MODE_TOP = 2;

    private ViewGroup root;
    private LinearLayout topView;
    private LinearLayout seatView;
    private ImageView iconView;
    private TextView textView;
    private LinearLayout songView;
    private ImageView songImage;
    private TextView songText;
    private int mode = MODE_BOTTOM;
    private TaskChannelMessage.MessageType shownType;

    /** Makes the views under {@code root}; they start hidden. */
    public void init(Context context, ViewGroup root) {
        this.root = root;
        topView = new LinearLayout(context);
        topView.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE rather than GONE, so the bar keeps its room in the layout while hidden.
        topView.setVisibility(View.INVISIBLE);

        seatView = new LinearLayout(context);
        seatView.setOrientation(LinearLayout.HORIZONTAL);
        seatView.setGravity(Gravity.CENTER_VERTICAL);
        // 6 dp of padding on each side of the seat bar; the icon is 20 dp square.
        int pad = DensityUtil.dip2px(6f, context);
        seatView.setPadding(pad, 0, pad, 0);
        iconView = new ImageView(context);
        int icon = DensityUtil.dip2px(20f, context);
        seatView.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Opaque white text.
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(12f);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtil.dip2px(4f, context);
        seatView.addView(textView, textParams);
        topView.addView(seatView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        songView = new LinearLayout(context);
        songView.setOrientation(LinearLayout.HORIZONTAL);
        songView.setGravity(Gravity.CENTER_VERTICAL);
        // Takes no room until setSongInfo gets a nickname.
        songView.setVisibility(View.GONE);
        songImage = new ImageView(context);
        // The song image has the same 20 dp size as the level icon.
        songView.addView(songImage, new LinearLayout.LayoutParams(icon, icon));
        songText = new TextView(context);
        songText.setSingleLine(true);
        songText.setTextColor(0xFFFFFFFF);
        songText.setTextSize(11f);
        songView.addView(songText);
        topView.addView(songView);

        // The bar is pinned to the left edge, and to the top or bottom by mode. These rules apply
        // only under a RelativeLayout.
        root.addView(topView, layoutParams());
    }

    private RelativeLayout.LayoutParams layoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Any mode other than MODE_TOP places the bar at the bottom.
        lp.addRule(mode == MODE_TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        return lp;
    }

    /** Places the bar: {@link #MODE_BOTTOM} or {@link #MODE_TOP}. */
    public void setMode(int mode) {
        this.mode = mode;
        // Before init, or under a root that isn't a RelativeLayout, only the mode is stored. init
        // uses it later.
        if (topView != null && root instanceof RelativeLayout) {
            topView.setLayoutParams(layoutParams());
        }
    }

    public int getMode() {
        return mode;
    }

    public View getTopView() {
        return topView;
    }

    public View getSeatView() {
        return seatView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * @return the kind of the message shown last, null before the first
     */
    public TaskChannelMessage.MessageType getShownType() {
        return shownType;
    }

    /** Shows a message of a kind with its level icon (0 for none); the text is set by the caller. */
    public void showMessage(int iconResId, TaskChannelMessage.MessageType type) {
        // The kind is recorded even before init, when there are no views yet.
        shownType = type;
        if (iconView == null) {
            return;
        }
        // Icon 0 hides the icon, so the text moves to the start of the bar.
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /** Shows a group (bubble) message with its group icon. */
    public void showPaoSao(int iconResId) {
        showMessage(iconResId, TaskChannelMessage.MessageType.PaoSao);
    }

    /** Shows or hides the bar. */
    public void setVisible(boolean visible) {
        if (topView != null) {
            topView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Shows who picked which song; an empty nickname hides the line. */
    public void setSongInfo(String imgUrl, String nick, String songName) {
        if (songView == null) {
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            songView.setVisibility(View.GONE);
            return;
        }
        // Reads as the nickname, the fixed word, then the song. A null song name leaves the end
        // empty.
        songText.setText(nick + " 点唱 " + (songName == null ? "" : songName));
        // An empty image URL keeps whatever image the line showed before.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(songImage, imgUrl);
        }
        songView.setVisibility(View.VISIBLE);
    }

    /** Removes the views from the root. */
    public void release() {
        if (root != null && topView != null) {
            root.removeView(topView);
        }
        // A second call does nothing, since root is null by then. The views are kept.
        root = null;
    }
}
