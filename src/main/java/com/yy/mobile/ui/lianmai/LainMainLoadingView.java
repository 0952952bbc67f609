/*
 * Custom layout for the lianmai waiting state. It switches between an apply panel and a cancel
 * panel with a looping animation, loads the current user's and the top-mic user's avatars, and
 * formats a remaining time as mm:ss. When the top-mic user's info isn't available, it requests it
 * and registers EventObject1, which loads the avatar from the reply. The view's own event hooks
 * are empty, so events go through that inner object.
 */
package com.yy.mobile.ui.lianmai;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

/**
 * 连麦loading页面
 *
 */
public class LainMainLoadingView extends RelativeLayout implements EventCompat {
    /**
     * Used as both the seconds-per-minute divisor and the threshold for the under-a-minute format.
     */
    private static final int SECONDS = 60;

    private LinearLayout mLianMaiApply;

    private LinearLayout mLianMaiCancel;

    private ImageView mLianMaiGif;

    private TextView mTimeTextView;

    private CircleImageView mUserLogo;

    private CircleImageView mAnchorLogo;

    public LainMainLoadingView(Context context) {
        super(context);
    }

    public LainMainLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The panels, time text and avatars are found here, and the setters use them without null
        // checks, so they need inflation to have finished.
        mLianMaiApply = (LinearLayout) findViewById(R.id.apply_show);
        mLianMaiCancel = (LinearLayout) findViewById(R.id.cancel_show);
        mLianMaiGif = (ImageView) findViewById(R.id.lianmai_gif);
        mTimeTextView = (TextView) findViewById(R.id.time_textView);
        mAnchorLogo = (CircleImageView) findViewById(R.id.anchor_logo);
        mUserLogo = (CircleImageView) findViewById(R.id.user_logo);
    }

    /**
     * With isInit true the core countdown is reset, started and ticked; with false only the
     * panels, animation and avatars change.
     */
    public void setLoadingShow(boolean isInit) {
        mLianMaiApply.setVisibility(GONE);
        mLianMaiCancel.setVisibility(VISIBLE);
        showMusicGif();
        if (isInit) {
            // The reset comes before the start, so the countdown begins from its initial value.
            CoreManager.getCore(LianMaiCore.class).resetCountDown();
            CoreManager.getCore(LianMaiCore.class).startCountDown();
            CoreManager.getCore(LianMaiCore.class).startTick();
        }
        loadLogo();
    }

    private void loadLogo() {
        UserInfo mUserInfo = CoreManager.getUserCore().getCurrentUserInfo();
        if (mUserInfo != null) {
            ImageLoader.loadImage(mUserInfo.iconUrl, mUserLogo, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        }
        long anchorId = CoreManager.getChannelCore().getCurrentTopMicId();
        // A null result means no info is on hand, so the else branch asks for it.
        UserInfo mAnchorInfo = CoreManager.getUserCore().getUserInfo(anchorId);
        if (mAnchorInfo != null) {
            ImageLoader.loadImage(mAnchorInfo.iconUrl, mAnchorLogo, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        } else {
            // The request goes out and the event object is registered, and the reply reaches
            // EventObject1.onRequestDetailUserInfo.
            CoreManager.getUserCore().requestDetailUserInfo(anchorId, false);
            CoreManager.addClient(eventObject);
        }
    }
    /**
     * Created with the view, so it exists before any loadLogo call can register it.
     */
    EventCompat eventObject = new EventObject1();

    public void setNormalShow() {
        mLianMaiApply.setVisibility(VISIBLE);
        mLianMaiCancel.setVisibility(GONE);
        hideMusicGif();
    }

    /**
     * Only stops the animation; the panels and the core countdown are left as they are.
     */
    public void dismiss() {
        hideMusicGif();
    }

    /**
     * The image is hidden in any case, but stop runs only when its drawable is an
     * AnimationDrawable.
     */
    private void hideMusicGif() {
        if (null != mLianMaiGif) {
            mLianMaiGif.setVisibility(View.INVISIBLE);
            if (mLianMaiGif.getDrawable() != null) {
                if (mLianMaiGif.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mLianMaiGif.getDrawable()).stop();
                }
            }
        }
    }

    private void showMusicGif() {
        if (null != mLianMaiGif) {
            mLianMaiGif.setVisibility(View.VISIBLE);
            if (mLianMaiGif.getDrawable() != null) {
                if (mLianMaiGif.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mLianMaiGif.getDrawable()).setOneShot(false);
                    // Passing restart as true makes the animation begin again from its first frame
                    // before start.
                    mLianMaiGif.getDrawable().setVisible(true, true);
                    ((AnimationDrawable) mLianMaiGif.getDrawable()).start();
                }
            }
        }
    }

    public void onLianMaiTick(long untilFinishedTime) {
        // Integer division truncates, so 9999 ms shows as 9 seconds and under 1000 ms as "00:00".
        long seconds = untilFinishedTime / 1000;
        // Under a minute the output is always "00:ss", e.g. 9000 ms gives "00:09".
        if (seconds < SECONDS) {
            mTimeTextView.setText(
                    "00:" + (seconds < 10L ? "0" + seconds : seconds + ""));
        } else {
            // For 125000 ms, seconds 125 gives minutes 2 and remainder 5, shown as "02:05".
            long mSeconds = seconds % SECONDS;
            long minutes = seconds / SECONDS;
            // An exact minute such as 120000 ms prints "02:00"; minutes over 99 print more than
            // two digits.
            if (mSeconds == 0) {
                mTimeTextView.setText(
                        (minutes < 10L ? "0" + minutes : minutes + "") + ":" + "00");
            } else {
                mTimeTextView.setText(
                        (minutes < 10L ? "0" + minutes : minutes + "")
                                + ":"
                                + (mSeconds < 10L ? "0" + mSeconds : mSeconds + ""));
            }
        }

    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    /**
     * Inner class so it can reach the outer avatar views; its binder does the actual subscription.
     */
    class EventObject1 implements EventCompat {
        private EventBinder binder;

        @Override
        public void onEventBind() {
            // The binder is created lazily and reused across later binds.
            if (binder == null) {
                binder = new com.yy.mobile.ui.lianmai.LainMainLoadingView$EventObject1$$EventBinder();
            }
            binder.bindEvent(this);
        }

        @Override
        public void onEventUnBind() {
            if (binder != null) {
                binder.unBindEvent();
            }
        }

        @BusEvent
        public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
            long uid = event.getUid();
            UserInfo info = event.getUserInfo();
            String logoIndex = event.getLogoIndex();
            String nickName = event.getNickName();
            long anchorId = CoreManager.getChannelCore().getCurrentTopMicId();
            // Unregisters on the first event it receives, whatever its uid, so one reply is
            // awaited per request.
            CoreManager.removeClient(eventObject);
            if (info != null) {
                // The top-mic id is read again at event time, so a reply for a user no longer on
                // top, or for id 0, loads nothing.
                if (uid == anchorId && anchorId != 0) {
                    ImageLoader.loadImage(info.iconUrl, mAnchorLogo, ImageOptions.defaultOptions(), R.drawable.default_portrait);
                }
            }
        }
    }
}
