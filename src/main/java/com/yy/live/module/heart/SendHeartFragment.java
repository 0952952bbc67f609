/*
 * Shows a bottom popup with the current anchor's heart and fan counts. The viewer sends one heart
 * per tap and sees a flying heart followed by a ripple, and the popup also carries a daily sign-in
 * button. Heart state arrives through bus events: a query reply seeds curNum and totalNum, the
 * success and increase events rewrite them, and each update redraws the counter and the progress
 * bar. For sign-in, reqSignDetails asks SignCore for today's status and onSignDetailsTodyResp sets
 * isSigned and the button. sendSignIn then sends the uid, a date string and a hash of both, and
 * onSignedIn handles the reply. Bus handlers are attached in onEventBind and detached in
 * onEventUnBind.
 */
package com.yy.live.module.heart;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.duowan.mobile.entlive.events.HeartFailureEvent;
import com.duowan.mobile.entlive.events.IncreaseHeartNumEvent;
import com.duowan.mobile.entlive.events.HeartQueryInfoEvent;
import com.duowan.mobile.entlive.events.SendHeartSucceedEvent;
import com.duowan.mobile.entlive.events.SignDetailsTodayRespEvent;
import com.duowan.mobile.entlive.events.SignedInEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.HashUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.heart.ChannelHeartProtocol;
import com.garvato.core.channel.heart.HeartCore;
import com.garvato.core.CoreManager;
import com.garvato.core.signin.info.SignDetailsTodayRespInfo;
import com.garvato.core.signin.info.SignInRespInfo;
import com.garvato.core.signin.SignCore;
import com.garvato.core.statistic.StatisticCore;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 点心
 */
public class SendHeartFragment extends BasePopupComponent{

    public static final String TAG = "SendHeartFragment";
    /**
     * Action and extra keys of the broadcast sent after a successful sign-in; the bundle holds the
     * signed flag and the server and client dates.
     */
    public static final String ACTION_DO_SIGN_SUCCESS = "action_do_sign_success";

    public static final String BUNDLE_KEY_IS_SIGNED = "bundle_key_is_signed";
    public static final String BUNDLE_KEY_SERVER_TIME = "bundle_key_server_time";
    public static final String BUNDLE_KEY_CLIENT_TIME = "bundle_key_client_time";
    public static final String EXTRA_KEY_SIGN_DATA = "EXTRA_KEY_SIGN_DATA";

    private static final String SENDHEARTTAG = "sendHeartFragment";

    private View rootView;

    /**
     * heartNumView and fansNum show the anchor's heart and fan totals, filled by both the query
     * reply and the send-success event.
     */
    private TextView heartNumView;
    /**
     * 主播头像
     */
    private CircleImageView mAnchorHeadImg;
    /**
     * 主播名字
     */
    private TextView mAnchorName;

    private TextView fansNum;
    /**
     * 当前心
     */
    private TextView mHeartNum;

    /**
     * 点击送心
     */
    private ImageView mSendHeartBtn;

    private View mTipLayout;

    /**
     * 亲密度条
     */
    private View mIntimacyBar;

    /**
     * 送心总布局
     */
    private ViewGroup mSendHeartInfoView;

    /**
     * 点心提示
     */
    private TextView dianxintip;

    private ChannelCore channelCore;

    /**
     * jinduBg gives the full width of the progress bar, and jindu is resized to the filled part by
     * updateProgressBar.
     */
    private ImageView jinduBg;
    private ImageView jindu;
    /**
     * totalNum is hearts held plus hearts already consumed and is the bar's denominator; curNum is
     * the held count.
     */
    private int totalNum;
    private int curNum;

    /**
     * Top-mic uid for which heart info was last requested; it is compared on each tap so that a
     * changed anchor triggers a fresh requestHeartInfo.
     */
    private long micUid;

    private boolean isSigned = false;//是否签到
    /**
     * Date adopted from a server reply or from prefs; while it is null, sign-in uses the client's
     * own date.
     */
    private SignInConstants.SignDate serverTime;//服务器时间
    private SignInConstants.SignDate lastClientTime;

    private Button signBtn;
    private View signView;
    private TextView signTv;

