/*
 * Plays a one-shot level-up banner for noble level lv. The constructor inflates one of two
 * layouts, fills the icon, word image and text, sets isRunning and starts a chained animation. The
 * icon fades and scales in first; when it ends, the name text, gongxi and word images fade and
 * slide in at 0, 100 and 200 ms offsets. When the word animation ends, levels 1 and 2 also start a
 * spinning light, and a main-looper handler posts the ending runnable after a level-dependent
 * wait, which clears isRunning and detaches the view. destroy cancels that runnable, ends any
 * created animator sets and detaches the view at once.
 */
package com.yy.live.module.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;

public class NobleUpdateView extends RelativeLayout {
    private ImageView light, nobleIcon, gongxi, nobleWord;
    private Activity mActivity;
    private View animationLayout;
    private TextView nameTxt;
    /**
     * Set true at the end of init and set false only in ending, so callers can poll it to see
     * whether the banner is still on screen.
     */
    public boolean isRunning = false;
    /**
     * Noble level. It picks the layout, icon, word image and how long the banner stays up.
     */
    private int lv = 0;
    /**
     * True only for levels 1 and 2; it selects the king layout, the vertical slide-in and the
     * spinning light.
     */
    private boolean isKing = false;
    /**
     * Kept as fields so destroy can end whichever sets were created; a stage that never started
     * leaves its field null.
     */
    private AnimatorSet animatorSet1, animatorSet2, animatorSet3, animatorSet4, animatorSet5;
    /**
     * Runs the ending runnable on the main looper, so the view is removed on the UI thread.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * All setup happens here and the first animation starts before the constructor returns, so the
     * caller should attach the view right after creating it.
     */
    public NobleUpdateView(Activity activity, String moto, int lv) {
        super(activity);
        this.lv = lv;
        init(activity, moto, lv);
    }

    private void init(Activity activity, String moto, int lv) {
        mActivity = activity;
        // Levels 1 and 2 count as king; any other value, including 0 or a negative level, uses the
        // other layout.
        if (lv == 1 || lv == 2)
            isKing = true;
        if (isKing) {
            LayoutInflater.from(mActivity).inflate(R.layout.noble_layout_king, this, true);
        } else
            LayoutInflater.from(mActivity).inflate(R.layout.noble_layout_other, this, true);

        setFocusable(false);
        if (Logger.isDebugEnabled())
            Logger.debug("hsj", "NobleAnimationView init");
        // Both layouts must define all six ids looked up here, because later code uses these
        // fields without null checks.
        animationLayout = findViewById(R.id.animation_layout);
        light = (ImageView) findViewById(R.id.light);
        nobleIcon = (ImageView) findViewById(R.id.noble_icon);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        gongxi = (ImageView) findViewById(R.id.gongxi);
        nobleWord = (ImageView) findViewById(R.id.noble_word);
        // A null moto keeps whatever text the layout defines.
        if (moto != null) {
        	nameTxt.setText(moto);
        }
        nobleIcon.setImageResource(NobleIcons.getNobleIcon(lv, NobleIcons.SIZE_57));
        // Levels 1 to 7 each pick their own word image; any other value falls back to the level-7
        // image.
        switch (lv) {
            case 1:
                nobleWord.setImageResource(R.drawable.test_guowang);
                break;
            case 2:
                nobleWord.setImageResource(R.drawable.test_gongjue);
                break;
            case 3:
                nobleWord.setImageResource(R.drawable.test_houjue);
                break;
            case 4:
                nobleWord.setImageResource(R.drawable.test_bojue);
                break;
            case 5:
                nobleWord.setImageResource(R.drawable.test_zijue);
                break;
            case 6:
                nobleWord.setImageResource(R.drawable.test_nanjue);
                break;
            case 7:
                nobleWord.setImageResource(R.drawable.test_xunjue);
                break;
            default:
                nobleWord.setImageResource(R.drawable.test_xunjue);
                break;
        }
        isRunning = true;
        if (Logger.isDebugEnabled())
            Logger.debug("hsj", "isRunning=true");
        playIconAnimation();
    }

    private void playIconAnimation() {
        // Stage one runs for 300 ms. The icon goes from alpha 0 to 1 and from zero scale to full
        // size, and the two scale animators share one decelerate interpolator.
        ObjectAnimator animatio2 = ObjectAnimator.ofFloat(nobleIcon, "alpha", 0f, 1f);
        animatio2.setDuration(300);

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        ObjectAnimator animatio3 = ObjectAnimator.ofFloat(nobleIcon, "scaleX", 0f, 1f);
        animatio3.setInterpolator(decelerateInterpolator);
        animatio3.setStartDelay(0);
        animatio3.setDuration(300);

        ObjectAnimator animatio4 = ObjectAnimator.ofFloat(nobleIcon, "scaleY", 0f, 1f);
        animatio4.setInterpolator(decelerateInterpolator);
        animatio4.setStartDelay(0);
        animatio4.setDuration(300);

        animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animatio2, animatio3, animatio4);
        animatorSet1.start();

