/*
 * Shows a red packet grab dialog as a fragment component. It reads the packet from its arguments
 * into a static GetPacketInfo, fills in the sender, the header and yesterday's top-sender line,
 * and then lets the user press a rob button. The button spins while a grab request goes to
 * RedPacketCore. Replies arrive as bus events, bound in onViewCreated and unbound in
 * onDestroyView: onGrabRedPacketRsp chooses between the inline result panel (showResult, animated
 * the first time) and the controller's result list, while the error and loading events reset or
 * set the spin and flags. mRedPacketItem mirrors the page and enabled state for
 * RedPacketPropertyProvider callers, and the static detaY lifts the dialog when chat input opens
 * in portrait.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ComponentDestroyEvent;
import com.duowan.mobile.entlive.events.CloseRedPacketEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketRspEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.LoadingEvent;
import com.duowan.mobile.entlive.events.RedPacketWordsEvent;
import com.duowan.mobile.entlive.events.SoftKeyboardVisibleEvent;
import com.duowan.mobile.entlive.events.ClickAreaDetectionEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.NumberFormatUtils;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.Rotate3dAnimation;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.GetPacketInfo;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.statistic.StatisticCore;

/**
 * Fragment-based Component. It serves both the red packet layout and the treasure layout, chosen
 * in onCreateView from the packet's user type.
 */
