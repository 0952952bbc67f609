/*
 * Shows a popup that plays an upgrade animation for a user's noble rank. showNobleUpdate passes
 * the arguments Bundle to FragmentLauncher, and the rest of the work is split across lifecycle
 * callbacks. onCreateDialog builds a transparent window that ignores outside taps and the back
 * key. onCreateView inflates one of two layouts and schedules an auto-dismiss after 5000 ms.
 * onActivityCreated binds the views, reads the old and new type and level, sets the title and the
 * old icon, then calls startAnim. The animation first flips the icon card, swapping it to the new
 * icon at the edge-on midpoint, then plays all the light and star effects in parallel, reading the
 * shared int fields from inside animator listeners.
 */
package com.yy.live.module.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.basechannel.ChannelCore;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.garvato.core.CoreManager;

public class NobleUpdateResultComponent extends BasePopupComponent {
    /**
     * Fragment arguments, stored in onCreate and read again in onActivityCreated before the four
     * int fields are filled.
     */
    private Bundle bundle;
    private YYTextView updateNobleTitle;
    private YYImageView updateNobleNew;
    private YYImageView updateNobleNewLevel;
    private RecycleImageView updateNobleClose;
    private YYImageView nobleLightg1;
    private YYImageView nobleLightg2;
    private YYImageView nobleLightg3;
    private YYImageView nobleLightg4;
    private YYImageView nobleLightBg;
    private YYImageView nobleLightBg2;
    private YYImageView nobleLightFront;
    private YYImageView nobleLightArc1;
    private YYImageView nobleLightArc2;
    /**
     * Seven sparkle views, each started with a larger delay by startAnim so they pop one after
     * another.
     */
    private YYImageView star1,star2,star3,star4,star5,star6,star7;
    /**
     * Auto-dismiss task, kept in a field so onDismiss can remove it from the main thread queue.
     */
    private Runnable runnable = null;

    /**
     * The Bundle is expected to carry int keys oldType, oldLevel, newType and newLevel; the last
     * argument is the tag the popup is shown under.
     */
    public static void showNobleUpdate(FragmentActivity context,Bundle bundle){
        FragmentLauncher.showPopupComponent(context,context.getSupportFragmentManager(),bundle,NobleUpdateResultComponent.class,"nbole_update_result");
    }

