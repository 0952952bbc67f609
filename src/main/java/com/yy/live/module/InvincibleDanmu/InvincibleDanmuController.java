/*
 * Shows a two-line danmu canvas above the chat area and, when a bus ParamsEvent asks for it, an
 * input bar with a countdown at the bottom of the screen. onCreateView builds a full-screen
 * RelativeLayout and stores danmuCore, which the other methods use, so it must run first.
 * openDanmuComponent adds the canvas behind the input bar, updateCanvasLayout places it above the
 * video or chat list and the keyboard, and gunPowerListener takes queued items from the core and
 * closes the canvas after too many empty polls. Lifecycle, leave-channel and chat-panel events
 * pause, hide or tear down both views, and the bus handlers only run after onEventBind.
 */
package com.yy.live.module.InvincibleDanmu;

import com.yy.mobile.util.DensityUtil;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.SendDanmuResultEvent;
import com.duowan.mobile.entlive.events.ParamsEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYEditText;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.DanmuCanvasManager;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.SoftKeyboardStateHelper;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.invincibledanmu.InvincibleDanmuCore;
import com.garvato.core.invincibledanmu.InvincibleDanmuGunPower;
import com.garvato.core.invincibledanmu.InvincibleDanmuStateEvent;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

import java.util.HashMap;

public class InvincibleDanmuController extends AbstractViewController {

    public static String TAG = "InvincibleDanmuController";

    private RelativeLayout rootLayout; //根布局

    private ViewGroup inputArea; //输入区域
    private YYEditText danmuInput; //弹幕输入

    private YYTextView countDownText; //输入弹幕倒计时

    private YYButton sendButton;

    /**
     * Seconds left on the input bar, taken from event.subCode; countDownRunnable lowers it once a
     * second and closes the bar when it goes below zero.
     */
    private int countDown = 0; //弹幕倒计时
    /**
     * Minimum gap between sends, taken from event.extra in seconds, so extra 5 gives 5000 ms; the
     * send click compares it with the time since lastSendTime.
     */
    private int sendIntervalMs = 0; //弹幕发送间隔时间
    /**
     * 上一次发无敌弹幕时间
     */
    private long lastSendTime = 0;

    DanmuViewCanvas danmuCanvas;
    InvincibleDanmuCore danmuCore;

    /**
     * Pixel height of the open soft keyboard, or 0 when it is closed; updateCanvasLayout subtracts
     * it from the portrait bottom margin so the canvas rises above the keyboard.
     */
    private int keyboardHeight = 0;

    /**
     * Asks for the core early so that it exists before onCreateView reads it into danmuCore.
     */
    public InvincibleDanmuController() {
        CoreManager.getCore(InvincibleDanmuCore.class);//init
    }