public class RedPacketGetComponet
        extends Component
        implements View.OnClickListener, RedPacketPropertyProvider {

    public static final String TAG = "RedPacketGetComponet";

    /**
     * Static, so it is shared by every instance. onCreate and onHiddenChanged overwrite it from
     * the "getpacketinfo" argument, and the rendering, click and response code reads it from here.
     * A second instance therefore replaces the packet that an earlier one is showing.
     */
    public static GetPacketInfo packetInfo;

    /**
     * Root translation in pixels, applied when chat input shows in portrait. It starts at -120 and
     * is recomputed in onViewCreated only when not in landscape. Because it is static, the last
     * value computed is kept for later instances.
     */
    private static int detaY = -120;

    View root;

    private View redPacketLayout;
    RelativeLayout arcRelativeLayout;
    CircleImageView iconUser;
    ImageView ivRedPacketBg;
    TextView tvUserName;
    TextView tvSendTip;
    RelativeLayout layoutRobResult;
    RelativeLayout layoutRobCommond;
    TextView tvRobMoney;
    TextView tvRobInfo;
    TextView tvRobCommond;
    Button btnRob;
    TextView tvBottom;
    protected TextView tvBottomGold;
    protected TextView tvBottomBludDiamond;
    View viewLoading;
    View imgIconRed;
    /**
     * 入场动画
     */
    Animation enterAnim;
    /**
     * 出场动画
     */
    Animation exitAnim;

    /**
     * True only when the viewer is logged in (uid > 0), is neither the sender nor the anchor, and
     * the packet type is 2. When true, the rob button opens the command panel instead of sending a
     * grab, and onAnimStart shows that panel.
     */
    boolean isCommond;
    /**
     * Returned by getRedPacketProperty. pageCategory is A before a result and B once a result or
     * result list is shown. enabled is false while a grab is in flight.
     */
    RedPacketProperty mRedPacketItem = new RedPacketProperty();
    /**
     * Driven by the rotate animation listener. While it is true, rob button taps and root taps are
     * ignored.
     */
    boolean isInAnim;
    /**
     * Set when the first result animation ends, so later showResult calls only refresh the views.
     * It is cleared only in onDestroy, not when the fragment is shown again.
     */
    private boolean mIsShowResultLayout;
    /**
     * Blocks repeat grab taps. It is set by a rob click that sends a request or by LoadingEvent,
     * and cleared by the response and error events.
     */
    private boolean isRobing;
    private EventBinder mRedPacketGetComponetSniperEventBinder;
    private View treasureLayout;

    /**
     * Reads the packet before the view exists, so that onCreateView can choose a layout. Without
     * arguments, packetInfo keeps whatever an earlier instance stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            packetInfo = bundle.getParcelable("getpacketinfo");
            if (Logger.isDebugEnabled()) {
                Logger.info(TAG, "->onCreate getpacketinfo=" + packetInfo, new Object[0]);
            }
        }
    }

    /**
     * Loaded on first use and cached, so later transactions reuse the same Animation object. The
     * first call needs an attached activity.
     */
    Animation getEnterAnim() {
        if (enterAnim == null) {
            enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_in_from_up);
        }
        return enterAnim;
    }

    Animation getExitAnim() {
        if (exitAnim == null) {
            exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_out_to_bottom);
        }

        return exitAnim;
    }

    /**
     * Every transaction uses the slide-shake pair, whatever values transit and nextAnim have.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return getEnterAnim();
        }

        return getExitAnim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure while inflating or finding views is logged, and null is returned in place of
        // a view.
        try {
            root = inflater.inflate(R.layout.redpacket_get_layout, container, false);

            redPacketLayout = root.findViewById(R.id.redpacket_layout);
            treasureLayout = root.findViewById(R.id.treasure_layout);

            // User type 6 shows only the treasure layout and wires its button. Any other type, or
            // a null packet, shows the red packet layout.
            if (packetInfo != null && packetInfo.getUserType() == 6) {
                redPacketLayout.setVisibility(View.GONE);
                treasureLayout.setVisibility(View.VISIBLE);
                initTreasureView();
            } else {
                redPacketLayout.setVisibility(View.VISIBLE);
                treasureLayout.setVisibility(View.GONE);
            }

            return root;
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
        }
        return null;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onClickAreaDetection(ClickAreaDetectionEvent event) {
        MotionEvent motionEvent = event.motionEvent;
        // Compares the raw screen coordinates of the touch with root's rectangle from getViewRect.
        // Only a touch outside the dialog posts CloseRedPacketEvent.
        if (root != null && !FragmentLauncher.getViewRect(root).contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            PluginBus.INSTANCE.get().post(new CloseRedPacketEvent());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The binder is created once and reused. Events are bound before the view fields below are
        // assigned, which is why the handlers null-check btnRob, viewLoading and root.
        if (null == mRedPacketGetComponetSniperEventBinder) {
            mRedPacketGetComponetSniperEventBinder = new RedPacketGetComponet$$EventBinder();
        }
        mRedPacketGetComponetSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            if (!isLandScape()) {
                // Puts the dialog's 290 dp top at a point measured from the screen centre. Example
                // at density 3 with a screen height of 1920: -(870 - (960 - 360)) = -270 px.
                detaY = -(dp(290) - (DensityUtil.getScreenHeight(getActivity()) / 2 - dp(120)));
            }
            arcRelativeLayout = view.findViewById(R.id.arc_layout);

            view.findViewById(R.id.icon_close).setOnClickListener(this);

            btnRob = view.findViewById(R.id.btn_rob);
            btnRob.setOnClickListener(this);

            iconUser = view.findViewById(R.id.icon_user);
            ivRedPacketBg = view.findViewById(R.id.iv_red_packet_bg);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvSendTip = view.findViewById(R.id.tv_send_tip);

            layoutRobResult = view.findViewById(R.id.layout_rob_result);
            layoutRobCommond = view.findViewById(R.id.layout_rob_commond);

            tvBottomGold = view.findViewById(R.id.tv_bottom_gold);
            tvBottomBludDiamond = view.findViewById(R.id.tv_bottom_blud_diamond);

            tvRobMoney = view.findViewById(R.id.tv_rob_money);
            tvRobInfo = view.findViewById(R.id.tv_rob_info);

            tvRobCommond = view.findViewById(R.id.tv_rob_commond);
            tvRobCommond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking root first opens the input popup if the command panel is visible.
                    // The word is then posted as RedPacketWordsEvent when a packet exists.
                    root.performClick();
                    if (packetInfo != null) {
                        PluginBus.INSTANCE.get().post(new RedPacketWordsEvent(packetInfo.getWord()));
                    }
                }
            });
            tvBottom = view.findViewById(R.id.tv_bottom);
            viewLoading = view.findViewById(R.id.view_loading);
            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // getChildFragmentManager needs an attached fragment, so taps after detach
                    // return early.
                    if (!isAdded()) {
                        return;
                    }

                    // The popup opens only when no spin or loading is showing and the command
                    // panel is visible.
                    if (!isInAnim && viewLoading.getVisibility() != View.VISIBLE) {
                        if (layoutRobCommond.getVisibility() == View.VISIBLE) {
                            RedPacketController.getInstance().showInputPopup(getChildFragmentManager(), packetInfo);
                        }
                    }
                }
            });
            imgIconRed = view.findViewById(R.id.icon_red);

            initViews();
        }
    }

    /**
     * Sends the grab and a statistic report directly, with no spin and no isRobing flag. Replies
     * for user type 6 are dropped in onGrabRedPacketRsp.
     */
    private void initTreasureView() {
        root.findViewById(R.id.rob_treasure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packetInfo != null) {
                    CoreManager.getCore(RedPacketCore.class)
                            .grabRedPacket(packetInfo.getRedPacketId());
                    CoreManager.getCore(StatisticCore.class)
                            .reportEvent(LoginUtil.getUid(), "51719", "0012");
                }
            }
        });
    }

    /**
     * Resets the red packet view to its state before a grab. It is called from onViewCreated and
     * again each time the fragment is shown. With a null packet, only the background, the loading
     * view and the translation check are reset.
     */
    private void initViews() {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "->initViews view " + root.getVisibility() + ",layoutParameters="
                    + root.getLayoutParams() + ",parent=" + root.getParent(), new Object[0]);
        }

        ivRedPacketBg.setBackgroundResource(R.drawable.red_packet_top_bg_new_2);

        viewLoading.setVisibility(View.GONE);

        if (packetInfo != null) {
            // A logged-out uid of 0 or below never makes a command packet, whatever the packet
            // type is.
            isCommond = (packetInfo.getUid() != LoginUtil.getUid() &&
                    LoginUtil.getUid() > 0 && LoginUtil.getUid() != packetInfo.getAnchorId() && packetInfo.getRedPacketType() == 2);

            ImageLoader.loadImage(packetInfo.getAvatarUrl(),
                    iconUser,
                    ImageOptions.faceImageOptions(),
                    R.drawable.search_anchor_icon);

            tvUserName.setText(packetInfo.getNick() == null ? "" : packetInfo.getNick());

            // Null nick and null word are shown as empty text instead of "null".
            tvRobCommond.setText(getString(R.string.red_packet_words, packetInfo.getWord() == null ? "" : packetInfo.getWord()));

            tvSendTip.setText(isCommond ? "发了一个口令红包" : "发了一个红包");

            // The light and dark arguments are the same colour here, so the three spans in
            // showBottomInfo look alike.
            showBottomInfo(Color.parseColor("#a80e1e"), Color.parseColor("#a80e1e"));

            // The property starts at page A and enabled. Its title holds the packet id and its
            // subtitle holds this class's canonical name.
            mRedPacketItem.pageCategory = PageCategory.A;
            mRedPacketItem.title = packetInfo.getRedPacketId();
            mRedPacketItem.enabled = true;
            mRedPacketItem.subtitle = getClass().getCanonicalName();
        }

        //初始化后判断是否需要设backBg的translationY，首次进入不会触发onShowChatInputBroadcast或者onChatEmotionComponentDismiss事件
        if (RedPacketController.getInstance().isChatInputShowing() && root.getTranslationY() == 0) {
            // Only an untranslated root is moved, so a translation that is already set is kept.
            root.setTranslationY(detaY);
        }
    }

    /**
     * Builds the line title + nick + " 共发 " + amount + unit and colours three ranges: the title in
     * lightColor, the nick in darkColor, and the rest in lightColor. Example: the nick "abcdefgh"
     * becomes "abcdef…", titleLen is 5, nickLen is 12 and unitLen is the full length. packetInfo
     * must be non-null.
     */
    private void showBottomInfo(int lightColor, int darkColor) {
        StringBuilder builder = new StringBuilder();
        String title = "昨日最高 ";
        builder.append(title);
        int titleLen = builder.length();
        String nickName = packetInfo.getYesterdayUserNick();
        // Nicks longer than 6 characters are cut to 6 characters plus an ellipsis. A null nick is
        // appended by StringBuilder as the text "null".
        if (nickName != null && nickName.length() > 6) {
            nickName = nickName.substring(0, 6) + "…";
        }
        builder.append(nickName);
        int nickLen = builder.length();
        String title2 = " 共发 ";
        builder.append(title2);

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "showBottomInfo-> money=" + packetInfo.getYesterdayMaxYBAmount() / 1000f, new Object[0]);
        }

        // The debug log divides the same raw amount by 1000, while the displayed text comes from
        // NumberFormatUtils.
        builder.append(NumberFormatUtils.formatMoney(packetInfo.getYesterdayMaxYBAmount()));

        String unit = " %s";
        builder.append(String.format(unit, ResourceUtils.getString(R.string.red_packet_price_unit_user)));
        int unitLen = builder.length();

        SpannableString spanText = new SpannableString(builder.toString());

        // title.length() equals titleLen because the builder starts empty.
        spanText.setSpan(new ForegroundColorSpan(lightColor), 0, title.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new ForegroundColorSpan(darkColor), titleLen, nickLen, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new ForegroundColorSpan(lightColor), nickLen, unitLen, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBottom.setText(spanText);

        // Set after building the text on purpose, so the line is blanked when there is no amount
        // (<= 0) or no nickname.
        if (packetInfo.getYesterdayMaxYBAmount() <= 0 || StringUtils.isEmpty(packetInfo
                .getYesterdayUserNick()
        )) {
            tvBottom.setText("");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "->onHiddenChanged hidden=" + hidden, new Object[0]);
        }
        if (!hidden) {
            if (root != null) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    packetInfo = bundle.getParcelable("getpacketinfo");
                    if (Logger.isDebugEnabled()) {
                        Logger.info(TAG, "->onHiddenChanged getpacketinfo=" + packetInfo, new Object[0]);
                    }
                }
                // Width -1 is MATCH_PARENT, and the arc is reset to 157 dp high.
                arcRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, dp(157)));
                btnRob.setVisibility(View.VISIBLE);
                layoutRobResult.setVisibility(View.INVISIBLE);
                layoutRobCommond.setVisibility(View.INVISIBLE);

                // Restores the normal background that onAnimStart replaced with the result
                // background.
                redPacketLayout.setBackgroundResource(R.drawable.redpacket_rob_bg_normal);
                initViews();
            }
        } else {
            if (btnRob != null) {
                btnRob.clearAnimation();
                if (viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLand) {
        super.onOrientationChanged(isLand);
    }

    @Override
    public void onDestroyView() {
        // The spin is stopped and the bus events are unbound as the view goes, so that the
        // handlers are detached along with the view they touch.
        super.onDestroyView();
        if (btnRob != null) {
            btnRob.clearAnimation();
        }
        super.onDestroyView();
        if (mRedPacketGetComponetSniperEventBinder != null) {
            mRedPacketGetComponetSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        // ComponentDestroyEvent is posted before the fragment's own teardown. After it, the
        // component is detached from the controller and the result-shown flag is cleared.
        PluginBus.INSTANCE.get().post(new ComponentDestroyEvent());
        super.onDestroy();
        RedPacketController.getInstance().detachComponent(this);
        mIsShowResultLayout = false;
    }

    @Override
    public void onClick(View v) {
        // The rob checks run in this order: spin running, grab in flight, network (which shows its
        // own toast), then login. If the user is not logged in, the login dialog opens only when
        // BaseFragmentApi is available.
        if (v.getId() == R.id.btn_rob) {
            if (isInAnim) {
                return;
            }
            if (isRobing) {
                Logger.warn(TAG, "->onClick repeat!", new Object[0]);
                return;
            }
            if (!checkNetToast()) {
                return;
            }

            if (!isLogined()) {
                if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                }
                return;
            }

            // Command packets send no request. showResult(true, null) reveals the command panel.
            if (isCommond) {
                showResult(true, (GrabRedPacketInfo) null);
                return;
            }

            // Stays disabled until a response or error event turns it back on.
            mRedPacketItem.enabled = false;

            rotate3d();

            if (packetInfo != null) {
                // With a null packet the button still spins, but isRobing stays false and no
                // request is sent.
                isRobing = true;
                CoreManager.getCore(RedPacketCore.class).grabRedPacket(packetInfo.getRedPacketId());
            }
        } else if (v.getId() == R.id.icon_close) {
            // The close icon detaches this component through the controller, passing true. The
            // result-code-2 path passes false.
            RedPacketController.getInstance().findAndDetachComponent(getActivity().getSupportFragmentManager(),
                    RedPacketGetComponet.TAG, true);
        }
    }

    /**
     * 接收抢红包的回调
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGrabRedPacketRsp(GrabRedPacketRspEvent event) {

        // Result 0 with money above 0 shows the inline result. With no money but a non-empty grab
        // list, it hands off to the controller's list; otherwise it shows the inline result.
        // Result 0 with a null grabUser changes no view and leaves the spin running.
        GrabRedPacketInfo grabRedPacketInfo = event.grabRedPacketInfo;

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "->onGrabRedPakcetRsp GrabRedPacketInfo " + grabRedPacketInfo, new Object[0]);
        }

        // Treasure packets return before the flags are reset, so this handler changes nothing for
        // them.
        if (packetInfo != null && packetInfo.getUserType() == 6) {
            return;
        }
        isRobing = false;
        mRedPacketItem.enabled = true;

        if (grabRedPacketInfo.result == 0) {
            if (grabRedPacketInfo.grabUser != null) {
                if (grabRedPacketInfo.grabUser.money > 0) {
                    mRedPacketItem.pageCategory = PageCategory.B;
                    //展示抢红包结果界面
                    showResult(isCommond, grabRedPacketInfo);
                } else if ((grabRedPacketInfo.grabUserList != null)
                        && (grabRedPacketInfo.grabUserList.size() > 0)) {
                    mRedPacketItem.pageCategory = PageCategory.B;
                    RedPacketController.getInstance().showResultList(grabRedPacketInfo, true);
                } else {
                    //展示抢红包结果界面
                    mRedPacketItem.pageCategory = PageCategory.B;
                    showResult(isCommond, grabRedPacketInfo);
                }
            }
        } else {
            // Any non-zero result stops the spin and the loading view and falls back to page A
            // before the specific codes are checked.
            mRedPacketItem.pageCategory = PageCategory.A;
            // error.
            if (btnRob != null) {
                btnRob.clearAnimation();
            }
            if (viewLoading != null) {
                viewLoading.setVisibility(View.GONE);
            }

            // Code 5 branches like result 0 but does not check grabUser's money. A non-empty list
            // goes to the controller, and anything else shows the inline result.
            if (grabRedPacketInfo.result == 5) {
                //本轮红包结束，可能没有抢到，也可能抢到了
                if ((grabRedPacketInfo.grabUserList != null) && (grabRedPacketInfo.grabUserList.size() > 0)) {
                    mRedPacketItem.pageCategory = PageCategory.B;
                    RedPacketController.getInstance().showResultList(grabRedPacketInfo, true);
                } else {
                    if (Logger.isDebugEnabled()) {
                        Logger.info(TAG, "->onGrabRedPakcetRsp result=5,本轮已结束", new Object[0]);
                    }
                    //展示抢红包结果界面
                    mRedPacketItem.pageCategory = PageCategory.B;
                    showResult(isCommond, grabRedPacketInfo);
                }

                return;
            }

            // Code 2 shows the server message and closes the dialog with flag false. Every other
            // code only shows the message.
            if (grabRedPacketInfo.result == 2) {
                Logger.warn(TAG, "->onGrabRedPakcetRsp had grab it!", new Object[0]);
                ToastUtil.showToast(grabRedPacketInfo.errorMsg);

                RedPacketController.getInstance().findAndDetachComponent(getActivity().getSupportFragmentManager(),
                        RedPacketGetComponet.TAG, false);
            } else {
                ToastUtil.showToast(grabRedPacketInfo.errorMsg);
            }
        }
    }

    /**
     * 抢红包错误的回调
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGrabRedPacketReqError(GrabRedPacketReqErrorEvent event) {
        // The timeout toast appears only while the fragment is visible. The flags and spin are
        // reset in every case.
        if (!this.isHidden()) {
            ToastUtil.showToast("请求超时,请重试");
        }
        mRedPacketItem.enabled = true;
        isRobing = false;
        if (btnRob != null) {
            btnRob.clearAnimation();
            if (viewLoading != null) {
                viewLoading.setVisibility(View.GONE);
            }
        }
        mRedPacketItem.pageCategory = PageCategory.A;
    }

    /**
     * 加载中
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onLoading(LoadingEvent event) {
        // isRobing is always set. enabled is cleared only when the loading view exists.
        isRobing = true;
        if (viewLoading != null) {
            viewLoading.setVisibility(View.VISIBLE);
            mRedPacketItem.enabled = false;
        }
    }

    /**
     * Spins btnRob about its centre, 0 to 360 degrees every 1000 ms, repeating Integer.MAX_VALUE
     * times, so the spin runs until clearAnimation is called. isInAnim follows the listener's
     * start and end callbacks.
     */
    private void rotate3d() {
        Rotate3dAnimation rotation = new Rotate3dAnimation(0, 360, btnRob.getWidth() / 2, btnRob.getHeight() / 2,
                20.0f, false);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Integer.MAX_VALUE);
        rotation.setRepeatMode(-1);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isInAnim = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        btnRob.startAnimation(rotation);
    }

    // 显示抢红包结果，首次显示时带动画
    private void showResult(final boolean isCommand, final GrabRedPacketInfo info) {

        // After the first animated display, later calls only apply the view state through
        // onAnimStart.
        if (mIsShowResultLayout) {
            onAnimStart(info);
            return;
        }

        Logger.info(TAG, "start result anim", new Object[0]);

        // Each of these listeners removes itself on the first layout pass and does nothing else.
        layoutRobResult.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        layoutRobResult.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });
        layoutRobCommond.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        layoutRobCommond.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        // This local shadows the static detaY. Here it is the 70 dp distance that the background
        // image moves.
        int detaY = dp(70);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, detaY);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // Each frame lowers topMargin and raises bottomMargin by the same value from their start
        // values. Example at density 3: the last frame sets top = start - 210 and bottom = start +
        // 210, moving the image up.
        final ViewGroup.MarginLayoutParams ivMarginParams = (ViewGroup.MarginLayoutParams) ivRedPacketBg
                .getLayoutParams();
        final int ivTopStart = ivMarginParams.topMargin;
        final int ivBottomStart = ivMarginParams.bottomMargin;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                //每次更新上下外边距来产生位移动画
                ivMarginParams.topMargin = ivTopStart - value;
                ivMarginParams.bottomMargin = ivBottomStart + value;
                ivRedPacketBg.setLayoutParams(ivMarginParams);
            }
        });

        // The same local is reused for the avatar, which moves up 18 dp through its top margin.
        detaY = dp(18);
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(0, detaY);
        valueAnimator2.setInterpolator(new AccelerateInterpolator());
        final ViewGroup.MarginLayoutParams iconMarginParams = (ViewGroup.MarginLayoutParams) iconUser.getLayoutParams();
        final int iconTopStart = iconMarginParams.topMargin;
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                iconMarginParams.topMargin = iconTopStart - value;
                iconUser.setLayoutParams(iconMarginParams);
            }
        });

        // Fades in the command panel or the result panel, depending on the isCommand argument.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(isCommand ? layoutRobCommond : layoutRobResult, "alpha",
                0f,
                1f);

        AnimatorSet set = new AnimatorSet();
        // onAnimStart runs at set start, so the panels switch before the fade. At the end the flag
        // is set, and for command packets a root click opens the input popup.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onAnimStart(info);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShowResultLayout = true;
                if (isCommand) {
                    root.performClick();
                }
            }
        });
        // The set's 500 ms duration applies to all three animators, which run together.
        set.setDuration(500);
        set.playTogether(objectAnimator, valueAnimator, valueAnimator2);
        set.start();
    }

    /**
     * Chooses the panels using the isCommond field, not showResult's argument. A non-null info
     * then overrides the choice with the result panel.
     */
    private void onAnimStart(GrabRedPacketInfo info) {
        btnRob.clearAnimation();
        btnRob.setVisibility(View.GONE);
        tvSendTip.setVisibility(View.INVISIBLE);

        // Loads the same top drawable that initViews set as the background.
        ImageLoader.loadImage(R.drawable.red_packet_top_bg_new_2, ivRedPacketBg, ImageOptions.defaultOptions());
        redPacketLayout.setBackgroundResource(R.drawable.redpacket_rob_bg_result);
        if (isCommond) {
            layoutRobCommond.setVisibility(View.VISIBLE);
            layoutRobResult.setVisibility(View.INVISIBLE);

            tvBottom.setVisibility(View.VISIBLE);
            viewLoading.setVisibility(View.GONE);
        } else {
            tvBottom.setVisibility(View.VISIBLE);
            layoutRobResult.setVisibility(View.VISIBLE);
            viewLoading.setVisibility(View.GONE);

            layoutRobCommond.setVisibility(View.INVISIBLE);
        }
        if (packetInfo != null) {
            //全部显示为昨日最高的红包信息
            showBottomInfo(Color.parseColor("#a80e1e"), Color.parseColor("#a80e1e"));
        }

        if (info != null) {//带有　抢到结果的抢红包界面
            layoutRobCommond.setVisibility(View.INVISIBLE);
            layoutRobResult.setVisibility(View.VISIBLE);

            tvBottom.setVisibility(View.VISIBLE);
            tvRobInfo.setVisibility(View.VISIBLE);
            tvBottomGold.setVisibility(View.INVISIBLE);
            tvBottomBludDiamond.setVisibility(View.INVISIBLE);

            viewLoading.setVisibility(View.GONE);

            // Fills the amount text before the branches below decide which bottom lines are
            // visible.
            setGrabInfo(info);
            // A null grabUser is treated as not grabbed. setGrabInfo only returns early for
            // a null grabUser and does not stop this line.
            if (info.grabUser == null || info.grabUser.money <= 0) {//判断是抢到红包还是没有抢到
                tvRobInfo.setVisibility(View.INVISIBLE);
                // When the owner uid is positive and equals toUId, the yesterday line stays in
                // place of the gold and diamond lines.
                if (info.owerUid > 0 && info.owerUid == info.toUId) {//判断是否是抢到自己的红包
                    tvBottom.setVisibility(View.VISIBLE);
                    tvBottomGold.setVisibility(View.INVISIBLE);
                    tvBottomBludDiamond.setVisibility(View.INVISIBLE);
                } else if (info.grabUser != null && info.grabUser.isAnchor) {
                    //如果是主播的话
                    tvBottom.setVisibility(View.INVISIBLE);
                    // An anchor who got nothing sees diamond and gold totals in place of the
                    // yesterday line.
                    tvBottomGold.setVisibility(View.VISIBLE);
                    tvBottomBludDiamond.setVisibility(View.VISIBLE);
                    tvBottomBludDiamond.setText(getString(R.string.red_packet_diamond, String.valueOf(info.diamond)));
                    tvBottomGold.setText(getString(R.string.red_packet_gold, NumberFormatUtils.formatMoney
                            (info.gold)));
                } else {
                    tvBottom.setVisibility(View.VISIBLE);
                    tvBottomGold.setVisibility(View.INVISIBLE);
                    tvBottomBludDiamond.setVisibility(View.INVISIBLE);
                }
            } else {
                // A successful grab shows the info line and yesterday's line together.
                tvBottom.setVisibility(View.VISIBLE);
                tvRobInfo.setVisibility(View.VISIBLE);

                tvBottomGold.setVisibility(View.INVISIBLE);
                tvBottomBludDiamond.setVisibility(View.INVISIBLE);
            }
        }

        Logger.info(TAG, "showResult", new Object[0]);
    }

    /**
     * Does nothing without the amount view or a grabUser. Money above 0 shows the amount and the
     * red icon. Otherwise code 5 shows the round-ended text and other codes show the over string,
     * at 15 sp with the icon gone.
     */
    private void setGrabInfo(GrabRedPacketInfo info) {
        if (tvRobMoney == null) {
            return;
        }
        if (info.grabUser == null) {
            return;
        }
        if (info.grabUser.money > 0) {
            tvRobMoney.setText(String.valueOf(info.grabUser.money));
            imgIconRed.setVisibility(View.VISIBLE);
        } else {
            if (info.result == 5) {
                tvRobMoney.setText("本轮红包已结束");
            } else {
                tvRobMoney.setText(getString(R.string.red_packet_over));
            }
            // This one-argument size is in sp, and no branch here sets it back.
            tvRobMoney.setTextSize(15);
            imgIconRed.setVisibility(View.GONE);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSoftKeyboardVisibie(SoftKeyboardVisibleEvent event) {
        boolean isShowKeyboard = event.isShow;
        // In landscape, a visible dialog rises 100 dp while the keyboard shows and returns to 0
        // when it hides.
        if (isLandScape() && !isHidden() && root != null) {
            root.animate().translationY(isShowKeyboard ? dp(-100) : 0);
        }
    }

    /**
     * 红包口令输入框消息
     */
    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        // Only moves the dialog up. A false isShow does nothing here, and returning to 0 is left
        // to onChatEmotionComponentDismiss.
        final boolean showChatInput = event.isShow();
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "->onShowChatInputBroadcast showChatInput=" + showChatInput, new Object[0]);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (root != null && !isHidden()) {
                // The zero check keeps an existing offset from being animated again.
                if (showChatInput && root.getTranslationY() == 0) {
                    root.animate().translationY(detaY);
                }
            }
        }
    }

    @BusEvent
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onChatEmotionComponentDismiss] close input@@", new Object[0]);
        }

        // Returns a visible dialog to 0 in portrait, undoing the detaY lift.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (root != null && !isHidden()) {
                root.animate().translationY(0);
            }
        }
    }

    /**
     * Calls such as dp(290) and dp(70) use this int overload. The float overload below is chosen
     * only for float arguments.
     */
    int dp(int dp) {
        return DensityUtil.dip2px(getActivity(), dp);
    }

    private int dp(float dp) {
        return DensityUtil.dip2px(getActivity(), dp);
    }

    private boolean isLandScape() {
        boolean landScape = false;

        // Returns false while detached, because getResources needs an attached activity.
        if (getActivity() != null) {
            landScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        return landScape;
    }

    @Override
    public RedPacketProperty getRedPacketProperty() {
        return mRedPacketItem;
    }

    /**
     * On the first layout pass it removes itself, then slides layoutRobResult up by 70 dp over 500
     * ms by lowering topMargin. Example at density 3: the top margin ends 210 px below its start
     * value.
     */
    static final class RobResultSlideUpListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final RedPacketGetComponet component;

        RobResultSlideUpListener(RedPacketGetComponet component) {
            this.component = component;
        }

        public final void onGlobalLayout() {
            Logger.info("RedPacketGetComponet", "layout_rob_result anim start", new Object[0]);
            this.component.layoutRobResult.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.component.layoutRobResult.getLayoutParams();
            final int topMargin = marginParams.topMargin;
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, this.component.dp(70)});
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                final RobResultSlideUpListener host = RobResultSlideUpListener.this;
                final ViewGroup.MarginLayoutParams params = marginParams;
                final int startTopMargin = topMargin;

                public final void onAnimationUpdate(ValueAnimator animation) {
                    int value = ((Integer) animation.getAnimatedValue()).intValue();
                    // Frames are applied only while checkActivityValid holds, so no layout changes
                    // reach an invalid activity.
                    if (this.host.component.checkActivityValid()) {
                        params.topMargin = startTopMargin - value;
                        this.host.component.layoutRobResult.setLayoutParams(params);
                    }
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * The same slide as the result listener, applied to layoutRobCommond.
     */
    static final class RobCommandSlideUpListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final RedPacketGetComponet component;

        RobCommandSlideUpListener(RedPacketGetComponet component) {
            this.component = component;
        }

        public final void onGlobalLayout() {
            Logger.info("RedPacketGetComponet", "layout_rob_commond anim start", new Object[0]);
            this.component.layoutRobCommond.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.component.layoutRobCommond.getLayoutParams();
            final int topMargin = marginParams.topMargin;
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, this.component.dp(70)});
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                final RobCommandSlideUpListener host = RobCommandSlideUpListener.this;
                final ViewGroup.MarginLayoutParams params = marginParams;
                final int startTopMargin = topMargin;

                public final void onAnimationUpdate(ValueAnimator animation) {
                    int value = ((Integer) animation.getAnimatedValue()).intValue();
                    // Frames are skipped once checkActivityValid fails, which leaves the margin at
                    // its last applied value.
                    if (this.host.component.checkActivityValid()) {
                        params.topMargin = startTopMargin - value;
                        this.host.component.layoutRobCommond.setLayoutParams(params);
                    }
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }
}