    private EventBinder mSendHeartFragmentSniperEventBinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is passed through as the dialog theme resource id.
        setStyle(STYLE_NORMAL, 16973837);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is pinned to the bottom at full width and 202 dp tall, with a transparent
        // background and no dimming, and a touch outside closes it.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.DialogAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(202));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_heart, container, false);
        // channelCore must be set before initView, which reads the top mic id and issues the first
        // heart query.
        channelCore = CoreManager.getChannelCore();
        initView();

        // Runs after the views are bound, so the sign-details reply has signTv, signBtn and
        // signView to fill.
        reqSignDetails();

        return rootView;
    }

    private void initView(){

        heartNumView = rootView.findViewById(R.id.fans_heart_num_txt_wangke);
        dianxintip = rootView.findViewById(R.id.dianxintip);
        fansNum = rootView.findViewById(R.id.fans_num_txt_wangke);
        mAnchorHeadImg = rootView.findViewById(R.id.ll_anchor_icon);
        mAnchorName = rootView.findViewById(R.id.ll_anchor_name);
        mHeartNum = rootView.findViewById(R.id.heart_num);
        mTipLayout =  rootView.findViewById(R.id.layout_tips);
        mTipLayout.setVisibility(View.GONE);
        mIntimacyBar = rootView.findViewById(R.id.ll_anchor_intimacy);
        jinduBg = rootView.findViewById(R.id.exp_jindu_bg);
        jindu = rootView.findViewById(R.id.exp_jindu);
        signBtn = rootView.findViewById(R.id.btn_sign);
        signTv = rootView.findViewById(R.id.tv_sign);
        signView = rootView.findViewById(R.id.rl_sign);
        mSendHeartInfoView = rootView.findViewById(R.id.sendheart_info);
        mSendHeartBtn = rootView.findViewById(R.id.heart_zhezhao);

        mSendHeartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!checkNetToast()) {
                    return;
                }

                long userInfo = LoginUtil.getUid();

                try {
                    // A tap is refused without a login uid above 0 or when curNum is 0 or below,
                    // so the local count gates sending before the server does.
                    if (userInfo <= 0 || !checkNetToast() || curNum <= 0) {
                        return;
                    }

                    // With no one on the top mic, the tap only shows a toast. If the mic id
                    // changed since the last query, heart info is also re-requested so the panel
                    // shows the empty state.
                    if (channelCore.getCurrentTopMicId() <= 0) {
                        Logger.info(TAG, "shobal  sendheart UserInfo=" + userInfo + ", zhubo id =" + channelCore.getCurrentTopMicId());
                        Toast.makeText(getActivity().getApplicationContext(), "主播现在不在，一会再来哦", 0).show();

                        if (micUid != channelCore.getCurrentTopMicId()){
                            micUid = channelCore.getCurrentTopMicId();
                            CoreManager.getCore(HeartCore.class).requestHeartInfo(channelCore.getCurrentTopMicId());
                        }

                        return;
                    }

                    Logger.info(TAG, "shobal  sendheart UserInfo=" + userInfo + ", zhubo id =" + channelCore.getCurrentTopMicId());

                    // Taps closer than 300 ms to the last sent heart are dropped. For example,
                    // after a send at t=1000, a tap at 1200 returns and a tap at 1300 goes
                    // through, because cur only moves after sendHeart is called.
                    long nowTime = System.currentTimeMillis();
                    if ((nowTime - cur) < 300) {
                        return;
                    }

                    // Re-queries heart info when the anchor on the top mic has changed since the
                    // last query, before the heart goes to the new anchor.
                    if (micUid != channelCore.getCurrentTopMicId()){
                        micUid = channelCore.getCurrentTopMicId();
                        CoreManager.getCore(HeartCore.class).requestHeartInfo(channelCore.getCurrentTopMicId());
                    }

                    CoreManager.getCore(StatisticCore.class).reportEvent(getUid(), "51008", "0003", StatisticReporter.getSourceInfo());
                    // Sends exactly one heart per click. The counters and the animation update
                    // only when SendHeartSucceedEvent arrives.
                    CoreManager.getCore(HeartCore.class).sendHeart(channelCore.getCurrentTopMicId(), userInfo, 1,null);
                    cur = nowTime;
                } catch (Throwable e) {
                    Logger.error(TAG, "shobal error=" + e.getMessage(), e);
                }
            }
        });

        mAnchorHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkNetToast()) {
                    return;
                }

                // Opens the anchor page only when someone is on the top mic and the mode is not
                // Free_Mode. When channel info is missing, getChannelMode returns MicQueue_Mode,
                // so the page still opens.
                if (channelCore.getCurrentTopMicId() != 0 && getChannelMode() != ChannelInfo.ChannelMode.Free_Mode) {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toAnchorInfo(getActivity(), channelCore.getCurrentTopMicId());
                    }
                    Logger.info(TAG, "shobal-d go to zhubo page");
                }
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user is taken to the sign detail page, and otherwise the tap starts
                // sign-in; each branch reports its own statistic event first.
                if (isSigned) {
                    CoreManager.getCore(StatisticCore.class).reportEvent(getUid(), "51008", "0002", StatisticReporter.getSourceInfo());
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                        ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toSignDetail(getActivity());
                    }
                } else {
                    CoreManager.getCore(StatisticCore.class).reportEvent(getUid(), "51008", "0001", StatisticReporter.getSourceInfo());
                    sendSignIn();
                }
            }
        });

        // Records the mic id before the first query, so the first tap does not re-query for the
        // same anchor.
        micUid = channelCore.getCurrentTopMicId();
        CoreManager.getCore(HeartCore.class).requestHeartInfo(channelCore.getCurrentTopMicId());
    }

    /**
     * Time in ms of the last heart sent, used for the 300 ms tap throttle; it starts at 0.
     */
    long cur;

    /**
     * 点击动画
     */
    private void sendHeartAnimation(){
        // Adds a temporary heart image to mSendHeartInfoView and flies it along a parabola from
        // the send button toward the middle of the intimacy bar for at most 3000 ms. It then
        // removes the image and starts the ripple.
        Logger.info(TAG, "wangke  sendheart animation");

        final RecycleImageView sendHeartView = new RecycleImageView(getContext());

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(dp2Px(24), dp2Px(21));
        sendHeartView.setImageResource(R.drawable.button_heart_zhezhao);
        sendHeartView.setLayoutParams(lps);
        mSendHeartInfoView.addView(sendHeartView);
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        //送心按钮坐标
        int location[] = new int[2];
        mSendHeartBtn.getLocationInWindow(location);
        // Converts the button's window coordinates to container-relative ones and lifts the start
        // 50 px above the button.
        final float sendHeartBtnX = location[0] - mSendHeartInfoView.getLeft();
        final float sendHeartBtnY = location[1] - mSendHeartInfoView.getTop() - 50;

        sendHeartView.setX(sendHeartBtnX);
        sendHeartView.setY(sendHeartBtnY);

        ValueAnimator mQuadraticAni = new ValueAnimator();
        mQuadraticAni.setDuration(3000);
        mQuadraticAni.setObjectValues(new PointF(0,0));
        mQuadraticAni.setInterpolator(linearInterpolator);


        float leftx = mIntimacyBar.getLeft();
        float barw = mIntimacyBar.getWidth();
        // middlex, the middle of the intimacy bar shifted 20 px left, is where the flight lands.
        float middlex = barw * 0.5f + leftx - 20;

        //终点坐标
        PointF p1 = new PointF(middlex, sendHeartBtnY + 50);

        // Three points fix the parabola: the landing point p1 on the button's row, a peak p2
        // halfway across and 25 dp above the start, and the start p3. With density 2, a start of
        // (600,100) and a middlex of 200 give p1 (200,150), p2 (400,50) and p3 (600,100).
        float x =  middlex + (sendHeartBtnX - middlex) * 0.5f;
        float y =  sendHeartBtnY - dp2Px(25);
        PointF p2 = new PointF(x, y);
        PointF p3 = new PointF(sendHeartBtnX, sendHeartBtnY);
        // For those example points, calculateCurve returns a=0.001875, b=-1.625 and c=400. Check
        // at p3: 675 - 975 + 400 = 100.
        final float[] fs = calculateCurve(p1, p2, p3);

        // 沿抛物线 y = a*x^2 + b*x + c 从按钮位置向左移动
        mQuadraticAni.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // x falls linearly from the button x to 0 over the animation; in the example it
                // reaches 200 at fraction 2/3, about 2000 ms in.
                float curX = sendHeartBtnX - sendHeartBtnX * fraction;
                float curY = fs[0] * curX * curX + fs[1] * curX + fs[2];
                return new PointF(curX, curY);
            }
        });

        mQuadraticAni.start();

        mQuadraticAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pf = (PointF) valueAnimator.getAnimatedValue();

                // The heart follows the curve while y is at or above the landing row. Once y
                // passes sendHeartBtnY + 50, just beyond p1, the listeners are cleared, the
                // animator is ended, the heart is removed and the ripple plays.
                if (pf.y <= (sendHeartBtnY + 50)) {
                    sendHeartView.setX(pf.x);
                    sendHeartView.setY(pf.y);
                } else {
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.end();

                    mSendHeartInfoView.removeView(sendHeartView);

                    sendHeartRippleAnim();
                }

            }
        });

    }

    /**
     * Solves y = a*x^2 + b*x + c through three points in closed form. a comes from the three
     * points together, b is the p1-p2 slope minus a*(p1x+p2x), and c comes from substituting p1.
     * The x values must differ pairwise; otherwise a denominator is 0 and the float result is
     * Infinity or NaN.
     */
    private float[] calculateCurve(PointF p1, PointF p2, PointF p3) {
        float p1x = p1.x;
        float p1y = p1.y;
        float p2x = p2.x;
        float p2y = p2.y;
        float p3x = p3.x;
        float p3y = p3.y;
        float a = (p1y * (p2x - p3x) + p2y * (p3x - p1x) + p3y * (p1x - p2x)) / (p1x * p1x * (p2x - p3x) + p2x * p2x * (p3x - p1x) + p3x * p3x * (p1x - p2x));
        float b = (p1y - p2y) / (p1x - p2x) - a * (p1x + p2x);
        float c = p1y - p1x * p1x * a - p1x * b;
        float[] result = new float[3];
        result[0] = a;
        result[1] = b;
        result[2] = c;
        return result;
    }

    /**
     * Converts dp to px with rounding; for example, 24 dp at density 3 gives 72. With no context,
     * the dp value is returned unchanged.
     */
    private int dp2Px(float dpValue) {
        Context context = getContext();
        if (context == null) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Ripple frames built once by initDangyangDrawable and shared by every ripple view.
     */
    public AnimationDrawable dangYang;
    private void sendHeartRippleAnim() {

        // Plays the ripple frames under the middle of the bar and removes the view once one pass
        // of the frames has elapsed.
        if( !checkActivityValid() ) {
            return;
        }

        // Frames are built lazily on the first ripple, and the debug log records how many ms that
        // took.
        if( dangYang == null ) {

            long time = System.currentTimeMillis();
            initDangyangDrawable();

            if( Logger.isDebugEnabled()){
                Logger.debug(" wangke ", System.currentTimeMillis() - time+"");
            }
        }

        final RecycleImageView rippleView = new RecycleImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        float leftx = mIntimacyBar.getLeft();
        float barw = mIntimacyBar.getWidth();
        float paddingRight = barw * 0.5f + leftx;
        // The left margin puts the ripple 50 px left of the bar's middle, and the top margin sits
        // 55 dp from the top of the container.
        lp.setMargins((int) (paddingRight - 50), dp2Px(55), 0, 0);
        rippleView.setLayoutParams(lp);

        rippleView.setImageDrawable(dangYang);

        rippleView.setBackgroundResource(R.drawable.heart_donghuadi);
        final AnimationDrawable animation = (AnimationDrawable) rippleView.getDrawable();

        if( animation != null )
            animation.start();
        mSendHeartInfoView.addView(rippleView);

        if( animation != null )
            getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if( mSendHeartInfoView!= null && animation != null ) {
                    animation.stop();
                    mSendHeartInfoView.removeView(rippleView);
                }
                Logger.info(TAG, "shobal  sendHeartRippleAnim2 stop");
            }
        }, animation.getNumberOfFrames() * animation.getDuration(0));

    }

    /**
     * Per-frame size factors for the ripple, paired with alpha below: frame i is the base bitmap
     * scaled by scale[i] and faded to alpha[i]. Both arrays must have equal length, or no frames
     * are built.
     */
    private float[] scale = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 0.85f, 0.9f, 1.0f, 1.0f, 0.95f, 0.95f, 0.95f, 0.95f, 0.95f, 0.95f};
    private float[] alpha = {0.5f, 0.5f, 0.7f, 0.7f, 0.8f, 0.7f, 0.9f, 1.0f, 0.9f, 1.0f, 0.7f, 0.5f, 0.3f, 0.2f, 0.1f};

    /**
     * Builds one frame per scale entry from a single decoded bitmap. Frame i is resized by
     * scale[i] and given alpha alpha[i]*255, so 0.5 gives 127, and each frame shows for 80 ms. If
     * decoding fails or the lengths differ, dangYang is left unset.
     */
    public void initDangyangDrawable() {
        Bitmap baseBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dangyang0010);
        if (baseBitmap == null) {
            Logger.error(TAG, "initDangyangDrawable decode resource error");
            return;
        }


        int width = baseBitmap.getWidth();
        int height = baseBitmap.getHeight();

        BitmapDrawable[] drawables = new BitmapDrawable[scale.length];
        Bitmap sbmp;
        if (scale.length != alpha.length) return;
        for (int i = 0; i < scale.length; i++) {
            sbmp = Bitmap.createScaledBitmap(baseBitmap, (int) (width * scale[i]), (int) (height * scale[i]), false);
            drawables[i] = new BitmapDrawable(getResources(), sbmp);
            drawables[i].setAlpha((int) (alpha[i] * 255));
        }
        dangYang = new AnimationDrawable();
        for (int i = 0; i < drawables.length; i++) {
            dangYang.addFrame(drawables[i], 80);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG, "shobal  onResume");

        // Posts DanmuSwitchEvent(false) while the panel is in front and true again on pause;
        // onHiddenChanged posts the hidden flag the same way.
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(false));

        // Reloads the stored server and client sign dates for the current uid each time the panel
        // resumes.
        getPersistentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(true));
    }


    /**
     * Falls back to MicQueue_Mode when channel info or its mode is missing.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        if (channelCore.getCurrentChannelInfo() == null || channelCore.getCurrentChannelInfo().channelMode == null) {
            if(Logger.isDebugEnabled()){
                Logger.debug("shobal", "getChannelMode :defulat = " + ChannelInfo.ChannelMode.MicQueue_Mode);
            }
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }

        if( Logger.isDebugEnabled()){
            Logger.debug("shobal", "getChannelMode = " + channelCore.getCurrentChannelInfo().channelMode);
        }
        return channelCore.getCurrentChannelInfo().channelMode;
    }

    /**
     * Handles a confirmed send. The counter and the bar are redrawn from the event's held and
     * consumed counts, so 4 held and 6 consumed draw a bar at 6/10. The anchor totals are then
     * shown and the flying heart starts.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendHeartSucceed(SendHeartSucceedEvent event) {
        int idolHeartNum = event.idolHeartNum;
        int idolFansNum = event.idolFansNum;
        int consumeNum = event.fansHeartConsumeNum;
        int heartNum = event.fansHeartNum;

        LoginUtil.getUid();
        curNum = heartNum;
        updateHeartNum(curNum);
        updateProgressBar(consumeNum, consumeNum + heartNum);

        String shobal = String.valueOf(idolHeartNum);
        String shobalnet = String.valueOf(idolFansNum);

        heartNumView.setText(shobal);
        fansNum.setText(shobalnet);

        //显示出点心的动画
        sendHeartAnimation();
    }

    public void onHiddenChanged(boolean hidden) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("wangke", this + "onHiddenChanged" + hidden);
        }
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(hidden));
        if (!hidden) {
            CoreManager.getCore(HeartCore.class).requestHeartInfo(channelCore.getCurrentTopMicId());
            reqSignDetails();
        }
    }

    /**
     * Fills the panel from a heart-info reply. fansHeartNum 3 and fansHeartConsumeNum 7 give
     * curNum 3, totalNum 10 and a bar at 7/10. An idolUid of 0 shows the no-anchor name, and a
     * null tip keeps the previous tip text.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryInfo(HeartQueryInfoEvent event) {
        ChannelHeartProtocol.InfoRes.InfoM info = event.info;
        if( Logger.isDebugEnabled())
            Logger.debug("wangke", "on  heart fragment query info="+info.tip );

        String shobal = info.idolHeartNum+"";
        String shobalnet = info.idolFansNum+"";
        heartNumView.setText(shobal);
        fansNum.setText(shobalnet);
        if (info.tip != null) {
            dianxintip.setText(info.tip);
        }

        ImageLoader.loadImage(info.idolHead, mAnchorHeadImg,ImageOptions.defaultOptions(), com.yy.mobile.plugin.pluginunionlive.R.drawable.default_portrait);
        if (info.idolUid == 0) {
            mAnchorName.setText("主播现在不在家哦");
        } else {
            mAnchorName.setText(info.idolNick);
        }

        curNum = info.fansHeartNum;
        totalNum = curNum + info.fansHeartConsumeNum;
        updateHeartNum(curNum);
        updateProgressBar(totalNum - curNum, totalNum);

    }

    /**
     * The width is the consumed share of the background width plus 12 dp, capped at the background
     * width. With a 300 px background at density 3, 7 of 10 gives 210 + 36 = 246 px, and 10 of 10
     * gives 336, capped to 300. Before layout the background is 0 wide, so the bar gets width 0.
     * With nowNum and maxNum both 0, the ratio is NaN and Math.round yields 0.
     */
    private void updateProgressBar(int nowNum, int maxNum) {
        jindu.setVisibility(View.VISIBLE);
        int w = Math.round(nowNum / (float) maxNum * jinduBg.getWidth() + dp2Px(12));
        if (w > jinduBg.getWidth()) {
            w = jinduBg.getWidth();
        }

        // A fresh LayoutParams replaces the bar's previous one, so any rules or margins it had
        // from the layout are dropped.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        jindu.setLayoutParams(linearParams);

        if (Logger.isDebugEnabled()) Logger.debug("hsj", "sendHeartfragment jinduMaxWidth=" + jinduBg.getWidth() + ",nowNum=" + nowNum + ",maxNum=" + maxNum + ",w=" + w);
    }

    /**
     * 心更新
     */
    private void updateHeartNum(int num) {

        // Counts of 100 or more get the num_tishiwenzi02 background, and lower counts get
        // num_tishiwenzi, before the text is set.
        if( Logger.isDebugEnabled())
            Logger.debug("wangke", "heart num="+num);
        //数字背景的更新
        if (num >= 100) {
            mHeartNum.setBackgroundResource(R.drawable.num_tishiwenzi02);
        } else {
            mHeartNum.setBackgroundResource(R.drawable.num_tishiwenzi);
        }

        mHeartNum.setText(String.valueOf(num));
    }

    /**
     * Maps the failure id to toast text. Three ids, 120 among them, get their own text, two ids
     * map to empty text and show nothing, and any other id gets the generic failure text. No toast
     * is shown once the activity is no longer valid.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onHeartFailure(HeartFailureEvent event) {
        long FailureId = event.failureId;

        Logger.info(TAG, "shobal-d FailureId=" + FailureId);

        String tips = "送心失败";
        if (FailureId == 220000) {
            tips = "点心太火爆，请稍后再试";
        } else if (FailureId == 220001) {
            tips = "当前心已送完";
        } else if (FailureId == 220002) {
            tips = "";
        } else if (FailureId == 220003) {

            tips = "";
        }

        if (FailureId == 120) {
            tips = "服务器繁忙";
        }
        if (!checkActivityValid() || StringUtils.isEmpty(tips))  return;

        Toast.makeText(getActivity(), tips, 0).show();
    }

    /**
     * Replaces the held count while keeping the consumed count. For example, totalNum 10 and
     * curNum 4 keep 6 consumed; a heartNum of 7 then gives curNum 7, totalNum 13 and a bar at
     * 6/13.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onIncreaseHeartNum(IncreaseHeartNumEvent event) {
        int heartNum = event.heartNum;
        int mTempTotalNum = totalNum - curNum;

        curNum = heartNum;
        totalNum = curNum + mTempTotalNum;
        updateHeartNum(curNum);
        updateProgressBar(totalNum - curNum, totalNum);
    }

    private void showLoginDialog() {
        if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
        }
    }

    /**
     * Set while a sign-details request is in flight, so repeated calls from onCreateView and
     * onHiddenChanged do not stack requests; cleared by onSignDetailsTodyResp.
     */
    private boolean isreqsigndetails = false;

    /**
     * Without network it shows a toast and stops; when isLogined is false it opens the login
     * dialog instead of requesting.
     */
    private void reqSignDetails(){
        if (!isNetworkAvailable()) {

            toast(R.string.network_error);
            return;
        }

        if (isLogined()) {
            if (isreqsigndetails == false) {
                isreqsigndetails = true;
                CoreManager.getCore(SignCore.class).requestSignDetails(getUid());
            }
        } else {
            showLoginDialog();
        }
    }

    private long getUid() {
        return LoginUtil.getUid();
    }

    /**
     * 签到更新View
     * @param event
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSignDetailsTodyResp(SignDetailsTodayRespEvent event ) {
        boolean result = event.result;
        SignDetailsTodayRespInfo resp = event.resp;

        if(Logger.isDebugEnabled()){
            Logger.debug(TAG, "onSignDetailsTodyResp result:" + result + "resp:" + resp);
        }
        // The in-flight flag is cleared before the null check, so a failed reply still allows a
        // new request. isSigned then becomes true only when isSign equals 1.
        isreqsigndetails = false;
        if (resp == null) {
            Logger.error(TAG, "返回错误");
            return;
        }
        isSigned = resp.isSign == 1 ? true : false;
        updateSignView(resp);
    }

    /**
     * Shows the sign row if it is hidden and fills the text and button label from HTML in the
     * reply. The green selector is used when isSigned is set and the blue one otherwise, so
     * isSigned must be updated before this call.
     */
    private void updateSignView(SignDetailsTodayRespInfo resp) {
        if (resp == null || signTv == null || signBtn == null || signView==null) {
            return;
        }

        if(signView.getVisibility() == View.GONE){
            signView.setVisibility(View.VISIBLE);
        }

        signTv.setText(Html.fromHtml(resp.getDesc()));

        signBtn.setText(Html.fromHtml(resp.getBtn_content()));


        if (isSigned) {
            signBtn.setBackgroundResource(R.drawable.btn_round_artist_sign_green_selector);
        } else {
            signBtn.setBackgroundResource(R.drawable.btn_round_artist_sign_blue_selector);
        }

    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mSendHeartFragmentSniperEventBinder == null) {
            mSendHeartFragmentSniperEventBinder = new SendHeartFragment$$EventBinder();
        }
        mSendHeartFragmentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mSendHeartFragmentSniperEventBinder != null) {
            mSendHeartFragmentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * 签到，先通过 {@link #isNetworkAvailable() isNetworkAvailable()} 检查网络
     */
    public void sendSignIn() {
        if (!isNetworkAvailable()) {

            toast(R.string.network_error);
            return;
        }

        if( isLogined()) {
            // Sends the uid, the date from getNotNullServerTime and a hash of both. The date is
            // the server's when one is known and the client's otherwise.
            CoreManager.getCore(SignCore.class).requestSignIn(getUid(), getNotNullServerTime(), getSign());
        }else{
            showLoginDialog();
        }
    }


    /**
     * Handles the sign-in reply; isSigned takes the result even when resp is null. On success, the
     * server date is adopted, the view is updated and the success broadcast is sent. On a failure
     * whose server date differs from the one just used, that date is adopted and sign-in is resent
     * without a toast. A further failure with the same date then shows the toast instead of
     * resending.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSignedIn(SignedInEvent event ) {
        boolean result = event.result;
        SignInRespInfo resp = event.resp;


        if(Logger.isDebugEnabled()){
            Logger.debug(TAG, "onSignDetailsTodyResp result:" + result + "resp:" + resp);
        }
        isSigned = result;

        boolean needToast = true;
        if (resp == null) {
            Logger.error(TAG, "返回错误");
            return;
        }
        if (result) {
            serverTime = new SignInConstants.SignDate(resp.serverTime);
            lastClientTime = new SignInConstants.SignDate();
            updateSignView(resp);

            sendSignSuccessBoradcast();
        } else {
            Logger.error(TAG, "签到失败");
            if (!TextUtils.isEmpty(resp.serverTime) && isDateUncalibrated(resp.serverTime)) {
                serverTime = new SignInConstants.SignDate(resp.serverTime);
                lastClientTime = new SignInConstants.SignDate();
                sendSignIn();
                needToast = false;
            }

            if (needToast) {
                updateSignView(resp);
            }

        }

        // The prompt from the reply is shown as HTML for every non-retried outcome, success or
        // failure.
        if (needToast)
            Toast.makeText(getActivity().getApplicationContext(), Html.fromHtml(resp.prompt), 1).show();
    }

    /**
     * Returns the adopted server date, or the client date as yyyyMMdd when none is known.
     */
    private String getNotNullServerTime() {
        if (null != serverTime)
            return serverTime.toDateString();
        return getClientDate();
    }


    /**
     * Hashes the UTF-8 bytes of the uid, an underscore and the date, so for uid 42 the input is
     * "42_" followed by the date string. Returns an empty string if UTF-8 encoding is unsupported.
     */
    private String getSign() {
        try {
            return HashUtils.toHashString(
                    String.format("%d_%s", getUid(), getNotNullServerTime()).getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "签到验证标签错误");
        }
        return "";
    }

    private String getClientDate() {
        return DateUtil.getDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * True when the reply's date differs from the date this client would send now.
     */
    private boolean isDateUncalibrated(String serverTime) {
        if (!getNotNullServerTime().equals(serverTime)) {
            return true;
        }
        return false;
    }

    /**
     * Reads per-uid preference values; an empty or null value leaves the field null, so
     * getNotNullServerTime falls back to the client date.
     */
    private void getPersistentData() {
        String serTime = PrefsManager.instance(getUid()).getString("sign_server_time");
        if (!TextUtils.isEmpty(serTime)) {
            serverTime = new SignInConstants.SignDate(serTime);
        } else {
            serverTime = null;
        }

        String lastClientTimeString = PrefsManager.instance(getUid()).getString("sign_client_time");
        if (!TextUtils.isEmpty(lastClientTimeString)) {
            lastClientTime = new SignInConstants.SignDate(lastClientTimeString);
        } else {
            lastClientTime = null;
        }
    }

    /**
     * Broadcasts the sign state and both dates under EXTRA_KEY_SIGN_DATA. It is called right after
     * onSignedIn sets serverTime and lastClientTime, which toDateString needs to be non-null.
     */
    private void sendSignSuccessBoradcast() {
        Intent intent = new Intent(ACTION_DO_SIGN_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_IS_SIGNED, isSigned);
        bundle.putString(BUNDLE_KEY_SERVER_TIME, serverTime.toDateString());
        bundle.putString(BUNDLE_KEY_CLIENT_TIME, lastClientTime.toDateString());
        intent.putExtra(EXTRA_KEY_SIGN_DATA, bundle);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Evaluator whose x moves left from startX by 1350 px over the full fraction, so startX 600
     * reaches -750 at fraction 1. y is taken from the given coefficients in a, b, c order.
     */
    static final class ParabolaEvaluator implements TypeEvaluator<PointF> {
        final float startX;
        final float[] coefficients;
        final SendHeartFragment fragment;

        ParabolaEvaluator(SendHeartFragment fragment, float startX, float[] coefficients) {
            this.fragment = fragment;
            this.startX = startX;
            this.coefficients = coefficients;
        }

        // x moves left over time, y follows the parabola a*x^2 + b*x + c
        public final PointF evaluate(final float fraction, PointF startValue, PointF endValue) {
            PointF pointXY = new PointF();
            pointXY.x = startX - 450 * fraction * 3;
            pointXY.y = coefficients[0] * pointXY.x * pointXY.x + coefficients[1] * pointXY.x + coefficients[2];
            return pointXY;
        }
    }
}
