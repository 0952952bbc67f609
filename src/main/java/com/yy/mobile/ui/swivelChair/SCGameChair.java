/*
 * One chair in the swivel-chair game, built from an inflated layout and driven by a game panel.
 * setData shows the chair's multiple, setBettingDiamondData and getBetDiamond keep the user's
 * stake in a text view, setSelectedState highlights the chair, and startChairAnimation plays a
 * spin that ends on the head image set through setmIconUrl. Touches on the chair container play
 * press and release animations and report chairPos to a weakly held listener, gated by static
 * flags in SwivelChairGamePanel. The frame animation runs on a main-looper handler, and onDestroy
 * drops its pending callbacks.
 */
package com.yy.mobile.ui.swivelChair;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.CustomStrokeTextView;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * des: 转椅游戏中的一把椅子
 */
public class SCGameChair implements View.OnTouchListener {
    private static final String TAG = "SCGameChair";
    private Context mContext;
    private View view;
    private int strokeWidth = 8;
    private int fontSize = 18;
    private CustomStrokeTextView mBettingMoneyTxt;
    private LinearLayout mTxtMultipleLayout;
    private RelativeLayout mMultipleLayout;
    private RelativeLayout.LayoutParams layoutParams;
    private RecycleImageView mMultipleBgIcon;
    private RecycleImageView mChairImg;
    private RelativeLayout mAnchorInfoLayout;
    private LinearLayout mBettingMoneyLayout;
    private RecycleImageView mChairRivSelected;
    private WeakReference<SwivelChairGamePanel.ChairClickListener> onChairItemClickEventWeakRef;
    /**
     * Set once the highlight image has been loaded, so setSelectedState loads it only on its first
     * true call and afterwards just toggles visibility.
     */
    private boolean isloadSelected = false;
    private TextView mAnchorNameText;
    private CircleImageView mAnchorHeadCiv;
    /**
     * While empty or null, no head image is loaded when the spin ends.
     */
    private String mIconUrl = "";
    /**
     * True while the frame chain should keep reposting itself; it is cleared by stopChairAnimation
     * or when the last frame is shown.
     */
    private boolean animationRun = false;
    private boolean isBetting = false;

    /**
     * Delay between frames in milliseconds; with ten frames, a full spin takes about 300 ms.
     */
    private int frameTime = 30;
    private int frameIndex = 0;
    private LinearLayout mChairContairLayout;
    private int chairPos;
    private int multiple;
    /**
     * Ten frames are played in order; the same drawable sits at the last three indexes, so that
     * image stays up for three frame periods.
     */
    private int[] chairFrameImgIds = {R.drawable.swivelchair_bm_1, R.drawable.swivelchair_bm_2,
            R.drawable.swivelchair_bm_3, R.drawable.swivelchair_bm_4, R.drawable.swivelchair_bm_5, R.drawable.swivelchair_bm_6,
            R.drawable.swivelchair_bm_7, R.drawable.swivelchair_bm_10, R.drawable.swivelchair_bm_10, R.drawable.swivelchair_bm_10};

    /**
     * Indexed by a decimal digit, 0 to 9, to draw the multiple.
     */
    private int[] multNumber = {R.drawable.sc_0, R.drawable.sc_1, R.drawable.sc_2, R.drawable.sc_3, R.drawable.sc_4,
            R.drawable.sc_5, R.drawable.sc_6, R.drawable.sc_7, R.drawable.sc_8, R.drawable.sc_9};