    /**
     * 配置无敌弹幕SDK,横屏请时关闭(美女直播同移动直播)
     */
    public void onOrientationChanged(boolean landScape) {
        // danmuCore is read here before any null check, so onCreateView must already have run.
        // With permission, the canvas is made sure to exist and is laid out as if no keyboard were
        // open; a non-anchor viewer then pauses it and hands off to DanmuManager in landscape, or
        // resumes it in portrait.
        if (danmuCore.hasInvinciblePermission()) {  //无敌权限
            openDanmuComponent(rootLayout);
            updateCanvasLayout(danmuCanvas, 0);
            if (CoreManager.getCore(MobileLiveCore.class) != null && !(((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
                if (landScape) {
                    pauseInvincibleDanmu();
                    DanmuManager.getInstance().handleLandScape(getActivity());
                } else {
                    resumeInvincibleDanmu();
                }
            }
        }
        // The landscape flag goes to the core whether or not the user has permission.
        if (danmuCore != null){
            ((InvincibleDanmuCore) CoreManager.getCore(InvincibleDanmuCore.class)).setLandScape(landScape);
        }
    }

    public boolean isCanvasCreated() {
        if (danmuCanvas != null) {
            return true;
        }
        return false;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        danmuCore = CoreManager.getCore(InvincibleDanmuCore.class);

        rootLayout = new RelativeLayout(getActivity());
        // -1 is MATCH_PARENT for both sizes, so the overlay fills the container and can catch taps
        // outside the input bar.
        RelativeLayout.LayoutParams rootLayoutLP = new RelativeLayout.LayoutParams(-1, -1);
        rootLayout.setLayoutParams(rootLayoutLP);
        // The 90dp canvas height is computed once here and used every time updateCanvasLayout
        // builds new layout params.
        canvasHeight = DensityUtil.dip2px(90, getActivity());
        return rootLayout;
    }

    /**
     * 初始化弹幕画布
     */
    public void openDanmuComponent(RelativeLayout rootLayout) {

        danmuCore.setLandScape(isLandScape());
        Logger.info(TAG, "openDanmuComponent: " + isLandScape() + "," + isCanvasCreated() + ", isa=" + (CoreManager.getCore(MobileLiveCore.class) == null ? "null" : ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor()));
        // A non-anchor viewer in landscape gets no canvas, and DanmuManager shows the danmu
        // instead. In every other case the canvas is created only once, at child index 0, so an
        // input bar added later draws on top of it.
        if (isLandScape() && CoreManager.getCore(MobileLiveCore.class) != null && !(((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
            DanmuManager.getInstance().handleLandScape(getActivity());
        } else {
            if (!isCanvasCreated()) {
                danmuCanvas = new DanmuViewCanvas(getActivity());
                rootLayout.addView(danmuCanvas, 0);
                setupCanvas(danmuCanvas);
            }
        }
    }

    /**
     * 初始化输入面板
     *
     * @param event message
     */
    public void initInputArea(ParamsEvent event) {

        Logger.info(TAG, "initInputArea: " + event.text + "," + event.extra + "," + event.subCode);

        // Only the first call builds the bar and reads the event's text, countdown and interval.
        // Later calls, while the bar still exists, just make it visible again and ignore those
        // values.
        if (inputArea == null) {
            inputArea = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.invincible_danmu_layout, null, false);

            RelativeLayout.LayoutParams inputAreaLP = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(48, getActivity()));
            inputAreaLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(inputArea, inputAreaLP);

            sendButton = (YYButton)inputArea.findViewById(R.id.send_danmu_bt);

            danmuInput = (YYEditText) inputArea.findViewById(R.id.danmu_input_et);
            // Returning false lets the default long-click handling of the field go ahead.
            danmuInput.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // The field takes focus only on ACTION_DOWN. The keyboard-closed callback turns
            // focusable off again, so the field takes focus only after a touch. Returning false
            // keeps the EditText's own touch handling, such as the cursor and the keyboard.
            danmuInput.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (danmuInput != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            danmuInput.setFocusable(true);
                            danmuInput.setFocusableInTouchMode(true);
                            danmuInput.requestFocus();
                        }
                    }
                    return false;
                }
            });

            countDownText = (YYTextView) inputArea.findViewById(R.id.count_down_tv);

            sendButton.setOnClickListener(sendClickListener);

            SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(danmuInput.getRootView());
            // Keeps the canvas just above the keyboard and tells other chat input views through
            // ChatInputSwitchEvent whether the keyboard is up.
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int softKeyboardHeight) {
                    keyboardHeight = softKeyboardHeight;
                    updateCanvasLayout(danmuCanvas, keyboardHeight);
                    EventCenter.getDefault().post(new ChatInputSwitchEvent(true));
                }

                @Override
                public void onSoftKeyboardClosed() {
                    if (danmuInput != null) {
                        danmuInput.setFocusable(false);
                    }
                    keyboardHeight = 0;
                    updateCanvasLayout(danmuCanvas, 0);
                    EventCenter.getDefault().post(new ChatInputSwitchEvent(false));
                }
            });

            // Setting a click listener also makes the full-screen root clickable, so a tap
            // anywhere outside the bar hides it. showInputArea and hideInputArea then switch that
            // clickability so the root only catches taps while the bar is shown.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInputArea();
                }
            });

            // For example, subCode 30 starts the timer: the first tick runs at once, lowers the
            // count to 29 and shows "29s". A subCode of 0 or less starts no timer, so the bar
            // stays until closed some other way.
            countDown = event.subCode;
            sendIntervalMs = event.extra * 1000;
            if (countDown > 0) {
                getHandler().post(countDownRunnable);
            }

            danmuInput.setText(event.text);
            // Puts the cursor after the preset text; event.text must not be null here.
            danmuInput.setSelection(event.text.length());
        } else {
            showInputArea();
        }
    }

    public void showInputArea() {

        if (inputArea != null) {
            rootLayout.setClickable(true);
            inputArea.setVisibility(View.VISIBLE);
        }
    }

    public void hideInputArea() {

        if (inputArea != null) {
            Logger.info(TAG, "hideInputArea: ");
            rootLayout.setClickable(false);
            KeyboardUtil.hideKeyboard(getActivity(), inputArea);
            inputArea.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onCreateView; used as the fixed height of every canvas layout.
     */
    int canvasHeight; //90dp,无敌弹幕画布高度

    /**
     * 更新 弹幕画布视图 位置
     *
     * @param canvas 弹幕画布视图
     */
    private void updateCanvasLayout(DanmuViewCanvas canvas, int keyboardHeight) {

        if (!isCanvasCreated()) {
            return;
        }

        if (isLandScape()) {
            if (CoreManager.getCore(MobileLiveCore.class) != null && (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
                RelativeLayout.LayoutParams canvasLP = new RelativeLayout.LayoutParams(-1, canvasHeight);
                canvasLP.setMargins(0, 0, 0, DensityUtil.dip2px(180, getActivity()));  //180dp
                canvasLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                canvas.setLayoutParams(canvasLP);
            }
        } else {
            RelativeLayout.LayoutParams canvasLP = new RelativeLayout.LayoutParams(-1, canvasHeight);
            int bottomMargin;

            MediaVideoInfo mediaInfo = CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite();
            if (mediaInfo != null
                    && mediaInfo.getVideoType() == 1
                    && !(((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {

                int screenHeight = ScreenUtil.getInstance().getScreenHeight();
                int infoHightPx = ScreenUtil.getInstance().getStatusBarHeight();
                int topRight = screenHeight - infoHightPx - mediaInfo.getTop() - mediaInfo.getHeight() - DensityUtil.dip2px(20); //20dp

                bottomMargin = (topRight - keyboardHeight);
            } else {
                bottomMargin = DensityUtil.dip2px(25) + getActivity().getResources().getDimensionPixelSize(R.dimen.new_chatlist_height) - keyboardHeight; //25dp
            }
            if (bottomMargin < 0) {
                bottomMargin = 0;
            }
            canvasLP.setMargins(0, 0, 0, bottomMargin);
            canvasLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            canvas.setLayoutParams(canvasLP);
        }
    }

    /**
     * 设置无敌弹幕画布
     */
    private void setupCanvas(DanmuViewCanvas canvas) {

        // Lays the canvas out with the current keyboard height and gives it the screen width in
        // pixels. It then sets two lines, 8 px spacing, speed 60 and 4000 ms on screen, and maps
        // levels 0 to 3 to 2. queryDanmuOpenStatus hooks up gunPowerListener, and setting the
        // counter to 0 turns on the retry count.
        if (canvas != null) {
            updateCanvasLayout(canvas, keyboardHeight);
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            canvas.setScreenWidth(screenWidth);

            canvas.setLineSpace(8); // 行间距
            canvas.setSpeed(60f); //速度
            canvas.setDrawTime(4000); //无敌弹幕持续时间
            canvas.setLines(2); // 弹幕行数

            for (int i = 0; i < 4; i++) {
                canvas.setLevelMap(i, 2); // 等级

            }
            canvas.queryDanmuOpenStatus(gunPowerListener);
            gunPowerCounter = 0;

            canvas.setOpenView();
        }
    }

    /**
     * Number of empty polls allowed before the listener closes the canvas.
     */
    static int maxGunPowerRetry = 60;
    /**
     * -1 means not counting: before setup and after closing. 0 is set by setupCanvas and after
     * each delivered item, and each empty poll on an open line adds one. Volatile because the
     * listener callback, setupCanvas and closeInvincibleDanmu all read and write it.
     */
    volatile int gunPowerCounter = -1;
    public GunPowerListener gunPowerListener = new GunPowerListener() {

        /**
         * @param score 各索引连击键是否打开<br/>
         */
        @Override
        public final void onLineStatusUpdate(HashMap<Integer, Boolean> score) {
            try {
                for (int i = 0; i < score.size(); i++) { //索引针对表情
                    if (!(danmuCanvas != null && danmuCanvas.isPrepared())) { //画布准备状态,若非准备状态不予加弹幕
                        return;
                    }
                    if (score.get(i)) { //连击键打开,'开'时
                        if (danmuCanvas.getLevelMap() == null) { //特权等级,若无特权等级不予加弹幕
                            return;
                        }

                        if (danmuCore != null){
                            InvincibleDanmuGunPower gunPower = danmuCore.pollGunPower();
                            if (gunPower != null) {
                                gunPower.prepare(null); //点击连击键,填充弹幕数据
                                danmuCanvas.sendGunPower(gunPower, i); //add danmu canvas data
                                gunPowerCounter = 0;
                            } else {
                                if (gunPowerCounter > maxGunPowerRetry) {
                                    gunPowerCounter = -1;
                                    // The counter is set to -1 before posting so that later empty
                                    // polls don't post the close again; View.post runs the close,
                                    // which removes views, on the canvas's UI thread.
                                    danmuCanvas.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeInvincibleDanmu();
                                        }
                                    });
                                } else {
                                    if (gunPowerCounter >= 0) {
                                        gunPowerCounter++;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                Logger.error(TAG, "getGunPower: t=" + throwable);
            }
        }
    };

    /**
     * 关闭无敌弹幕画布
     */
    final void closeInvincibleDanmu() {
        Logger.info(TAG, "closeInvincibleDanmu: ");

        if (danmuCore != null){
            danmuCore.onDanmuClosed(isLandScape());
        }

        if (danmuCanvas != null) {
            danmuCanvas.setCloseView();
            danmuCanvas.onDestory();
            DanmuCanvasManager.getInstance().release();
            if (rootLayout != null)
                rootLayout.removeView(danmuCanvas);
        }
        gunPowerCounter = -1;
        danmuCanvas = null;
    }

    /**
     * Each tick lowers the count, schedules the next tick a second later and shows the count. With
     * countDown 3, the ticks show 2s, 1s and 0s, and the fourth tick, 3 s after the start, goes
     * below zero and closes the bar.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {

            countDown--;
            if (countDown < 0) {
                closeInputArea();
                return;
            }
            getHandler().postDelayed(countDownRunnable, 1000);
            countDownText.setText(countDown + "s");
        }
    };

    /**
     * Checks run in this order and each one shows a toast and stops: not logged in, sent too soon,
     * finance-sensitive word, a send limit other than -1 (closeInputArea resets it to -1), more
     * than 8 characters, empty text. If the sensitive-word check itself throws, the error is
     * logged and the text is treated as allowed.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!LoginUtil.isLogined() && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialogWithText(getActivity(), "请先登录");
                return;
            }
            if (System.currentTimeMillis() - lastSendTime < sendIntervalMs) {
                ToastUtil.showToast("您发言太快，请稍后再发");
                return;
            }
            try {
                //本地敏感词库检查
                if (((ISensitiveWordsCore) CoreManager.getCore(ISensitiveWordsCore.class)).containFinanceSensitiveWord(danmuInput.getText().toString())) {
                    ToastUtil.showToast("包含敏感词");
                    return;
                }
            } catch (Throwable e) {
                Logger.error(TAG, "[clickSendDanmuListener] check isContainSensitiveWords error!");
            }

            //本地限制检查
            if (CoreManager.getCore(InvincibleDanmuCore.class).getSendLimit() != -1) {
                ToastUtil.showToast("每次任务每人限发" + CoreManager.getCore(InvincibleDanmuCore.class).getSendLimit() + "条弹幕");
                return;
            }
            if (danmuInput.getText().length() > 8) {
                ToastUtil.showToast("弹幕最多输入8个字哦");
                return;
            }
            if (danmuInput.getText().length() == 0) {
                ToastUtil.showToast("弹幕内容不能为空哦");
                return;
            }
            if (LoginUtil.isLogined() && CoreManager.getCore(InvincibleDanmuCore.class) != null && CoreManager.getCore(ChannelCore.class) != null) {
                return;
            }
        }
    };

    /**
     * Resets the session state and removes the bar, so the next ParamsEvent with typeCode 1 builds
     * a new bar from that event's values. It also removes pending ticks so the countdown stops.
     * danmuCore is used without a check, so onCreateView must have run.
     */
    private void closeInputArea() {
        Logger.info(TAG, "closeInputArea: ");
        countDown = sendIntervalMs = 0;
        lastSendTime = 0;
        keyboardHeight = 0;
        danmuCore.setSendLimit(-1);
        KeyboardUtil.hideKeyboard(getActivity(), inputArea);
        if (inputArea != null) {
            rootLayout.removeView(inputArea);
        }
        if (rootLayout != null) {
            rootLayout.setOnClickListener(null);
            rootLayout.setClickable(false);
        }
        inputArea = null;
        getHandler().removeCallbacks(countDownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The core is always resumed. The canvas is not resumed for a non-anchor viewer in
        // landscape, because DanmuManager shows danmu in that case.
        danmuCore.resume();

        if (isLandScape() && CoreManager.getCore(MobileLiveCore.class) != null && !(((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
            return;
        }
        resumeInvincibleDanmu();
    }

    private void resumeInvincibleDanmu() {
        // Runs only when the canvas exists and its switch reports off, so calling it twice does
        // nothing more; old danmu are cleared before the canvas is shown again.
        if (isCanvasCreated() && !danmuCanvas.onDanmuSwitch()) {
            Logger.info(TAG, "resumeInvincibleDanmu: ");
            danmuCanvas.removeAllDanmakus(true);
            danmuCanvas.setVisibility(View.VISIBLE);
            danmuCanvas.onResume();
            danmuCanvas.setOpenView();
        }
    }

    private void pauseInvincibleDanmu() {
        // Mirror of resumeInvincibleDanmu: it acts only when the switch reports on, so repeated
        // calls are harmless.
        if (isCanvasCreated() && danmuCanvas.onDanmuSwitch()) {
            Logger.info(TAG, "pauseInvincibleDanmu: ");
            danmuCanvas.setCloseView();
            danmuCanvas.onPause();
            danmuCanvas.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Same landscape viewer exception as onResume, so the pause and resume calls stay paired.
        if (isLandScape() && CoreManager.getCore(MobileLiveCore.class) != null && !(((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
            return;
        }
        pauseInvincibleDanmu();
    }

    @Override
    public void onDestroy() {
        // Tears down the canvas first, then the input bar and its countdown.
        closeInvincibleDanmu();
        closeInputArea();
    }

    /**
     * Handled synchronously; leaving the channel removes both the canvas and the input bar.
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        closeInvincibleDanmu();
        closeInputArea();
    }

    /**
     * 表情面板展示时在竖屏下隐藏画布
     */
    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        if (danmuCanvas != null && !isLandScape()) {
            danmuCanvas.setVisibility(View.GONE);
        }
    }

    /**
     * 表情面板消失时在竖屏下显示画布
     */
    @BusEvent
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        if (danmuCanvas != null && !isLandScape()) {
            danmuCanvas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only an open state builds the canvas; close states are ignored here.
     */
    @BusEvent(busType = 1, busName = "Live")
    public void invincibleDanmuState(InvincibleDanmuStateEvent event) {
        if (event != null) {
            if (event.isOpen) {
                openDanmuComponent(rootLayout);
            }
        }
    }

    @BusEvent
    public void webCallDanmuInputLayout(ParamsEvent event) {
        if (event != null) {
            // typeCode 1 opens or shows the bar, and anchors are refused with a toast; any other
            // code closes the bar.
            if (event.typeCode == 1) {
                if (CoreManager.getCore(MobileLiveCore.class) != null && (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor())) {
                    ToastUtil.showToast("不支持主播发布无敌弹幕");
                    return;
                }
                initInputArea(event);
            } else {
                closeInputArea();
            }
        }
    }

    @BusEvent
    public void sendDanmuResult(SendDanmuResultEvent event) {
        // 0 means success, 1 failure, and 2 the per-task limit with event.limitCount; other codes
        // show nothing.
        if (event.resultCode == 0) {
            ToastUtil.showToast("弹幕发送成功");
        } else if (event.resultCode == 1) {
            ToastUtil.showToast("弹幕发送失败，请重试");
        } else if (event.resultCode == 2) {
            ToastUtil.showToast("每次任务每人限发" + event.limitCount + "条弹幕");
        }
    }

    /**
     * Built once, on the first onEventBind, and reused after later unbind and bind cycles.
     */
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new EventProxy<InvincibleDanmuController>() {
                @Override
                public void bindEvent(InvincibleDanmuController target) {
                    // The invoke flag lets registration happen once until unbinding. Project-bus
                    // events go to projectEventConsume. InvincibleDanmuStateEvent is taken from
                    // the "Live" plugin bus only when that bus is an EventCenter.
                    if (invoke.compareAndSet(false, true)) {
                        this.target = target;
                        mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true)
                                .subscribe(mProjectConsumer));
                        mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false)
                                .subscribe(mProjectConsumer));
                        mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, false)
                                .subscribe(mProjectConsumer));
                        mSniperDisposableList.add(EventCenter.getDefault().register(ParamsEvent.class, true, false)
                                .subscribe(mProjectConsumer));
                        mSniperDisposableList.add(EventCenter.getDefault().register(SendDanmuResultEvent.class, true, false)
                                .subscribe(mProjectConsumer));
                        if (EventApi.getPluginBus("Live") != null
                                && EventApi.getPluginBus("Live") instanceof EventCenter) {
                            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(InvincibleDanmuStateEvent.class, true, false)
                                    .subscribe(mPluginConsumer));
                        }
                    }
                }

                @Override
                public void pluginEventConsume(Object pluginEvent) {
                    // Events that arrive after the flag is cleared are dropped.
                    if (invoke.get() && pluginEvent instanceof InvincibleDanmuStateEvent) {
                        ((InvincibleDanmuController) target).invincibleDanmuState((InvincibleDanmuStateEvent) pluginEvent);
                    }
                }

                @Override
                public void projectEventConsume(Object projectEvent) {
                    // Sends each event to its handler by instanceof; an event matching none of the
                    // types is ignored.
                    if (invoke.get()) {
                        if (projectEvent instanceof LeaveChannelEvent) {
                            ((InvincibleDanmuController) target).leaveCurrentChannel((LeaveChannelEvent) projectEvent);
                        }
                        if (projectEvent instanceof ShowChatInputEvent) {
                            ((InvincibleDanmuController) target).onShowChatInputBroadcast((ShowChatInputEvent) projectEvent);
                        }
                        if (projectEvent instanceof ChatEmotionDismissEvent) {
                            ((InvincibleDanmuController) target).onChatEmotionComponentDismiss((ChatEmotionDismissEvent) projectEvent);
                        }
                        if (projectEvent instanceof ParamsEvent) {
                            ((InvincibleDanmuController) target).webCallDanmuInputLayout((ParamsEvent) projectEvent);
                        }
                        if (projectEvent instanceof SendDanmuResultEvent) {
                            ((InvincibleDanmuController) target).sendDanmuResult((SendDanmuResultEvent) projectEvent);
                        }
                    }
                }
            };
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Releases the bus subscriptions so the handlers stop firing after the controller goes
        // away.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
