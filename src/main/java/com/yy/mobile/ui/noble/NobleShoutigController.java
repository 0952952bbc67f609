package com.yy.mobile.ui.noble;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.noble.NobleTalkChannelMessage;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.RxErrorHandler;

import io.reactivex.disposables.Disposable;

/**
 * The noble shouting (loud chat) input: the chat input box is padded on the right to make room
 * for the shouting counter while shouting is on.
 * <p>
 * In a live room the noble module keeps one controller: it lays the shouting layer over the
 * room's container (portrait only), shows on it each noble's shout (a noble talk message of the
 * channel's chat) for {@link #SHOUT_DURATION_MS}, follows the room's resume and pause, and takes
 * the layer away on release.
 */
public class NobleShoutigController {
    /** Left padding of the chat input box, in pixels. */
    public static final int INPUT_PADDING_LEFT = 30;
    /** Right padding of the chat input box when shouting is off, in pixels. */
    public static final int INPUT_PADDING_RIGHT = 30;
    /** Right padding of the chat input box while shouting, leaving room for the "n/16" counter, in pixels. */
    public static final int INPUT_PADDING_RIGHT_SHOUTING = 150;
    /** How long a shout stays on the layer. */
    public static final long SHOUT_DURATION_MS = 5000;

    private final FragmentActivity activity;
    private final RelativeLayout container;
    /** The room kind the controller serves (1: live room). */
    private final int roomType;
    private RelativeLayout shoutingLayer;
    private boolean resumed;
    private boolean landscape;
    private Disposable talkSubscription;
    private final Runnable hideShout = new Runnable() {
        @Override
        public void run() {
            // The layer is null after release.
            if (shoutingLayer != null) {
                shoutingLayer.removeAllViews();
            }
        }
    };

    public NobleShoutigController(FragmentActivity activity, RelativeLayout container, int roomType) {
        this.activity = activity;
        this.container = container;
        this.roomType = roomType;
        // Without an activity and a container, no layer and no subscription exist. Every later
        // call then does nothing, because shoutingLayer is null.
        if (activity != null && container != null) {
            shoutingLayer = new RelativeLayout(activity);
            shoutingLayer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the room's views, so it draws above them.
            container.addView(shoutingLayer);
            talkSubscription = PluginBus.INSTANCE.get().register(ChannelChatMessageEvent.class, true, true)
                    .subscribe(e -> onChatMessage(e.data), RxErrorHandler.errorConsumer("NobleShoutigController", "chat"));
        }
    }

    /** Shows a noble's shout on the layer in place of the one before; other chat messages are not shouts. */
    void onChatMessage(ChannelMessage message) {
        // Other chat messages pass by untouched.
        if (!(message instanceof NobleTalkChannelMessage) || shoutingLayer == null) {
            return;
        }
        TextView shout = new TextView(activity);
        shout.setText(message.nickname + "：" + message.text);
        shout.setBackgroundResource(R.drawable.live_noble_talk_channel_message_text_bg);
        // Only one shout at a time: the new one replaces the old.
        shoutingLayer.removeAllViews();
        // across the room under the header and the PK bar, clear of both
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.noble_shout_top);
        shoutingLayer.addView(shout, params);
        // Restarting the timer gives each shout its full 5 s. Otherwise the earlier shout's timer
        // would clear it early.
        shoutingLayer.removeCallbacks(hideShout);
        shoutingLayer.postDelayed(hideShout, SHOUT_DURATION_MS);
    }

    public int getRoomType() {
        return roomType;
    }

    /** Whether the room is in front (between resume and pause). */
    public boolean isResumed() {
        return resumed;
    }

    /** The shouting layer, null once released. */
    public View getShoutingLayer() {
        return shoutingLayer;
    }

    public void onResume() {
        resumed = true;
        updateVisibility();
    }

    public void onPause() {
        // Pausing does not hide the layer; only orientation changes visibility.
        resumed = false;
    }

    /** Shouting is shown in portrait only. */
    public void onOrientationChanged(boolean isLandscape) {
        landscape = isLandscape;
        updateVisibility();
    }

    /** Takes the shouting layer away; the controller is not used afterwards. */
    public void release() {
        resumed = false;
        // Disposed first, so no chat message arrives while the layer is being taken away.
        RxErrorHandler.safeDispose(talkSubscription);
        if (container != null && shoutingLayer != null) {
            shoutingLayer.removeCallbacks(hideShout);
            container.removeView(shoutingLayer);
        }
        // Null from here on, so onChatMessage, hideShout and updateVisibility do nothing.
        shoutingLayer = null;
    }

    private void updateVisibility() {
        if (shoutingLayer != null) {
            // resumed is not consulted. Shouts that arrive in landscape still replace the one in
            // the hidden layer.
            shoutingLayer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }
}