    public SCGameChair(Context context, int chairPos) {
        this.mContext = context;
        this.chairPos = chairPos;
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // here.
        view = LayoutInflater.from(context).inflate(R.layout.item_swivelchair_chair, null);
        // Loaded in the constructor, before any touch can arrive, because onTouch starts these
        // animations on every press and release.
        animDwon = AnimationUtils.loadAnimation(mContext, R.anim.swivelchair_click_down);
        animUp = AnimationUtils.loadAnimation(mContext, R.anim.swivelchair_click_up);
        mBettingMoneyTxt = (CustomStrokeTextView) view.findViewById(R.id.betting_money_tx);
        mBettingMoneyTxt.setStorekeColor(fontSize, strokeWidth, 151, 72, 33);
        mBettingMoneyTxt.setTextColor(Color.rgb(255, 249, 223));
        mAnchorNameText = (TextView) view.findViewById(R.id.anchor_name_tx);
        mMultipleBgIcon = (RecycleImageView) view.findViewById(R.id.multiple_bg_icon);
        mChairRivSelected = (RecycleImageView) view.findViewById(R.id.chair_riv_selected);
        mAnchorHeadCiv = (CircleImageView) view.findViewById(R.id.anchor_head_civ);
        mTxtMultipleLayout = (LinearLayout) view.findViewById(R.id.txt_multiple_ll);
        mMultipleLayout = (RelativeLayout) view.findViewById(R.id.multiple_rl);
        mChairImg = (RecycleImageView) view.findViewById(R.id.chair_riv);
        mChairContairLayout = (LinearLayout) view.findViewById(R.id.chair_contair_ll);
        // Only the container receives touches, so only presses inside it count.
        mChairContairLayout.setOnTouchListener(this);
        ImageLoader.loadImage(R.drawable.swivelchair_yz_bm, mChairImg, ImageOptions.defaultOptions());
        mAnchorInfoLayout = (RelativeLayout) view.findViewById(R.id.anchor_info_rl);
        mBettingMoneyLayout = (LinearLayout) view.findViewById(R.id.betting_money_ll);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // chairPos decides which side the multiple badge sits on: 2 and anything above 3 align
        // left; 0, 1 and 3 align right; a negative position adds no rule.
        if (this.chairPos > 3 || this.chairPos == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (this.chairPos == 1 || this.chairPos == 3 || this.chairPos == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mMultipleLayout.setLayoutParams(layoutParams);
        if (mMultipleBgIcon != null) {
            // Reward icon by position: above 3 uses the first icon, 2 and 3 use the second, and 0
            // and 1 use the third; a negative position gets none.
            if (this.chairPos > 3) {
                ImageLoader.loadImage(R.drawable.reward_icon_1, mMultipleBgIcon, ImageOptions.defaultOptions());
            } else if (this.chairPos == 2 || this.chairPos == 3) {
                ImageLoader.loadImage(R.drawable.reward_icon_2, mMultipleBgIcon, ImageOptions.defaultOptions());
            } else if (this.chairPos == 0 || this.chairPos == 1) {
                ImageLoader.loadImage(R.drawable.reward_icon_3, mMultipleBgIcon, ImageOptions.defaultOptions());
            }

        }
        // The chair starts with its name, stake, multiple and highlight all hidden until the game
        // supplies data.
        resetChairState();
    }

    public View getChairView() {
        return view;
    }


    public void onDestroy() {
        // Drops the pending frame callback, so the runnable stops updating this chair's views
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    public void setData(int multiple) {
        this.multiple = multiple;
        // The multiple is drawn digit by digit and followed by the multiply image, so 15 gives the
        // images for 1, 5 and the mark. A negative value would send a minus sign to
        // Integer.parseInt and throw.
        String str = String.valueOf(multiple);
        char[] chars = str.toCharArray();
        mTxtMultipleLayout.removeAllViews();
        for (int i = 0; i < chars.length; i++) {
            RecycleImageView riv = new RecycleImageView(mContext);
            ImageLoader.loadImage(multNumber[Integer.parseInt("" + chars[i] + "")], riv, ImageOptions.defaultOptions());
            mTxtMultipleLayout.addView(riv);
        }
        RecycleImageView riv = new RecycleImageView(mContext);
        ImageLoader.loadImage(R.drawable.sc_mult, riv, ImageOptions.defaultOptions());
        mTxtMultipleLayout.addView(riv);

        // Showing the multiple also hides the selection highlight.
        if (mMultipleLayout.getVisibility() != View.VISIBLE) {
            mMultipleLayout.setVisibility(View.VISIBLE);
        }
        if (mChairRivSelected != null && mChairRivSelected.getVisibility() == View.VISIBLE) {
            mChairRivSelected.setVisibility(View.INVISIBLE);
        }
    }

    public int getMultiple() {
        return multiple;
    }

    public void setOnChairItemClickEventWeakRef(SwivelChairGamePanel.ChairClickListener listener) {
        // Only the first listener is kept; later calls are ignored.
        if (onChairItemClickEventWeakRef == null)
            this.onChairItemClickEventWeakRef = new WeakReference<>(listener);
    }

    public void setBettingDiamondData(int diamondNum) {
        // Zero or negative amounts are ignored, so they neither clear nor change the shown stake;
        // clearBettingDiamondData does the clearing.
        if (diamondNum <= 0) {
            return;
        }
        mBettingMoneyTxt.setText(Integer.toString(diamondNum));
        if (mBettingMoneyLayout.getVisibility() == View.INVISIBLE) {
            mBettingMoneyLayout.setVisibility(View.VISIBLE);
        }
        // Stays true after clearBettingDiamondData and resetChairState; only setBetting(false)
        // clears it.
        isBetting = true;
    }

    public int getBetDiamond() {
        // Reads the stake back from the text that setBettingDiamondData wrote, so empty text, as
        // after a clear, returns 0.
        String moneyStr = mBettingMoneyTxt.getText().toString();
        if (mBettingMoneyTxt != null) {
            if (StringUtils.isEmpty(moneyStr)) {
                return 0;
            } else {
                return StringUtils.safeParseInt(moneyStr);
            }
        }
        return 0;
    }

    public void clearBettingDiamondData() {
        String moneyStr = mBettingMoneyTxt.getText().toString();
        // Returns early when nothing is shown, which leaves the layout's visibility unchanged.
        if (StringUtils.isEmpty(moneyStr)) {
            return;
        }
        mBettingMoneyTxt.setText("");
        mBettingMoneyLayout.setVisibility(View.INVISIBLE);
    }

    public void setAnchorName(String anchorName) {
        mAnchorNameText.setText(anchorName);
        mAnchorInfoLayout.setVisibility(View.VISIBLE);
    }

    public void resetResultChairState() {
        // Clears the head image and restores the still chair picture left by a spin, then hides
        // the overlays.
        mAnchorHeadCiv.setImageDrawable(null);
        ImageLoader.loadImage(R.drawable.swivelchair_yz_bm, mChairImg, ImageOptions.defaultOptions());
        resetChairState();
    }

    public void resetChairState() {
        // Only visibility changes here; the stake text, isBetting and the multiple keep their
        // values.
        if (mAnchorInfoLayout != null && mAnchorInfoLayout.getVisibility() == View.VISIBLE) {
            mAnchorInfoLayout.setVisibility(View.INVISIBLE);
        }
        if (mBettingMoneyLayout != null && mBettingMoneyLayout.getVisibility() == View.VISIBLE) {
            mBettingMoneyLayout.setVisibility(View.INVISIBLE);
        }
        if (mMultipleLayout != null && mMultipleLayout.getVisibility() == View.VISIBLE) {
            mMultipleLayout.setVisibility(View.INVISIBLE);
        }
        if (mChairRivSelected != null && mChairRivSelected.getVisibility() == View.VISIBLE) {
            mChairRivSelected.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedState(boolean flag) {
        if (flag) {
            if (!isloadSelected) {
                isloadSelected = true;
                ImageLoader.loadImage(R.drawable.swivelchair_selected, mChairRivSelected, ImageOptions.defaultOptions());
            }
            mChairRivSelected.setVisibility(View.VISIBLE);
        } else {
            mChairRivSelected.setVisibility(View.INVISIBLE);
        }

    }

    public void startChairAnimation() {
        animationRun = true;
        // Removing the callback first stops a repeated start from running two frame chains at
        // once; the first frame appears after frameTime ms.
        handler.removeCallbacks(frameAnimRunnable);
        handler.postDelayed(frameAnimRunnable, frameTime);
    }

    public void stopChairAnimation() {
        animationRun = false;
        handler.removeCallbacks(frameAnimRunnable);
        // Rewinds to the first frame but leaves mChairImg on whichever frame was last shown.
        frameIndex = 0;
    }

    /**
     * Field initializers run before the constructor body, so handler and frameAnimRunnable already
     * exist when the constructor runs, even though they are declared after it.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
    // 逐帧播放椅子转动，播完后显示主播头像
    private Runnable frameAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: indexes 0 to 9 are shown one per tick. After index 9, frameIndex reaches 10,
            // which equals the length, so it rewinds to 0, stops the chain and loads the head
            // image.
            ImageLoader.loadImage(chairFrameImgIds[frameIndex], mChairImg, ImageOptions.defaultOptions());
            frameIndex++;
            if (frameIndex == chairFrameImgIds.length) {
                frameIndex = 0;
                animationRun = false;
                if (mIconUrl != null && !mIconUrl.equals("")) {
                    ImageLoader.loadImage(mIconUrl, mAnchorHeadCiv, ImageOptions.defaultOptions(), R.drawable.default_portrait);
                }

            } else if (animationRun) {
                // Reposts only while animationRun is true, so clearing it ends the chain after the
                // current frame.
                handler.postDelayed(this, frameTime);
            }
        }
    };


    public boolean isBetting() {
        return isBetting;
    }

    public void setBetting(boolean betting) {
        isBetting = betting;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    private Animation animDwon;
    private Animation animUp;
    /**
     * Marks that this chair handled ACTION_DOWN, so only that chair plays the release animation on
     * ACTION_UP.
     */
    private boolean needUp = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout chairCon = (LinearLayout) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only while betting is open and no other chair is waiting for its
                // release; canBet and betSubmitted are static fields shared through
                // SwivelChairGamePanel.
                if (SwivelChairGamePanel.canBet && !SwivelChairGamePanel.betSubmitted) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "wwd swivelchair actionDown SwivelChairGamePannel.needUp="
                                + SwivelChairGamePanel.betSubmitted + "|SwivelChairGamePannel.canBetRank="
                                + SwivelChairGamePanel.canBet, new Object[0]);
                    }
                    chairCon.startAnimation(animDwon);
                    // Fill-after keeps the pressed state on screen after the animation ends, until
                    // animUp replaces it.
                    animDwon.setFillAfter(true);
                    needUp = true;
                    final SwivelChairGamePanel.ChairClickListener listener = onChairItemClickEventWeakRef != null ? onChairItemClickEventWeakRef.get() : null;
                    if (listener != null) {
                        // The chair is reported on press, not on release.
                        listener.onChairClick(chairPos);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (needUp) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "wwd swivelchair actionUp needUp="
                                + needUp + "  SwivelChairGamePannel.needUp=" + SwivelChairGamePanel.betSubmitted, new Object[0]);
                    }
                    needUp = false;
                    // Clearing the shared flag lets the next ACTION_DOWN on any chair pass the
                    // check above.
                    SwivelChairGamePanel.betSubmitted = false;
                    chairCon.startAnimation(animUp);
                    animUp.setFillAfter(true);
                }
                break;
            // ACTION_MOVE and ACTION_CANCEL land here, so a cancelled press leaves needUp set
            // until a later ACTION_UP.
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which the container needs in order to receive the
        // matching ACTION_UP.
        return true;
    }
}