    /**
     * Filled from the arguments and read later by the rotate3D listeners; a missing key leaves 0,
     * because Bundle.getInt returns 0 when a key is absent.
     */
    int oldType;
    int oldLevel;
    int newType;
    int newLevel;
    /**
     * Root view inflated in onCreateView; onActivityCreated looks up every child through it, so
     * onCreateView must run first.
     */
    View view;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is a theme resource id passed straight to the base class.
        setStyle(STYLE_NO_TITLE, 16973837);
        // Sets the host activity's window, not the dialog's; onCreateDialog applies a similar mode
        // to the dialog window separately.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.bundle=getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A game channel in portrait gets its own layout, matching the reduced window height
        // chosen in onCreateDialog. Both layouts must contain every id looked up in
        // onActivityCreated, otherwise findViewById returns null and the setVisibility calls
        // throw.
        if( ((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameChannel()  && !isLandScape()){
            view=inflater.inflate(R.layout.noble_update_game_layout,container,false);
        }else{
            view=inflater.inflate(R.layout.noble_update_result_layout,container,false);
        }
       // The null check covers the case where the dialog field has not been assigned when the task
       // runs.
       runnable = new Runnable() {
            @Override
            public void run() {
                if(dialog!=null) {
                    dialog.dismiss();
                }
            }
        };
        // Closes the popup 5000 ms after the view is created; the whole animation lasts about 2600
        // ms, so it finishes before that.
        YYTaskExecutor.postToMainThread(runnable, 5000);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the pending auto-dismiss so it does not fire after the popup is already gone,
        // for example when the close button was tapped first.
        if(runnable!=null) {
            YYTaskExecutor.removeRunnableFromMainThread(runnable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateNobleTitle=(YYTextView)view.findViewById(R.id.noble_update_title);
        updateNobleNew=(YYImageView)view.findViewById(R.id.noble_result_new);
        updateNobleNewLevel=(YYImageView)view.findViewById(R.id.noble_result_new_level);
        updateNobleClose=(RecycleImageView)view.findViewById(R.id.noble_update_close);
        // The close button is one of only two ways out within this class, besides the timer,
        // because outside taps and the back key are blocked in onCreateDialog.
        updateNobleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        nobleLightg1=(YYImageView)view.findViewById(R.id.noble_light_g1);
        nobleLightg2=(YYImageView)view.findViewById(R.id.noble_light_g2);
        nobleLightg3=(YYImageView)view.findViewById(R.id.noble_light_g3);
        nobleLightg4=(YYImageView)view.findViewById(R.id.noble_light_g4);
        nobleLightFront=(YYImageView)view.findViewById(R.id.noble_light_font);
        nobleLightBg=(YYImageView)view.findViewById(R.id.noble_light_bg);
        nobleLightBg2=(YYImageView)view.findViewById(R.id.noble_light_bg2);
        nobleLightArc1=(YYImageView)view.findViewById(R.id.noble_light_arc1);
        nobleLightArc2=(YYImageView)view.findViewById(R.id.noble_light_arc2);
        // The light views stay hidden through the icon flip and are shown by the second flip
        // animator's end listener. The stars are not hidden here; nobleLightStar holds their alpha
        // at 0 and sets their visibility itself.
        nobleLightg1.setVisibility(View.GONE);
        nobleLightg2.setVisibility(View.GONE);
        nobleLightg3.setVisibility(View.GONE);
        nobleLightg4.setVisibility(View.GONE);
        nobleLightFront.setVisibility(View.GONE);
        nobleLightBg.setVisibility(View.GONE);
        nobleLightBg2.setVisibility(View.GONE);
        nobleLightArc1.setVisibility(View.GONE);
        nobleLightArc2.setVisibility(View.GONE);
        star1=(YYImageView)view.findViewById(R.id.noble_light_star1);
        star2=(YYImageView)view.findViewById(R.id.noble_light_star2);
        star3=(YYImageView)view.findViewById(R.id.noble_light_star3);
        star4=(YYImageView)view.findViewById(R.id.noble_light_star4);
        star5=(YYImageView)view.findViewById(R.id.noble_light_star5);
        star6=(YYImageView)view.findViewById(R.id.noble_light_star6);
        star7=(YYImageView)view.findViewById(R.id.noble_light_star7);

        bundle=getArguments();
        // With no arguments, the type and level fields keep their defaults, the title keeps the
        // layout's text, and the animation still runs.
        if(bundle!=null){
            oldType=bundle.getInt("oldType");
            oldLevel=bundle.getInt("oldLevel");
            newType=bundle.getInt("newType");
            newLevel=bundle.getInt("newLevel");
            // The level number is appended only when newType is above 3. For example, newType 5
            // with newLevel 2 gives the congratulation prefix, the name and "2", while newType 2
            // appends an empty string, so only the name is shown.
            if(newLevel>0){
                updateNobleTitle.setText("恭喜你荣升" + NobleLevelUtil.getNobleName(newType)+ (newType> 3?newLevel:""));

            }else{
                updateNobleTitle.setText("恭喜你荣升" + NobleLevelUtil.getNobleName(newType));
            }

            // The level badge stays hidden until the flip ends, when rotate3D decides whether to
            // show it.
            updateNobleNewLevel.setVisibility(View.GONE);
            // Starts from the old icon, with 134 passed as the second argument as in every icon
            // lookup here; rotate3D swaps in the new one halfway through the flip.
            updateNobleNew.setImageResource(NobleIcons.getNobleIcon(oldType, 134));
        }
        startAnim();
    }

    /**
     * Timeline: the flip takes 600 ms, then every effect runs at once. The effects last 2000 ms
     * for the background and the first three rays, 1300 for bg2, 1600 for ray 4, 1000 for the
     * front glow, 1400 and 1200 for the arcs, and delay plus 500 for each star, so the whole
     * animation lasts about 2600 ms.
     */
    public void startAnim(){
        AnimatorSet set=new AnimatorSet();
        AnimatorSet setc=new AnimatorSet(); //并行动画
        // Every sub-animation starts together; offsets inside each one come from the leading
        // alpha-hold animators, not from start delays.
        setc.playTogether(nobleLightBgAnim(),nobleLightBg2Anim(),nobleLightg1Anim(),nobleLightg2Anim(),nobleLightg3Anim(),nobleLightg4Anim(), nobleLightFrontAnim(), nobleArc1Anim(),nobleArc2Anim(),
                nobleLightStar(star1,(long)600),
                nobleLightStar(star2,(long)700),
                nobleLightStar(star3,(long)800),
                nobleLightStar(star4,(long)900),
                nobleLightStar(star5,(long)1000),
                nobleLightStar(star6,(long)1100),
                nobleLightStar(star7,(long)1200));

        set.playSequentially(
                rotate3D(),
                        setc); //前后动画
        set.start(); // 顺序播放动画
    }

    private AnimatorSet rotate3D() {
        AnimatorSet set=new AnimatorSet();

        // Turning to 90 degrees leaves the card edge-on and invisible, so the icon swap in the end
        // listener cannot be seen.
        ObjectAnimator animator1=ObjectAnimator.ofFloat(updateNobleNew,"rotationY",0f,90f);
        animator1.setDuration(300);

        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // A change of level alone keeps the same icon; only a change of type swaps it.
                if(oldType!=newType) updateNobleNew.setImageResource(NobleIcons.getNobleIcon(newType, 134));
            }
        });

        // Resuming at 270 degrees instead of 90 keeps the card turning the same way, and it ends
        // at 360, which faces front like 0.
        ObjectAnimator animator2=ObjectAnimator.ofFloat(updateNobleNew,"rotationY",270f,360f);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // Same newType above 3 rule as the title. A number icon of 0 means none was found,
                // so the layout's image is left in place.
                updateNobleNewLevel.setVisibility(newType > 3 ? View.VISIBLE : View.GONE);
                int nobleNumIcon = NobleIcons.getNobleNumIcon(newType, newLevel);
                if(nobleNumIcon != 0){
                    updateNobleNewLevel.setImageResource(nobleNumIcon);
                }
                // The lights become visible exactly when the parallel set starts, because the
                // parallel set runs after this flip in sequence. Their first animators begin at
                // alpha 0, so they do not flash at full opacity.
                nobleLightg1.setVisibility(View.VISIBLE);
                nobleLightg2.setVisibility(View.VISIBLE);
                nobleLightg3.setVisibility(View.VISIBLE);
                nobleLightg4.setVisibility(View.VISIBLE);
                nobleLightFront.setVisibility(View.VISIBLE);
                nobleLightBg.setVisibility(View.VISIBLE);
                nobleLightBg2.setVisibility(View.VISIBLE);
                nobleLightArc1.setVisibility(View.VISIBLE);
                nobleLightArc2.setVisibility(View.VISIBLE);
            }
        });
        animator2.setDuration(300);
        set.playSequentially(animator1,animator2);
        return set;
    }
    /**
     * 背景透明度渐变效果
     */
    public AnimatorSet nobleLightBgAnim(){
        AnimatorSet set=new AnimatorSet();
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightBg,"alpha", 0, 1);
        animator1.setDuration(400);
        ObjectAnimator animator11=ObjectAnimator.ofFloat(nobleLightBg,"alpha",1f,0.57f);
        animator11.setDuration(600);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(nobleLightBg,"alpha",0.57f,1,0);
        animator2.setDuration(1000);
        set.playSequentially(animator1, animator11, animator2);
        return set;
    }
    public AnimatorSet nobleLightBg2Anim(){
        AnimatorSet set=new AnimatorSet();
        // Animating alpha from 0 to 0 for 200 ms acts as a delay that keeps the view transparent
        // even though it is already visible.
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightBg2,"alpha",0f,0);
        animator1.setDuration(200);
        PropertyValuesHolder aH= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder bH = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder cH = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        // Grows from 1 to 1.1 while fading in over 400 ms, then from 1.1 to 1.3 while fading out
        // over 700 ms.
        ObjectAnimator animator2=ObjectAnimator.ofPropertyValuesHolder(nobleLightBg2, aH, bH, cH).setDuration(400);
        PropertyValuesHolder aH1= PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        PropertyValuesHolder bH1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.3f);
        PropertyValuesHolder cH1 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.3f);
        ObjectAnimator animator3=ObjectAnimator.ofPropertyValuesHolder(nobleLightBg2, aH1, bH1, cH1).setDuration(700);
        set.playSequentially(animator1, animator2, animator3);
        return set;
    }
    /**
     * Ray 1 fades and scales in from 0.3 while turning 0 to 10 degrees, keeps turning to 30 over
     * 1100 ms, then fades out while turning to 40. Each segment starts at the angle where the
     * previous one ended; changing one end value without the next start value makes the ray jump.
     */
    public AnimatorSet nobleLightg1Anim(){
        AnimatorSet set;
        PropertyValuesHolder aH= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder bH = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f);
        PropertyValuesHolder cH = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation",0, 10);
        ObjectAnimator animator1=ObjectAnimator.ofPropertyValuesHolder(nobleLightg1,aH,bH,cH,rotation).setDuration(400);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(nobleLightg1,"rotation",10,30).setDuration(1100);
        PropertyValuesHolder aH1= PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        PropertyValuesHolder bH1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder cH1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("rotation",30,40);
        ObjectAnimator animator3=ObjectAnimator.ofPropertyValuesHolder(nobleLightg1,aH1,bH1,cH1,rotation1).setDuration(500);
        set=new AnimatorSet();
        set.playSequentially(animator1,animator2,animator3);
        return set;
    }
    /**
     * Same shape as ray 1, turning clockwise through 0, 6, 42 and 62 degrees.
     */
    public AnimatorSet nobleLightg2Anim(){
        AnimatorSet set;
        PropertyValuesHolder aH= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder bH = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f);
        PropertyValuesHolder cH = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0, 6);
        ObjectAnimator animator1=ObjectAnimator.ofPropertyValuesHolder(nobleLightg2,aH,bH,cH,rotation).setDuration(400);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(nobleLightg2,"rotation",6,42).setDuration(1100);
        PropertyValuesHolder aH1= PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        PropertyValuesHolder bH1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder cH1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("rotation",42,62);
        ObjectAnimator animator3=ObjectAnimator.ofPropertyValuesHolder(nobleLightg2,aH1,bH1,cH1,rotation1).setDuration(500);
        set=new AnimatorSet();
        set.playSequentially(animator1, animator2, animator3);
        return set;
    }
    /**
     * Mirror of ray 2, with negative angles so this ray turns the other way.
     */
    public  AnimatorSet nobleLightg3Anim(){
        AnimatorSet set;
        PropertyValuesHolder aH= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder bH = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f);
        PropertyValuesHolder cH = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation",0,-6);
        ObjectAnimator animator1=ObjectAnimator.ofPropertyValuesHolder(nobleLightg3,aH,bH,cH,rotation).setDuration(400);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(nobleLightg3,"rotation",-6,-42).setDuration(1100);
        PropertyValuesHolder aH1= PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        PropertyValuesHolder bH1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder cH1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("rotation",-42,-62);
        ObjectAnimator animator3=ObjectAnimator.ofPropertyValuesHolder(nobleLightg3,aH1,bH1,cH1,rotation1).setDuration(500);
        set=new AnimatorSet();
        set.playSequentially(animator1, animator2, animator3);
        return set;
    }
    /**
     * Waits 500 ms at alpha 0, grows to 1.2 while fading in over 400 ms, then fades out over 700
     * ms.
     */
    public    AnimatorSet nobleLightg4Anim(){
        AnimatorSet set=new AnimatorSet();
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightg4,"alpha", 0,0);
        animator1.setDuration(500);
        PropertyValuesHolder aH= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder bH = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder cH = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation",0,6);
        ObjectAnimator animator2=ObjectAnimator.ofPropertyValuesHolder(nobleLightg4,aH,bH,cH,rotation).setDuration(400);
        PropertyValuesHolder aH1=PropertyValuesHolder.ofFloat("alpha",1f,0f);
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("rotation",0,6);
        ObjectAnimator animator3=ObjectAnimator.ofPropertyValuesHolder(nobleLightg4,aH1,rotation1).setDuration(700);
        set.playSequentially(animator1,animator2,animator3);
        return set;
    }
    public    AnimatorSet nobleArc1Anim(){
        // An 800 ms alpha hold at 0 delays the arc sweep.
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightArc1,"alpha",0f,0f);
        animator1.setDuration(800);
        // Three-value holders pass through the middle value at half the duration: translationX is
        // -30 at 0 ms, 0 at 300 ms and 35 at 600 ms, while the scale peaks at 1 at the midpoint.
        PropertyValuesHolder tH1= PropertyValuesHolder.ofFloat("translationX", -30f,0f,35f);
        PropertyValuesHolder tH2= PropertyValuesHolder.ofFloat("translationY",-55f,0f,50f);
        PropertyValuesHolder sH1= PropertyValuesHolder.ofFloat("scaleX",0.7f,1f,0.7f);
        PropertyValuesHolder sH2= PropertyValuesHolder.ofFloat("scaleY",0.5f,1f,0.7f);
        ObjectAnimator animator2=ObjectAnimator.ofPropertyValuesHolder(nobleLightArc1, tH1, tH2, sH1, sH2).setDuration(600);

        // The sweep does not animate alpha, so the listener shows the arc, and turns it by 180
        // degrees, at the start and hides it at the end.
        animator2.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationStart(Animator animation) {
                nobleLightArc1.setRotation(180);
                nobleLightArc1.setAlpha(1f);
            }

            public final void onAnimationEnd(Animator animation) {
                nobleLightArc1.setAlpha(0f);
            }
        });


        AnimatorSet set=new AnimatorSet();
        set.playSequentially(animator1, animator2);
        return set;
    }

    /**
     * Starts 500 ms in and sweeps over 700 ms from (60, 50) through the origin to (-30, -55), with
     * no rotation set, so it crosses opposite to arc 1.
     */
    public    AnimatorSet nobleArc2Anim(){
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightArc2,"alpha",0f,0f);
        animator1.setDuration(500);
        PropertyValuesHolder tH1= PropertyValuesHolder.ofFloat("translationX", 60f,0f,-30f);
        PropertyValuesHolder tH2= PropertyValuesHolder.ofFloat("translationY",50f,0f,-55f);
        PropertyValuesHolder sH1= PropertyValuesHolder.ofFloat("scaleX",0.7f,1f,0.7f);
        PropertyValuesHolder sH2= PropertyValuesHolder.ofFloat("scaleY",0.5f,1f,0.7f);
        ObjectAnimator animator2=ObjectAnimator.ofPropertyValuesHolder(nobleLightArc2,tH1,tH2,sH1,sH2).setDuration(700);
        animator2.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationStart(Animator animation) {
                nobleLightArc2.setAlpha(1f);
            }

            public final void onAnimationEnd(Animator animation) {
                nobleLightArc2.setAlpha(0f);
            }
        });


        AnimatorSet set=new AnimatorSet();
        set.playSequentially(animator1,animator2);
        return set;
    }
    /**
     * A 100 ms hold, a 400 ms fade-in, a 100 ms hold at full opacity and a 400 ms fade-out, 1000
     * ms in total. The set's listener shows the view at the start and leaves it INVISIBLE, not
     * GONE, so it keeps its layout space.
     */
    public    AnimatorSet nobleLightFrontAnim(){
        AnimatorSet set=new AnimatorSet();
        ObjectAnimator animator1=ObjectAnimator.ofFloat(nobleLightFront, "alpha", 0f, 0f);
        animator1.setDuration(100);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(nobleLightFront, "alpha", 0f, 1f);
        animator2.setDuration(400);
        ObjectAnimator animator3=ObjectAnimator.ofFloat(nobleLightFront, "alpha", 1f, 1f);
        animator3.setDuration(100);
        ObjectAnimator animator4=ObjectAnimator.ofFloat(nobleLightFront,"alpha", 1f,0f);
        animator4.setDuration(400);
        set.playSequentially(animator1, animator2, animator3, animator4);
        set.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationStart(Animator animation) {
                nobleLightFront.setVisibility(View.VISIBLE);
            }

            public final void onAnimationEnd(Animator animation) {
                nobleLightFront.setVisibility(View.INVISIBLE);
            }
        });
        return set;
    }
    /**
     * Holds the star hidden for time ms, then in 500 ms its alpha and scale go 0, 1, 0, peaking at
     * 250 ms, while it turns 40 degrees. star1 (600) pops between 600 and 1100 ms after the
     * parallel set starts, and star7 (1200) between 1200 and 1700 ms.
     */
    public AnimatorSet nobleLightStar(final YYImageView star,long time){
        ObjectAnimator animator1=ObjectAnimator.ofFloat(star, "alpha", 0f, 0f);
        animator1.setDuration(time);
        PropertyValuesHolder a=PropertyValuesHolder.ofFloat("alpha",0,1,0);
        PropertyValuesHolder s1=PropertyValuesHolder.ofFloat("scaleX",0,1,0);
        PropertyValuesHolder s2=PropertyValuesHolder.ofFloat("scaleY",0,1,0);
        PropertyValuesHolder r=PropertyValuesHolder.ofFloat("rotation",0,40);
        ObjectAnimator animator2=ObjectAnimator.ofPropertyValuesHolder(star,a,s1,s2,r).setDuration(500);
        animator2.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationStart(Animator animation) {
                star.setVisibility(View.VISIBLE);
            }

            public final void onAnimationEnd(Animator animation) {
                star.setVisibility(View.GONE);
            }
        });
        AnimatorSet set=new AnimatorSet();
        set.playSequentially(animator1,animator2);
        return set;
    }

    /**
     * Kept so the auto-dismiss task can close the window.
     */
    Dialog dialog;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);  // 不能点击外部 Cancelable
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the down and up events of the back key so the popup cannot be
                // closed that way; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // 拦截返回键，禁止关闭弹窗
                }else{
                    return false; // 未被响应
                }
            }};
        dialog.setOnKeyListener(keyListener);
        // Requested on the freshly built dialog, before any content is set, which the window
        // feature API requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        // A transparent background, so only what the layout draws is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (isLandScape()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clears the dim, so the screen behind the popup keeps its full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if(((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameChannel() && !isLandScape()){
            // Multiplication and integer division bind tighter than subtraction, so only the
            // status bar height is scaled. For example, a screen height of 1920 and a status bar
            // of 72 give 1920 - 54 = 1866; a status bar of 75 gives 225 / 4 = 56 after truncation.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(getContext()) - DensityUtil.getStatusBarHeight(getContext())*3/4);
        }else{
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        return dialog;
    }

    /**
     * Used by both the layout choice and the window setup; both rely on getActivity() returning
     * the host activity.
     */
    private boolean isLandScape() {
        return ActivityUtil.isLandscape(getActivity()) ;
    }
}