        // When the icon set ends, the three stage-two animations start together, and the start
        // delay on each set staggers them.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playNameBgAnimation();
                playGongXiAnimation();
                playWordAnimation();
            }
        });
    }

    /**
     * Fades the name text in while it slides 20 px down (king) or 50 px in from the left (others)
     * to its laid-out position. It takes 300 ms, uses an accelerate curve and has no delay.
     */
    private void playNameBgAnimation() {
        ObjectAnimator animatio2 = ObjectAnimator.ofFloat(nameTxt, "alpha", 0f, 1f);
        animatio2.setDuration(300);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        ObjectAnimator animatio3;
        if (isKing) {
            animatio3 = ObjectAnimator.ofFloat(nameTxt, "translationY", -20f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        } else {
            animatio3 = ObjectAnimator.ofFloat(nameTxt, "translationX", -50f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        }

        animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animatio2, animatio3);
        animatorSet2.start();
    }

    /**
     * Same fade and slide as the name text, but the set waits 100 ms, so gongxi settles 100 ms
     * after the text.
     */
    private void playGongXiAnimation() {
        ObjectAnimator animatio2 = ObjectAnimator.ofFloat(gongxi, "alpha", 0f, 1f);
        animatio2.setDuration(300);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        ObjectAnimator animatio3;
        if (isKing) {
            animatio3 = ObjectAnimator.ofFloat(gongxi, "translationY", -20f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        } else {
            animatio3 = ObjectAnimator.ofFloat(gongxi, "translationX", -50f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        }
        animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatio2, animatio3);
        animatorSet3.setStartDelay(100);
        animatorSet3.start();
    }

    /**
     * Same motion with a 200 ms set delay. This is the last stage-two set to finish, about 500 ms
     * after the icon set ends, so its end listener drives the rest.
     */
    private void playWordAnimation() {
        ObjectAnimator animatio2 = ObjectAnimator.ofFloat(nobleWord, "alpha", 0f, 1f);
        animatio2.setDuration(300);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        ObjectAnimator animatio3;
        if (isKing) {
            animatio3 = ObjectAnimator.ofFloat(nobleWord, "translationY", -20f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        } else {
            animatio3 = ObjectAnimator.ofFloat(nobleWord, "translationX", -50f, 0f);
            animatio3.setInterpolator(accelerateInterpolator);
            animatio3.setStartDelay(0);
            animatio3.setDuration(300);
        }
        animatorSet4 = new AnimatorSet();
        animatorSet4.playTogether(animatio2, animatio3);
        animatorSet4.setStartDelay(200);
        animatorSet4.start();
        animatorSet4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isKing)
                    playLightAnimation();
                // Clears any earlier post so that only one ending is pending.
                handler.removeCallbacks(ending);
                // Display wait by level: 5 or 6 wait 4000 ms, 3 or 4 wait 7000 ms, 2 waits 9000
                // ms, 1 waits 14000 ms, and any other value, such as 7 or 0, waits 3000 ms. For lv
                // = 3 the banner is removed about 300 + 500 + 7000 = 7800 ms after construction.
                if (lv == 6 || lv == 5)
                    handler.postDelayed(ending, 4000);
                else if (lv == 4 || lv == 3)
                    handler.postDelayed(ending, 7000);
                else if (lv == 2)
                    handler.postDelayed(ending, 9000);
                else if (lv == 1)
                    handler.postDelayed(ending, 14000);
                else
                    handler.postDelayed(ending, 3000);
            }
        });
    }

    /**
     * King-only glow. It fades in over 500 ms and turns once every 5000 ms at constant speed. With
     * infinite repeat this set never ends on its own, so only destroy ends it.
     */
    private void playLightAnimation() {
        ObjectAnimator animatio2 = ObjectAnimator.ofFloat(light, "alpha", 0f, 1f);
        animatio2.setDuration(500);
        ObjectAnimator animatio3 = ObjectAnimator.ofFloat(light, "rotation", 0f, 360f);
        animatio3.setRepeatCount(ObjectAnimator.INFINITE);
        animatio3.setDuration(5000);
        animatio3.setInterpolator(new LinearInterpolator());
        animatorSet5 = new AnimatorSet();
        animatorSet5.playTogether(animatio2, animatio3);
        animatorSet5.start();
    }

    /**
     * Clears isRunning, drops any duplicate post of itself and detaches the view from its parent.
     */
    private Runnable ending = new Runnable() {

        @Override
        public void run() {
            isRunning = false;
            handler.removeCallbacks(this);
            removeAll();
            if (Logger.isDebugEnabled())
                Logger.debug("hsj", "isRunning=false");
        }
    };

    /**
     * Empties this layout and removes it from its parent. With no parent, or a parent that is not
     * a ViewGroup, it does nothing, so a second call after removal has no effect.
     */
    private void removeAll() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            removeAllViews();
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void destroy() {
        // Cancels the pending ending first so it cannot run later, then ends each set that exists
        // and detaches the view.
        handler.removeCallbacks(ending);
        if (animatorSet1 != null)
            animatorSet1.end();
        if (animatorSet2 != null)
            animatorSet2.end();
        if (animatorSet3 != null)
            animatorSet3.end();
        if (animatorSet4 != null)
            animatorSet4.end();
        if (animatorSet5 != null)
            animatorSet5.end();
        removeAll();
    }

}
